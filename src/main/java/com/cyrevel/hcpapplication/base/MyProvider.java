/*
 * FileProvider subclass whose authority is the app package name plus ".provider".
 */
package com.cyrevel.hcpapplication.base;

import androidx.core.content.FileProvider;

import com.cyrevel.hcpapplication.MyApp;

public class MyProvider extends FileProvider {
    public static String getAuthority() {
        return MyApp.getInstance().getPackageName() + ".provider";
    }
}
