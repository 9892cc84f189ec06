/*
 * Connects LoginActivity's annotated fields to its layout and routes clicks on the login and scan
 * images to onViewClicked. The clicked views are kept in fields so that unbind can remove their
 * listeners as well as clear the activity's fields.
 */
package com.cyrevel.hcpapplication.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Held only so unbind can detach the listeners from these views.
     */
    private View imgLoginClickView;
    private View imgEwmClickView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
        // The view is looked up once and used both for the field and for the click listener; the
        // description names both in case the lookup fails.
        View imgLoginView = Utils.findRequiredView(source, R.id.img_login, "field 'imgLogin' and method 'onViewClicked'");
        target.imgLogin = Utils.castView(imgLoginView, R.id.img_login, "field 'imgLogin'", ImageView.class);
        imgLoginClickView = imgLoginView;
        // DebouncingOnClickListener suppresses rapid repeated clicks, which stops a double tap
        // from sending two login requests.
        imgLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View imgEwmView = Utils.findRequiredView(source, R.id.img_ewm, "field 'imgEwm' and method 'onViewClicked'");
        target.imgEwm = Utils.castView(imgEwmView, R.id.img_ewm, "field 'imgEwm'", ImageView.class);
        imgEwmClickView = imgEwmView;
        imgEwmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Throws if unbind was already called, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editAccount = null;
        target.editPwd = null;
        target.imgLogin = null;
        target.imgEwm = null;

        // Listeners are removed so the views no longer reference the old activity through the
        // click callbacks.
        imgLoginClickView.setOnClickListener(null);
        imgLoginClickView = null;
        imgEwmClickView.setOnClickListener(null);
        imgEwmClickView = null;
    }
}
