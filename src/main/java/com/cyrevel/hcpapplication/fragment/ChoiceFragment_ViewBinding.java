/*
 * ButterKnife binder for ChoiceFragment. The constructor looks up five views by id in the inflated
 * layout and assigns them to the fragment's fields, and unbind sets those fields to null.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, and the message
 * names the field.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;

public class ChoiceFragment_ViewBinding implements Unbinder {
  private ChoiceFragment target;

  public ChoiceFragment_ViewBinding(ChoiceFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields.
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topicContent, "field 'topicContent'", TextView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topicRecyclerView, "field 'topicRecyclerView'", RecyclerView.class);
    target.choiceOptionRecyclerView = Utils.findRequiredViewAsType(source, R.id.choice_option_recycler_view, "field 'choiceOptionRecyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ChoiceFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.topicContent = null;
    target.topicRecyclerView = null;
    target.choiceOptionRecyclerView = null;
    target.scrollView = null;
  }
}
