/*
 * Shows the activity_success layout and nothing else; through BaseActivity it still gets the
 * message handler and the loading dialog.
 */
package com.cyrevel.hcpapplication.activity;

import android.os.Bundle;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseActivity;

/**
 * Says that the exam was handed in.
 */
public class SuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
    }
}
