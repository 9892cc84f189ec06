/*
 * Loading dialog on a transparent background; its optional message line shows only when setContent
 * gets non-empty text, and is hidden otherwise.
 */
package com.cyrevel.hcpapplication.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.hcpapplication.R;

/**
 * 描述: 圆形等待Dialog
 */
public class LoadingDialog extends BaseDialog {
    private TextView mTVContent;
    public LoadingDialog(Context context,String content) {
        super(context, R.layout.dialog_loading, R.style.dialogTransBg);
        // Looked up through the dialog after the base constructor has added the layout, so
        // R.id.content must exist in dialog_loading.
        mTVContent = (TextView) findViewById(R.id.content);
        mTVContent.setVisibility(View.GONE);
        setContent(content);
    }

    public void setContent(String text) {
        if(mTVContent != null){
            if(TextUtils.isEmpty(text)){
                mTVContent.setVisibility(View.GONE);
            } else {
                mTVContent.setVisibility(View.VISIBLE);
            }
            mTVContent.setText(text);
        }
    }
}
