/*
 * Detects a test build by package name: isTestRelease is false only when the running app's package
 * equals PACKAGE_NAME, and true for any other package.
 */
package com.cyrevel.hcpapplication.utils;

import com.cyrevel.hcpapplication.MyApp;

public class PackageUtils {
    private static final String PACKAGE_NAME = "com.cyrevel.hcpapplication";
    private static final String PACKAGE_NAME_TEST = "com.cyrevel.hcpapplication.test";


    /**
     * 是否为不适用于面向普通教师的老师内测版
     */
    public static boolean isTestRelease() {
        if (PACKAGE_NAME.equals(MyApp.getInstance().getPackageName())) {
            return false;
        } else {
            return true;
        }
    }

}
