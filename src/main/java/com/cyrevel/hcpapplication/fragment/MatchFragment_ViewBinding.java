/*
 * Connects a MatchFragment to its inflated layout. The constructor looks up six views by id in the
 * source view and stores them in the fragment's fields, and unbind clears them again. Each lookup
 * is required, so a missing id or a view of another type fails at bind time with an exception that
 * names the field, instead of leaving it null.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.itembanklibrary.ui.HorMatchingView;
import com.cyrevel.itembanklibrary.ui.MatchingView;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  @UiThread
  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    // Kept so that unbind knows which fragment's fields to clear.
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
    target.horMatchView = Utils.findRequiredViewAsType(source, R.id.hor_match_view, "field 'horMatchView'", HorMatchingView.class);
    target.matchView = Utils.findRequiredViewAsType(source, R.id.match_view, "field 'matchView'", MatchingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchFragment target = this.target;
    // this.target is cleared before the fields, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from keeping its old view hierarchy reachable.
    target.scrollView = null;
    target.topicRecyclerView = null;
    target.textTitle = null;
    target.topicContent = null;
    target.horMatchView = null;
    target.matchView = null;
  }
}
