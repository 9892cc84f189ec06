package com.cyrevel.itembanklibrary.ui.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout; every setStringList shows the list again, also when it
 * is the same list changed in place.
 */
public abstract class TagAdapter<T> {
    private List<T> tagList = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setStringList(List<T> list) {
        this.tagList = list == null ? new ArrayList<T>() : list;
        if (tagFlowLayout != null) {
            tagFlowLayout.showTags();
        }
    }

    int getCount() {
        return tagList.size();
    }

    T getItem(int position) {
        return tagList.get(position);
    }

    void attach(TagFlowLayout tagFlowLayout) {
        this.tagFlowLayout = tagFlowLayout;
    }
}
