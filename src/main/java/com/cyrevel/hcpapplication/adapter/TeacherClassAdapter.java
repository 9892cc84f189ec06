/*
 * Shows ClassBean items in item_class as grade and class names, with the one whose select flag is
 * set drawn in the selected style. To move the highlight, the caller changes the flags and
 * refreshes the adapter.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.ClassBean;

public class TeacherClassAdapter extends BaseQuickAdapter<ClassBean, BaseViewHolder> {
    private Context context;

    public TeacherClassAdapter(Context context) {
        super(R.layout.item_class);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBean item) {
        TextView textView = helper.getView(R.id.class_name);
        // Plain concatenation with no separator: grade "A" and class "B" show as "AB", and a null
        // part shows as "null".
        textView.setText(item.getGradeName() + item.getClassName());
        // The selected class is highlighted as the selected level is.
        if (item.isSelect()) {
            textView.setBackground(context.getDrawable(R.drawable.shade_text_select));
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackground(context.getDrawable(R.drawable.shade_level));
            textView.setTextColor(context.getResources().getColor(R.color.levelColor));
        }
    }
}
