/*
 * Binds ExamceActivity's views into the activity's fields and sends taps on the back, last and ext
 * images to target.onViewClicked. The one-argument constructor takes the window's decor view as
 * the root, so it has to run after the activity's content view is set. Butter Knife's required
 * lookups throw when an id is missing from that tree. unbind nulls the fields and detaches the
 * listeners, and it may run only once.
 */
package com.cyrevel.hcpapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.widget.NoScrollViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamceActivity_ViewBinding implements Unbinder {
    private ExamceActivity target;
    /**
     * These three keep the tapped views so that unbind can detach their listeners after the
     * target's fields are nulled.
     */
    private View imgBackClickView;
    private View imgLastClickView;
    private View imgExtClickView;

    @UiThread
    public ExamceActivity_ViewBinding(ExamceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamceActivity_ViewBinding(final ExamceActivity target, View source) {
        this.target = target;

        View imgBackView = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(imgBackView, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackClickView = imgBackView;
        // DebouncingOnClickListener drops a tap that follows too soon after the last one, so a
        // double tap does not call onViewClicked twice. The view is passed on so that one handler
        // can tell the three images apart by id.
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.fragmentViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_view_pager, "field 'fragmentViewPager'", NoScrollViewPager.class);
        View imgLastView = Utils.findRequiredView(source, R.id.img_last, "field 'imgLast' and method 'onViewClicked'");
        target.imgLast = Utils.castView(imgLastView, R.id.img_last, "field 'imgLast'", ImageView.class);
        imgLastClickView = imgLastView;
        imgLastView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View imgExtView = Utils.findRequiredView(source, R.id.img_ext, "field 'imgExt' and method 'onViewClicked'");
        target.imgExt = Utils.castView(imgExtView, R.id.img_ext, "field 'imgExt'", ImageView.class);
        imgExtClickView = imgExtView;
        imgExtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTVExamTitle = Utils.findRequiredViewAsType(source, R.id.exam_title, "field 'mTVExamTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamceActivity target = this.target;
        // Clearing target before anything else makes a second unbind fail here, with
        // IllegalStateException, instead of nulling everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.textNumber = null;
        target.textTime = null;
        target.fragmentViewPager = null;
        target.imgLast = null;
        target.imgExt = null;
        target.mTVExamTitle = null;

        // Removing the listeners stops the views from holding the inner classes, which hold the
        // target activity.
        imgBackClickView.setOnClickListener(null);
        imgBackClickView = null;
        imgLastClickView.setOnClickListener(null);
        imgLastClickView = null;
        imgExtClickView.setOnClickListener(null);
        imgExtClickView = null;
    }
}
