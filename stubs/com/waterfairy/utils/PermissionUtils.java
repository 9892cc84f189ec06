package com.waterfairy.utils;

/*
 * Stand-in for the author's unpublished utility library: runtime permissions through androidx.
 * Request code 3 asks for the camera, 4 for the microphone.
 */

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CAMERA = 3;
    public static final int REQUEST_RECORD = 4;

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Asks for those of the permissions that are not granted yet.
     */
    public static void requestPermissionList(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermission(Activity activity, int requestCode) {
        String permission = requestCode == REQUEST_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.RECORD_AUDIO;
        requestPermissionList(activity, new String[]{permission}, requestCode);
    }
}
