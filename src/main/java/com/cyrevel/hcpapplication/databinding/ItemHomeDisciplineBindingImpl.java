/*
 * Generated binding that holds the row's LinearLayout root and ImageView, and on each binding pass
 * loads the bean's background resource into the image. Changes are tracked in mDirtyFlags: bit 0x1
 * marks a new itemBean and bit 0x2 marks invalidateAll. Setters and invalidateAll set a bit and
 * request a rebind. executeBindings reads and clears the bits under the lock before doing any
 * work.
 */
package com.cyrevel.hcpapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrevel.hcpapplication.BR;

public class ItemHomeDisciplineBindingImpl extends ItemHomeDisciplineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ItemHomeDisciplineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views, index 0 the root and index 1 the image, which match the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemHomeDisciplineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just the invalidate bit, so the first
                // pass after construction still binds.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the itemBean variable id is accepted; any other id leaves state unchanged and
        // returns false.
        if (BR.itemBean == variableId) {
            setItemBean((com.cyrevel.hcpapplication.bean.DiscipBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemBean(@Nullable com.cyrevel.hcpapplication.bean.DiscipBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so field changes never trigger a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared under the lock, a setter called during this pass sets
            // a fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        int androidXmlDrawableResourceId = 0;
        com.cyrevel.hcpapplication.bean.DiscipBean itemBean = mItemBean;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the resource id stays 0, and that 0 is still passed to the
                // loader. Example: right after construction the flags are 0x2, and 0x2 & 0x3 is
                // nonzero, so the image is bound with 0 until a bean is set.
                if (itemBean != null) {
                    // read ItemBean.getBgRes()
                    androidXmlDrawableResourceId = itemBean.getBgRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.cyrevel.mesumeapplication.adapter.DataBindingUtils.loadUrlFromRes(this.mboundView1, androidXmlDrawableResourceId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ItemBean
        flag 1 (0x2L): null
    flag mapping end*/
}
