/*
 * Connects a SelectBlankFragment to its inflated layout. The constructor looks up four views by id
 * in the source view and assigns them to the fragment, and unbind clears them again. A missing id
 * fails at bind time with an exception naming the field.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class SelectBlankFragment_ViewBinding implements Unbinder {
  private SelectBlankFragment target;

  @UiThread
  public SelectBlankFragment_ViewBinding(SelectBlankFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    // rootView is declared as a plain View, so it is looked up without a type check.
    target.rootView = Utils.findRequiredView(source, R.id.view_select_fill_blank, "field 'rootView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBlankFragment target = this.target;
    // this.target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping its old views reachable.
    target.textTitle = null;
    target.topicRecyclerView = null;
    target.rootView = null;
    target.scrollView = null;
  }
}
