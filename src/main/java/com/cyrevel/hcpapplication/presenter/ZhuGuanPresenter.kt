/*
 * Manages the attachments of a subjective answer: photos, gallery images and MP3 recordings are
 * prepended to attachList, and every entry that has no url yet is uploaded. Image requests go out
 * through MediaManger. The host must pass activity results to onActivityResult, which leads back
 * into onGetRes. Recordings come from RecMicToMp3, whose handler messages pass through
 * setRecordMessage into onGetRes. Upload progress and list changes reach the host through
 * OnZhuGuanListener. getAttachAnswer turns the uploaded entries into a JSON string.
 */
package com.cyrevel.hcpapplication.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment

import com.waterfairy.media.lame.RecMicToMp3
import com.waterfairy.utils.FileUtils
import com.waterfairy.utils.PermissionUtils
import com.cyrevel.hcpapplication.dialog.RecordDialog
import com.cyrevel.hcpapplication.manager.MediaManger
import com.cyrevel.hcpapplication.manager.MediaResBean
import com.cyrevel.hcpapplication.manager.UploadTool
import com.cyrevel.hcpapplication.utils.ToastUtils
import com.cyrevel.itembanklibrary.bean.AttachBean

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 主观题
 * */
class ZhuGuanPresenter : MediaManger.OnGetMediaResListener {

    /**
     * Must be set by the host and must be an ArrayList, because onGetRes casts it to add entries;
     * while it is null, nothing is added or uploaded.
     */
    var attachList: List<AttachBean>? = null //附件列表
    /**
     * Each constructor registers this presenter as the result listener of this MediaManger.
     */
    private var mediaManger: MediaManger? = MediaManger.newInstance()
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var context: Context? = null

    /**
     * Only activity is set here and fragment stays null, so the click handlers issue exactly one
     * request.
     */
    constructor(activity: Activity?) {
        mediaManger?.setOnGetMediaResListener(this)
        this.activity = activity
        context = activity
    }

    /**
     * If the fragment has no context yet, context is null and onGettAudioClick does nothing.
     */
    constructor(fragment: Fragment?) {
        mediaManger?.setOnGetMediaResListener(this)
        this.fragment = fragment
        context = fragment?.context
    }

    fun onTakeCameraClick() {
        // Camera requests ask for a single photo.
        activity?.apply { mediaManger?.getMediaRes(this, MediaManger.MEDIA_TYPE_PHOTO, 1) }
        fragment?.apply { mediaManger?.getMediaRes(this, MediaManger.MEDIA_TYPE_PHOTO, 1) }
    }

    fun onGetImgClick() {
        // Gallery requests allow up to 9 images.
        activity?.apply { mediaManger?.getMediaRes(this, MediaManger.MEDIA_TYPE_IMAGE, 9) }
        fragment?.apply { mediaManger?.getMediaRes(this, MediaManger.MEDIA_TYPE_IMAGE, 9) }
    }

    private var recordDialog: RecordDialog? = null

    /**
     * Without RECORD_AUDIO permission it asks for it with request code 4 and returns without
     * opening the dialog, so the user must tap again once it is granted.
     */
    fun onGettAudioClick() {
        context?.apply {
            if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                var activityTemp: Activity? = null
                activity?.let { activityTemp = it }
                fragment?.let { activityTemp = it.activity }
                activityTemp?.let { PermissionUtils.requestPermission(it, 4) }
                ToastUtils.show("请打开录音权限");
            } else {
                // The dialog and its listener are created once and reused on later taps.
                if (recordDialog == null) {
                    recordDialog = RecordDialog(this)
                    recordDialog?.onRecordListener = object : RecordDialog.Companion.OnRecordListener {
                        override fun onStartRecord(dialogInterface: DialogInterface) {
                            var createCacheFile = FileUtils.createCacheFile(context, "audio", "mp3")
                            if (createCacheFile != null) {
                                // The handler is tied to this file, so a later stop message
                                // attaches this path.
                                recordMp3 = RecMicToMp3(createCacheFile.absolutePath, 16000)
                                recordMp3?.setHandle(getRecordHandler(createCacheFile))
                                recordMp3?.start()
                                ToastUtils.show("开始录音");
                                recordDialog?.setRecordState(true)
                                // The loading indicator stays up until the handler's first message
                                // hides it.
                                onZhuGuanListener?.showLoading(true, null)
                            } else {
                                ToastUtils.show("录音失败!")
                                recordDialog?.setRecordState(false)
                            }

                        }

                        // Stopping alone adds nothing; the file is attached only when the handler
                        // receives what == 1.
                        override fun onStopRecord(dialogInterface: DialogInterface) {
                            recordMp3?.stop()
                            recordDialog?.setRecordState(false)
                            dialogInterface.dismiss()
                        }

                    }
                }
                recordDialog?.show()
            }
        }

    }

    /**
     * Result codes: MEDIA_TYPE_IMAGE and MEDIA_TYPE_PHOTO are the image requests made above, and
     * MEDIA_TYPE_AUDIO is the finished recording passed in by setRecordMessage. Any other code
     * returns before touching the list or starting an upload.
     */
    override fun onGetRes(type: Int, paths: ArrayList<String>?) {
        // Photo and gallery results both become "image" entries.
        var fileType = when (type) {
            MediaManger.MEDIA_TYPE_IMAGE -> "image";
            MediaManger.MEDIA_TYPE_PHOTO -> "image";
            MediaManger.MEDIA_TYPE_AUDIO -> "audio";
            else -> {
                return
            }
        };
        // Each path goes to index 0, so the last path ends up first; if paths is null, nothing is
        // added, but upload still runs.
        paths?.apply {
            forEach { path ->
                attachList?.let { (it as ArrayList<AttachBean>).add(0, AttachBean(fileType, path)) }
            }
            onZhuGuanListener?.freshAttachAdapter()
        }
        // upload scans the whole list, so entries that failed before are sent again here.
        upload()
    }

