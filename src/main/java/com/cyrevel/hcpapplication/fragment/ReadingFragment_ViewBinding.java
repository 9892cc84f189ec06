/*
 * Connects a ReadingFragment to its inflated layout. The constructor looks up five views by id in
 * the source view and assigns them to the fragment, and unbind clears them. Each required lookup
 * fails at bind time, naming the field, when an id is missing or holds a view of another type.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class ReadingFragment_ViewBinding implements Unbinder {
  private ReadingFragment target;

  @UiThread
  public ReadingFragment_ViewBinding(ReadingFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    // item_recycler_view holds the sub-exercise list that ReadingFragment fills.
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'itemRecyclerView'", RecyclerView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingFragment target = this.target;
    // this.target is set to null before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old views be released while the fragment lives on.
    target.textTitle = null;
    target.topicRecyclerView = null;
    target.itemRecyclerView = null;
    target.topicContent = null;
    target.topicTitle = null;
  }
}
