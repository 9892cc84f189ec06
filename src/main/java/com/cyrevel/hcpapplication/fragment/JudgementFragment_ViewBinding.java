/*
 * Binds JudgementFragment's five view fields to the views of its inflated layout by id, casting
 * each one to the field's type, and unbind reverses this. unbind clears the stored fragment before
 * nulling the fields, so calling it twice throws an IllegalStateException.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class JudgementFragment_ViewBinding implements Unbinder {
  private JudgementFragment target;

  public JudgementFragment_ViewBinding(JudgementFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view's class does not match the
    // field's type, and the quoted name appears in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.judgementRecyclerView = Utils.findRequiredViewAsType(source, R.id.judgement_option_recycler_view, "field 'judgementRecyclerView'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
  }

  @Override
  public void unbind() {
    JudgementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.topicRecyclerView = null;
    target.judgementRecyclerView = null;
    target.textTitle = null;
    target.topicContent = null;
  }
}