//录音

    private var recordMp3: RecMicToMp3? = null

    private fun getRecordHandler(recordFile: File): Handler {
        // Every message hides the loading indicator before being handled.
        return object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                onZhuGuanListener?.showLoading(false, null)
                // 0 and -1 do nothing visible, 1 attaches the file, and any other value shows a
                // failure toast; for example, what = 6 becomes code -1 and the toast "录音失败,无法编码".
                when (msg.what) {
                    -1 -> {
                    }
                    0 -> {
                        setRecordMessage(1, "录音开始", recordFile)
                    }
                    1 -> {
                        setRecordMessage(2, "录音停止", recordFile)
                    }
                    2 -> {
                        //录音失败，该终端不支持设置采样率
                        setRecordMessage(-1, "录音失败,该终端不支持设置采样率", recordFile)
                    }
                    3 -> {
                        setRecordMessage(-1, "录音失败,无法生成音频文件", recordFile)

                    }
                    6 -> {
                        setRecordMessage(-1, "录音失败,无法编码", recordFile)
                    }
                    7 -> {
                        setRecordMessage(-1, "录音失败,无法生成音频文件", recordFile)

                    }
                    8 -> {
                        setRecordMessage(-1, "录音失败,无法生成音频文件", recordFile)

                    }
                    else -> {
                        setRecordMessage(-1, "录音失败", recordFile)
                    }
                }
            }
        }
    }

    //处理录音结果
    private fun setRecordMessage(code: Int, msg: String, recordFile: File) {
        // Code -1 shows the message and resets the dialog, code 1 does nothing, and code 2 adds
        // the file as an audio attachment and starts an upload.
        when (code) {
            -1 -> {
                ToastUtils.show(msg)
                recordDialog?.setRecordState(false)
            }
            1 -> {

            }
            2 -> {
                ToastUtils.show(msg)
                recordDialog?.setRecordState(false);
                onGetRes(MediaManger.MEDIA_TYPE_AUDIO, arrayListOf(recordFile.absolutePath))
            }
        }

    }

//    上传

    fun upload() {
        attachList?.apply {
            var needAttachs = ArrayList<MediaResBean>()  //需要上传的附件
            forEach {
                // Only entries with a null or empty url are queued; for example, in a list of
                // three where one already has a url, two are uploaded.
                if (it.url.isNullOrEmpty()) {
                    //上传过的不需要再上传
                    needAttachs.add(MediaResBean().apply {
                        setType(it.fileType)
                        localPath = it.fileSdCardPath
                        // The bean carries its AttachBean, so the callback writes url and
                        // uploadState onto the same list entry.
                        `object` = it
                    })
                }
            }

            if (needAttachs.size > 0) {
                var uploadTool = UploadTool()
                uploadTool.setMaxNum(3)
                uploadTool.setOnUploadListener(object : UploadTool.OnUploadListener {
                    override fun onUploadStart(mediaResBean: MediaResBean?, totalNum: Int, successNum: Int, errorNum: Int) {
                    }

                    override fun onUpload(mediaResBean: MediaResBean?, success: Boolean, totalNum: Int, successNum: Int, errorNum: Int) {
                        // uploadState becomes 0 on success and -1 on failure.
                        if (success) {
                            (mediaResBean?.`object` as AttachBean).url = mediaResBean?.url
                            (mediaResBean?.`object` as AttachBean).uploadState = 0
                        } else {
                            (mediaResBean?.`object` as AttachBean).uploadState = -1
                        }
                        // The upload is finished when every file has a result; for example, 2
                        // successes plus 1 error out of 3 hides the loader and shows "有1个附件上传失败".
                        if (errorNum + successNum == totalNum) {
                            //上传结束
                            onZhuGuanListener?.showLoading(false, null)
                            if (errorNum != 0) {

                                ToastUtils.show("有" + errorNum + "个附件上传失败")
                            }
                        }
                        // The adapter is refreshed after each file, not only at the end.
                        onZhuGuanListener?.freshAttachAdapter()
                    }

                    override fun onUploading(mediaResBean: MediaResBean?, total: Long, current: Long, totalNum: Int, successNum: Int, errorNum: Int) {
                        // Progress text shows successes over the total.
                        onZhuGuanListener?.showLoading(true, "附件上传中(" + successNum + "/" + totalNum + ")")
                    }
                })
                uploadTool.startUpload(needAttachs);
                // This generic text stays until the first onUploading call replaces it.
                onZhuGuanListener?.showLoading(true, "附件上传中...")

            }

        }


    }


    var onZhuGuanListener: OnZhuGuanListener? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Picked or captured media reach onGetRes only through this call.
        mediaManger?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Only entries with a url are written, as {"type", "url"} objects; a null list or one with
         * no uploaded entries gives an empty string, not "[]".
         */
        fun getAttachAnswer(dataList: List<AttachBean>?): String {
            var answer = ""
            dataList?.apply {
                var jsonArray = JSONArray()
                forEach {
                    if (!it.url.isNullOrEmpty()) {
                        try {
                            jsonArray.put(JSONObject().apply {
                                put("type", it.fileType)
                                put("url", it.url)
                            })
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                if (jsonArray.length() != 0) answer = jsonArray.toString()
            }

            return answer


        }

        //    接口
        interface OnZhuGuanListener {
            /**
             * Called after entries are added and after each upload result.
             */
            fun freshAttachAdapter()
            /**
             * text is null when only showing or hiding the indicator, and a progress string during
             * uploads.
             */
            fun showLoading(show: Boolean, text: String?)
        }
    }
}
