/*
 * Binds rank rows whose background and text colour show whether each level is selected. The
 * selection is stored on each LevelBean, so a changed flag appears only after that row is rebound.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.LevelBean;

public class TeacherLevelAdapter extends BaseQuickAdapter<LevelBean, BaseViewHolder> {
    private Context context;

    public TeacherLevelAdapter(Context context) {
        super(R.layout.item_level);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelBean item) {
        TextView textView = helper.getView(R.id.level_name);
        textView.setText(item.getRankName());
        // Both branches set the background and the colour, so a recycled view never keeps the
        // other state's styling.
        if (item.isSelect()) {
            textView.setBackground(context.getDrawable(R.drawable.shade_text_select));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackground(context.getDrawable(R.drawable.shade_level));
            textView.setTextColor(context.getResources().getColor(R.color.levelColor));
        }

    }
}
