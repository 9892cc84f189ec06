/*
 * List bean that tells the data-binding adapter to inflate item_home_chim for its row.
 */
package com.cyrevel.hcpapplication.bean;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.mesumeapplication.adapter.DataBindingAdapter;

public class HomeChBean implements DataBindingAdapter.ItemLayResBeanInt {
    @Override
    public int getItemLayRes() {
        return R.layout.item_home_chim;
    }
}
