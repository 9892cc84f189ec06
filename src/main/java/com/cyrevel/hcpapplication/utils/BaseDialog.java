/*
 * Base for dialogs that inflates a layout resource and adds it as full-size content under a chosen
 * theme, R.style.baseDialog by default. When the inflated root has the id layout_content, taps on
 * it dismiss the dialog unless it has been made non-cancelable. setCanClickBGDismiss replaces that
 * behaviour with an unconditional dismiss, or with no handler at all. A free object slot lets
 * callers attach data to the dialog.
 */
package com.cyrevel.hcpapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrevel.hcpapplication.R;

import java.lang.reflect.Field;

public class BaseDialog extends Dialog  implements View.OnClickListener {


    protected View mRootView;
    protected Context mContext;
    private Object object;

    public BaseDialog(Context context, int contentViewId) {
        this(context, contentViewId, R.style.baseDialog);
    }

    public BaseDialog(Context context, int contentViewId, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Inflated with a null parent, so the root's size comes from the MATCH_PARENT params
        // passed to addContentView below.
        mRootView = LayoutInflater.from(mContext).inflate(contentViewId, null);
        addContentView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(mRootView.getId() == R.id.layout_content){
            mRootView.setOnClickListener(this);
        }
    }

    public void setObject(Object obj){
        this.object = obj;
    }

    public Object getObject(){
        return this.object;
    }

    /**
     * Overrides the listener set in the constructor. True dismisses on any tap on the root even if
     * the dialog is not cancelable, and false leaves root taps with no handler.
     */
    public void setCanClickBGDismiss(boolean canDismiss) {
        if (canDismiss) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mRootView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_content){
            // Defaults to true, so if the reflective read fails the tap still dismisses.
            boolean isCanCancel = true;
            try {
                // Dialog does not expose its cancelable flag, so read it reflectively
                Field f = Class.forName("android.app.Dialog").getDeclaredField("mCancelable");
                isCanCancel = f.getBoolean(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if(isCanCancel) {
                // dismiss() calls the listener given to setOnDismissListener.
                dismiss();
            }
        }
    }
}
