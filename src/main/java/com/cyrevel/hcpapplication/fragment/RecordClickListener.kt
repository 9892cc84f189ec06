/*
 * Handles the record button. Without microphone permission it requests the permission and shows a
 * toast, so the user has to tap again after granting it. With permission it shows the fragment's
 * recording dialog.
 */
package com.cyrevel.hcpapplication.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.waterfairy.utils.PermissionUtils
import com.cyrevel.hcpapplication.dialog.RecordDialog
import com.cyrevel.hcpapplication.utils.ToastUtils

internal class RecordClickListener(val fragment: ZhuGuanFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = fragment.context
        if (context != null) {
            if (PermissionUtils.checkPermission(
                    fragment.context,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                PermissionUtils.requestPermission(fragment.activity, 4)
                ToastUtils.show("请打开录音权限")
            } else {
                // The dialog is created once per fragment and reused on later taps, and its
                // listener is attached only when it is created.
                if (fragment.recordDialog == null) {
                    fragment.recordDialog = RecordDialog(context)
                    fragment.recordDialog?.onRecordListener = RecordDialogListener(this)
                }
                fragment.recordDialog?.show()
            }
        }

    }
}
