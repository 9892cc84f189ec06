/*
 * Connects HomeActivity's annotated view fields to the views in its layout and clears them again.
 * Each field is looked up by id and checked against the expected type, and unbind sets every field
 * back to null so that the activity's views can be released.
 */
package com.cyrevel.hcpapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.widget.HorizontalScrollView;
import com.cyrevel.library.widget.chimneyanim.ChimneyAnimView;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // With no view given, lookups start from the window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view has another
        // type; the quoted field name appears in that error.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.mChimneyAnimView = Utils.findRequiredViewAsType(source, R.id.chimneyAnimView, "field 'mChimneyAnimView'", ChimneyAnimView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
        target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", ImageView.class);
        target.imgCarHead = Utils.findRequiredViewAsType(source, R.id.img_car_head, "field 'imgCarHead'", ImageView.class);
        target.mTVUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTVUserName'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind call throws instead of passing silently, because target is set to null
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.mChimneyAnimView = null;
        target.textTitle = null;
        target.mRecyclerView = null;
        target.scrollView = null;
        target.mImgHead = null;
        target.userLogo = null;
        target.imgCarHead = null;
        target.mTVUserName = null;
    }
}
