package androidx.databinding;

/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which only
 * Google's repository serves: what the binding compiler's DataBinderMapperImpl answers.
 */

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * The layout id for the root tag the binding compiler leaves, "layout/NAME_0"; 0 if unknown.
     */
    public abstract int getLayoutId(String tag);
}
