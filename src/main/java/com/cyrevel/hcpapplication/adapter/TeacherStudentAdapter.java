/*
 * Binds student rows with a round avatar and a background behind it chosen by sex. Each row also
 * shows the rank name, student number and name.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.StudentInfoBean;

public class TeacherStudentAdapter extends BaseQuickAdapter<StudentInfoBean, BaseViewHolder> {

    private Context context;

    public TeacherStudentAdapter(Context context) {
        super(R.layout.item_student);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentInfoBean item) {
        ImageView imageView = helper.getView(R.id.user_logo);
        // The circle crop makes the avatar round, and a failed load shows the default user icon.
        Glide.with(context).load(item.getUserLogo()).error(R.drawable.icon_user_logo).transform(new CircleCrop()).into(imageView);

        // TextUtils.equals accepts null, so a null or any other sex value falls through to the
        // girl background.
        if (TextUtils.equals(item.getUserSex(), "男")) {
            imageView.setBackground(context.getDrawable(R.drawable.shade_student_boy));
        } else {
            imageView.setBackground(context.getDrawable(R.drawable.shade_student_girl));
        }

        helper.setText(R.id.user_state, item.getRankName());
        // Appending an empty string turns the number into text before it is passed to setText.
        helper.setText(R.id.user_num, item.getStudentNum() + "");
        helper.setText(R.id.user_name, item.getUserName());
    }
}
