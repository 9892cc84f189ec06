/*
 * Connects FillBlankFragment's six view fields to the views of its inflated layout and releases
 * them again. The constructor resolves each id and casts the view to the field's type, so the
 * layout and the fragment must agree on both ids and classes. unbind detaches the fragment before
 * nulling the fields, so a second unbind throws instead of quietly repeating.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.itembanklibrary.ui.CEditViewGroup;
import com.cyrevel.itembanklibrary.ui.DraweeTextView;

public class FillBlankFragment_ViewBinding implements Unbinder {
  private FillBlankFragment target;

  public FillBlankFragment_ViewBinding(FillBlankFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here at bind time with the quoted field name
    // in the error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.completionBlank = Utils.findRequiredViewAsType(source, R.id.completionBlank, "field 'completionBlank'", DraweeTextView.class);
    target.completionEditViewGroup = Utils.findRequiredViewAsType(source, R.id.editBlankArray, "field 'completionEditViewGroup'", CEditViewGroup.class);
    target.frame1 = Utils.findRequiredViewAsType(source, R.id.frame_1, "field 'frame1'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    FillBlankFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.topicRecyclerView = null;
    target.completionBlank = null;
    target.completionEditViewGroup = null;
    target.frame1 = null;
    target.scrollView = null;
  }
}
