/*
 * Gives each screen a handler bound to the main looper, which passes every message to
 * postUiHandler so that work from other threads lands on the UI thread. It also gives a lazily
 * built loading dialog. onDestroy drops the messages still queued and dismisses the dialog before
 * the activity goes.
 */
package com.cyrevel.hcpapplication.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrevel.hcpapplication.utils.LoadingDialog;

/**
 * Base of the app's screens: a main-thread handler whose messages go to postUiHandler, and one
 * loading dialog.
 */
public class BaseActivity extends AppCompatActivity {
    protected LoadingDialog loadingDialog;
    protected Handler activityHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so the handler is null for a subclass that sends to it before calling
        // super.onCreate.
        activityHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                postUiHandler(msg);
            }
        };
    }

    /**
     * Receives each message sent to activityHandler.
     */
    protected void postUiHandler(Message msg) {
    }

    public LoadingDialog showLoading() {
        return showLoading(null);
    }

    /**
     * One dialog per screen; later calls only change its text.
     */
    public LoadingDialog showLoading(String content) {
        // The first call's content builds the dialog; setContent then applies the content on every
        // call, including the first.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, content);
        }
        loadingDialog.setContent(content);
        loadingDialog.show();
        return loadingDialog;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void finishWithNoAnim() {
        finish();
        // Arguments (0, 0) mean no exit animation; the call has to follow finish to take effect.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Emptying the queue before super.onDestroy keeps postUiHandler from running for a
        // destroyed screen.
        activityHandler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
    }
}
