/*
 * Looks up the five views TeacherHomeActivity needs by id, assigns them to its fields, and clears
 * those fields again on unbind.
 */
package com.cyrevel.hcpapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class TeacherHomeActivity_ViewBinding implements Unbinder {
  private TeacherHomeActivity target;

  public TeacherHomeActivity_ViewBinding(TeacherHomeActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherHomeActivity_ViewBinding(TeacherHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type; the quoted field
    // name only feeds that error message.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.rcvExceam = Utils.findRequiredViewAsType(source, R.id.rcv_exceam, "field 'rcvExceam'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
    target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeacherHomeActivity target = this.target;
    // Binding may be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.rcvExceam = null;
    target.textTitle = null;
    target.mImgHead = null;
    target.userLogo = null;
  }
}
