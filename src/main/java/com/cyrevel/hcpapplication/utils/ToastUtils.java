package com.cyrevel.hcpapplication.utils;

import android.widget.Toast;

import com.cyrevel.hcpapplication.MyApp;

public class ToastUtils {

    /**
     * Shows a short toast; nothing for null or empty text.
     */
    public static void show(String msg) {
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
