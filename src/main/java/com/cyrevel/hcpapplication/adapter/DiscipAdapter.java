/*
 * Binds discipline rows, giving every row the same art icon as its image background whatever the
 * DiscipBean holds; no other field of the item is read.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.DiscipBean;

public class DiscipAdapter extends BaseQuickAdapter<DiscipBean, BaseViewHolder> {

    private Context context;

    public DiscipAdapter(Context context) {
        super(R.layout.item_discip_layout);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscipBean item) {
        helper.setBackgroundRes(R.id.img_icon,R.drawable.icon_discipline_art);
    }
}
