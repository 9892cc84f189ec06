/*
 * Connects the recording dialog's start and stop buttons to the recorder held by the fragment.
 * Start creates a cached mp3 file and a recorder that reports to a handler tied to that file. Stop
 * halts the recorder and closes the dialog.
 */
package com.cyrevel.hcpapplication.fragment

import android.content.DialogInterface
import com.waterfairy.utils.FileUtils
import com.waterfairy.media.lame.RecMicToMp3
import com.cyrevel.hcpapplication.dialog.RecordDialog
import com.cyrevel.hcpapplication.utils.ToastUtils

internal class RecordDialogListener(val outer: RecordClickListener) : RecordDialog.Companion.OnRecordListener {

    override fun onStartRecord(dialogInterface: DialogInterface) {
        val recordFile =
            FileUtils.createCacheFile(outer.fragment.context, "audio", "mp3")
        if (recordFile != null) {
            outer.fragment.recordMp3 = RecMicToMp3(recordFile.absolutePath, 16000)
            // The handle is set before start so the recorder's status messages, including the
            // first one that clears the loading shown below, reach the fragment's handler.
            outer.fragment.recordMp3?.setHandle(outer.fragment.getRecordHandler(recordFile))
            outer.fragment.recordMp3?.start()
            ToastUtils.show("开始录音")
            outer.fragment.recordDialog?.setRecordState(true)
            outer.fragment.showLoading()
        } else {
            ToastUtils.show("录音失败!")
            outer.fragment.recordDialog?.setRecordState(false)
        }
    }

    override fun onStopRecord(dialogInterface: DialogInterface) {
        outer.fragment.recordMp3?.stop()
        outer.fragment.recordDialog?.setRecordState(false)

        dialogInterface.dismiss()
    }
}
