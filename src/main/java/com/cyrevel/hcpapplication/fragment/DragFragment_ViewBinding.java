/*
 * Wires a DragFragment's view fields to the views of an inflated layout and clears them again. The
 * constructor looks up five views by resource id and casts each one to its field's type. unbind
 * drops the fragment reference first, so a second call finds it null and throws, and then it nulls
 * every view field.
 */
package com.cyrevel.hcpapplication.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.itembanklibrary.ui.DragGridView;

public class DragFragment_ViewBinding implements Unbinder {
  private DragFragment target;

  public DragFragment_ViewBinding(DragFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another class, and the
    // quoted field name goes into that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.topicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", RecyclerView.class);
    target.dragGridView = Utils.findRequiredViewAsType(source, R.id.do_sort_grid_view, "field 'dragGridView'", DragGridView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
  }

  @Override
  public void unbind() {
    DragFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.topicRecyclerView = null;
    target.dragGridView = null;
    target.textTitle = null;
    target.topicContent = null;
  }
}
