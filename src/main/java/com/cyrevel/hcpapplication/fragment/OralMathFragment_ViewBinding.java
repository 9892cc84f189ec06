/*
 * Connects an OralMathFragment to its inflated layout. The constructor looks up five views by id
 * in the source view and assigns them to the fragment's fields, and unbind sets them back to null.
 * Each lookup is required and type-checked, so a missing or mistyped view fails at bind time with
 * a message that names the field.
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

public class OralMathFragment_ViewBinding implements Unbinder {
  private OralMathFragment target;

  @UiThread
  public OralMathFragment_ViewBinding(OralMathFragment target, View source) {
    // Remembered so that unbind can reach the same fragment later.
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.choiceOptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.choice_option_recycler_view, "field 'choiceOptionRecyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OralMathFragment target = this.target;
    // Clearing this.target first makes any second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views keeps the fragment from holding its old view hierarchy.
    target.textTitle = null;
    target.topicContent = null;
    target.topicRecyclerView = null;
    target.choiceOptionRecyclerView = null;
    target.scrollView = null;
  }
}
