/*
 * Full-screen dialog that switches a recording state with one button and counts ten minutes down
 * on screen while recording. Tapping tvRecord flips the state through setRecordState, then calls
 * onRecordListener. Starting queues a one-second handler tick, and stopping cancels it and resets
 * the countdown. Each tick takes a second off recordTime, redraws it and queues the next tick
 * until the time runs out, then clicks the button to stop. The close icon dismisses the dialog
 * only when it is not recording.
 */
package com.cyrevel.hcpapplication.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView

import com.cyrevel.hcpapplication.R
import com.cyrevel.hcpapplication.utils.BaseDialog
import com.cyrevel.hcpapplication.utils.ToastUtils

import java.text.SimpleDateFormat
import java.util.TimeZone

class RecordDialog(context: Context) : BaseDialog(context, R.layout.dialog_record, R.style.dialogSelfFullScreen) {

    var onRecordListener: OnRecordListener? = null

    var animationDrawable: AnimationDrawable? = null

    var isRecording: Boolean = false

    var simpleDateFormat: SimpleDateFormat? = null
    /**
     * Remaining time in milliseconds, starting at 600000 (ten minutes); setRecordState(false) puts
     * this value back.
     */
    var recordTime = 10 * 60 * 1000
    var handler: Handler? = null

    init {
        setCanClickBGDismiss(true)
        setCancelable(false)

        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (simpleDateFormat == null) {
                    // Created lazily on the first tick; with UTC, 599000 ms formats as 09:59
                    // whatever the device zone.
                    simpleDateFormat = SimpleDateFormat("mm:ss")
                    // A duration, not a clock time: no zone offset.
                    simpleDateFormat?.timeZone = TimeZone.getTimeZone("UTC")
                }
                recordTime -= 1000
                findViewById<TextView>(R.id.tvRecordTime).text = simpleDateFormat?.format(recordTime)
                // At zero no further tick is queued; clicking tvRecord runs the same stop path as
                // a user tap, so the listener still gets onStopRecord.
                if (recordTime <= 0) {
                    //停止录音
                    if (isRecording) {
                        findViewById<TextView>(R.id.tvRecord).performClick()
                    }
                } else {
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }

        findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            if (isRecording) {
                //停止
                setRecordState(false)
                // The state changes before the callback, so the listener already sees the updated
                // isRecording.
                onRecordListener?.onStopRecord(this)
            } else {
                //开始中
                setRecordState(true)
                onRecordListener?.onStartRecord(this)
            }
        }
        findViewById<ImageView>(R.id.icon_close).setOnClickListener {
            if (isRecording) {
                ToastUtils.show("录音中")
            } else {
                dismiss()
            }
        }
    }

    fun setRecordState(isRecording: Boolean) {
        // A repeated call with the same state returns here, so starting twice never queues a
        // second chain of ticks.
        if (this.isRecording == isRecording) {
            return
        }
        this.isRecording = isRecording
        if (isRecording) {
            findViewById<TextView>(R.id.tvRecord).text = "点击停止录音"

            handler?.sendEmptyMessageDelayed(0, 1000)
            setCanClickBGDismiss(false)
            findViewById<ImageView>(R.id.ivRecord).setBackgroundResource(R.drawable.anim_record_white)
            // The cast holds only while anim_record_white is an animation drawable.
            animationDrawable = (findViewById<ImageView>(R.id.ivRecord).background) as AnimationDrawable
            animationDrawable?.start()

        } else {
            animationDrawable?.stop()
            findViewById<ImageView>(R.id.ivRecord).setBackgroundResource(R.drawable.icon_record_white_1)
            setCanClickBGDismiss(true)
            findViewById<TextView>(R.id.tvRecord).text = "点击开始录音"
            recordTime = 10 * 60 * 1000
            findViewById<TextView>(R.id.tvRecordTime).text = "10:00"
            // Drops any pending tick so a stopped dialog keeps showing 10:00.
            handler?.removeMessages(0)
        }
    }

    companion object {
        interface OnRecordListener {
            fun onStartRecord(dialogInterface: DialogInterface)
            fun onStopRecord(dialogInterface: DialogInterface)
        }
    }
}
