/*
 * Binds exam rows with the exam name, a lock or unlock icon and a marking indicator. It also
 * registers the lock icon for child-click callbacks.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.ExceamListBean;

public class TeacherExamAdapter extends BaseQuickAdapter<ExceamListBean, BaseViewHolder> {
    private Context context;

    public TeacherExamAdapter(Context context) {
        super(R.layout.item_teacher_exceam);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExceamListBean item) {
        helper.setText(R.id.exceam_name, item.getExamName());

        // Only the value 1 counts as locked; any other value shows the unlocked icon.
        if (item.getLock() == 1) {
            helper.setImageResource(R.id.img_lock, R.drawable.icon_lock);
        } else {
            helper.setImageResource(R.id.img_lock, R.drawable.icon_unlock);
        }
        ImageView imageView = helper.getView(R.id.img_piyue);
        if (item.getPaperInspection() == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            imageView.setVisibility(View.INVISIBLE);
        }
        // Taps on the lock icon are delivered to the adapter's item child click listener.
        helper.addOnClickListener(R.id.img_lock);
    }
}
