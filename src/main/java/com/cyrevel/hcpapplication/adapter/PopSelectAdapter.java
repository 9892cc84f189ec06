/*
 * Binds popup selection rows by putting each ContentBean's content string into the row's only text
 * view. The other row state comes from the item layout alone.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.ContentBean;

public class PopSelectAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    private Context context;

    public PopSelectAdapter(Context context) {
        super(R.layout.item_pop_text);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        helper.setText(R.id.text_content, item.getContent());
    }
}
