/*
 * Maps a layout id and root view to the generated binding, and a root tag back to a layout id.
 * Anything but item_home_discipline gives null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.databinding.ItemHomeDisciplineBindingImpl;

/**
 * What the binding compiler emits for this app's one binding layout, item_home_discipline.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String ITEM_HOME_DISCIPLINE_TAG = "layout/item_home_discipline_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Both the id and the root's tag must match; a view inflated from another layout variant
        // gives null.
        if (layoutId == R.layout.item_home_discipline && ITEM_HOME_DISCIPLINE_TAG.equals(view.getTag())) {
            return new ItemHomeDisciplineBindingImpl(bindingComponent, view);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return ITEM_HOME_DISCIPLINE_TAG.equals(tag) ? R.layout.item_home_discipline : 0;
    }
}
