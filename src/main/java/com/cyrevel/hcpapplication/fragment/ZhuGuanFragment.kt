/*
 * Shows one subjective question with its reference attachments and collects the user's answer
 * attachments: gallery pictures, camera photos and audio recordings. The topic arrives as a
 * Parcelable under the key "TopicBean", which newInstance puts there and getExtra reads before
 * initView binds the views. Picture and photo results return through onActivityResult into
 * MediaManger, and finished recordings return through the handler from getRecordHandler. Both
 * paths end in onGetRes, which prepends new AttachBean items to the topic's answer list and then
 * calls upload. upload sends each attachment that still has no url through UploadTool and writes
 * the url and upload state back onto the item.
 */
package com.cyrevel.hcpapplication.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.waterfairy.media.lame.RecMicToMp3
import com.cyrevel.hcpapplication.R
import com.cyrevel.hcpapplication.base.BaseFragment
import com.cyrevel.hcpapplication.dialog.RecordDialog
import com.cyrevel.hcpapplication.manager.MediaManger
import com.cyrevel.hcpapplication.manager.MediaResBean
import com.cyrevel.hcpapplication.manager.UploadTool
import com.cyrevel.hcpapplication.utils.ToastUtils
import com.cyrevel.itembanklibrary.adapter.AttchAdapter
import com.cyrevel.itembanklibrary.bean.AttachBean
import com.cyrevel.itembanklibrary.bean.TopicBean
import kotlinx.android.synthetic.main.fragment_zhu_guan.*
import java.io.File

class ZhuGuanFragment : BaseFragment(), MediaManger.OnGetMediaResListener {
    /**
     * Stays null when the arguments lack the key. In that case initView binds nothing, the answer
     * adapter stays null and upload does nothing.
     */
    var topicBean: TopicBean? = null
    internal var zhuGuanAttachAdapter: AttchAdapter? = null //主观题
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_zhu_guan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getExtra()
        initView()
        initFragmentData()
    }

    private var mediaManger: MediaManger? = null

    private fun initFragmentData() {
        // The click handlers set in initView read this field only when tapped, so it only has to
        // exist before the first tap.
        mediaManger = MediaManger.newInstance()
        mediaManger?.setOnGetMediaResListener(this)
    }

    /**
     * 从参数中读取题目
     */
    private fun getExtra() {
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("TopicBean"))
                topicBean = bundle.getParcelable("TopicBean")
        }
    }

    /**
     * Runs only after getExtra, because every view binding and both adapters depend on topicBean
     * being set.
     */
    private fun initView() {
        if (topicBean != null) {
            text_title.text = topicBean!!.twoCatalogName
            topic_content.text = topicBean!!.topic
            // Reference attachments go in a three-column grid, separate from the four-column
            // answer grid below.
            topic_recycler_view.layoutManager = GridLayoutManager(context, 3)
            val attchAdapter = AttchAdapter(context, false)
            attchAdapter.setNewData(topicBean!!.attachBeanList)
            topic_recycler_view.adapter = attchAdapter

            iv_get_img.setOnClickListener {
                // The request codes come back to onGetRes as the type. Both MEDIA_TYPE_IMAGE and
                // MEDIA_TYPE_PHOTO become "image" attachments.
                mediaManger?.getMediaRes(this@ZhuGuanFragment, MediaManger.MEDIA_TYPE_IMAGE, 9)
            }
            iv_take_photo.setOnClickListener {
                mediaManger?.getMediaRes(this@ZhuGuanFragment, MediaManger.MEDIA_TYPE_PHOTO)
            }


            iv_record.setOnClickListener(RecordClickListener(this))
            answer_recycler_view.layoutManager = GridLayoutManager(context, 4)
            zhuGuanAttachAdapter = AttchAdapter(context)
            zhuGuanAttachAdapter!!.setAutoPlay(false)
            zhuGuanAttachAdapter!!.setNewData(topicBean!!.zhuGuanAttachList)
            // Tapping an item's upload error retries every attachment that still lacks a url, not
            // just the tapped one.
            zhuGuanAttachAdapter!!.setOnUploadErrorClickListener { adapterPosition, item -> upload() }
            // The long-press listener deletes from the same topicBean answer list that this
            // adapter was given.
            zhuGuanAttachAdapter!!.setOnItemLongClickListener(ItemLongClickListener(topicBean!!, this))
            answer_recycler_view.adapter = zhuGuanAttachAdapter
        }
    }

    internal var recordDialog: RecordDialog? = null

    internal var recordMp3: RecMicToMp3? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // A recording still running when the screen goes is dropped, and the dialog with it.
        recordMp3?.setHandle(null)
        recordMp3?.stop()
        recordDialog?.dismiss()
    }

    /**
     * Each recording gets its own handler that holds its target file. The no-argument Handler
     * binds to the looper of the thread that calls this method.
     */
    internal fun getRecordHandler(recordFile: File): Handler {
        return object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Every message clears the loading state that onStartRecord shows, whatever its
                // code.
                dismissLoading()
                // Recorder status codes map onto setRecordMessage codes. 0 gives 1, which does
                // nothing, and 1 gives 2, which adds the file. -1 is ignored. Any other code gives
                // -1 with a failure toast.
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

    /**
     * Only code 2 produces an attachment. The finished file goes through onGetRes as type
     * MEDIA_TYPE_AUDIO, which makes it audio and starts the upload. Code 1 leaves the dialog as it
     * is.
     */
    private fun setRecordMessage(code: Int, msg: String, recordFile: File) {
        when (code) {
            -1 -> {
                ToastUtils.show(msg)
                // Resets the dialog to its not-recording state so another recording can be
                // started.
                recordDialog?.setRecordState(false)
            }
            2 -> {
                ToastUtils.show(msg)
                recordDialog?.setRecordState(false)
                onGetRes(MediaManger.MEDIA_TYPE_AUDIO, arrayListOf(recordFile.absolutePath))
            }
            1 -> {
            }
        }
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so MediaManger can resolve the picture and photo requests and call onGetRes.
        mediaManger?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unknown types return before upload. A null topicBean or null paths still reaches upload,
     * which then only retries pending items.
     */
    override fun onGetRes(type: Int, paths: ArrayList<String>?) {
        if(topicBean != null) {
            val zhuGuanAttachList: ArrayList<AttachBean> = topicBean!!.zhuGuanAttachList
            val fileType: String
            when (type) {
                MediaManger.MEDIA_TYPE_IMAGE, MediaManger.MEDIA_TYPE_PHOTO -> {
                    fileType = "image"
                }
                MediaManger.MEDIA_TYPE_AUDIO -> {
                    fileType = "audio"
                }
                else -> {
                    return
                }
            }
            if(paths != null){
                // Each path is inserted at index 0, so paths [a, b] end up as b, a ahead of the
                // older items.
                for (path in paths) {
                    val attachBean = AttachBean(fileType, path)
                    zhuGuanAttachList.add(0, attachBean)
                }
                zhuGuanAttachAdapter?.notifyDataSetChanged()
            }
        }
        upload()


    }

    /**
     * Builds one MediaResBean per attachment without a url and keeps the AttachBean in its object
     * field so the callbacks can update it. Nothing starts when no attachment is pending.
     */
    private fun upload() {
        if (zhuGuanAttachAdapter != null) {
            val list = zhuGuanAttachAdapter!!.data
            if (list != null) {
                val uploadList = ArrayList<MediaResBean>()
                for (attach in list) {
                    if (TextUtils.isEmpty(attach.url)) {
                        val mediaResBean = MediaResBean()
                        mediaResBean.setType(attach.fileType)
                        mediaResBean.localPath = attach.fileSdCardPath
                        mediaResBean.`object` = attach
                        uploadList.add(mediaResBean)
                    }
                }
                if (uploadList.size > 0) {
                    val uploadTool = UploadTool()
                    uploadTool.setMaxNum(3)
                    uploadTool.setOnUploadListener(object : UploadTool.OnUploadListener {
                        override fun onUploadStart(
                            mediaResBean: MediaResBean?,
                            totalNum: Int,
                            successNum: Int,
                            errorNum: Int
                        ) {
                        }

                        override fun onUpload(
                            mediaResBean: MediaResBean?,
                            success: Boolean,
                            totalNum: Int,
                            successNum: Int,
                            errorNum: Int
                        ) {
                            // Success copies the returned url onto the attachment, which keeps it
                            // out of later upload batches. Failure only marks the state as -1, so
                            // the item stays eligible for a retry.
                            if (success) {
                                val attach = mediaResBean?.`object` as AttachBean
                                attach.url = mediaResBean!!.url
                                attach.setUploadState(0)
                            } else {
                                val attach = mediaResBean?.`object` as AttachBean
                                attach.setUploadState(-1)
                            }

                            // The batch ends when every item has reported. With 3 items, 2
                            // successes and 1 error give 2 + 1 == 3, so loading is dismissed and
                            // the toast reports 1 failure.
                            if (errorNum + successNum == totalNum) {
                                dismissLoading()
                                if (errorNum != 0) {
                                    ToastUtils.show("有" + errorNum + "个附件上传失败")
                                }
                            }
                            zhuGuanAttachAdapter?.notifyDataSetChanged()
                        }

                        override fun onUploading(
                            mediaResBean: MediaResBean?,
                            total: Long,
                            current: Long,
                            totalNum: Int,
                            successNum: Int,
                            errorNum: Int
                        ) {
                            // Progress counts finished successes only, for example 1/3 after the
                            // first success out of three.
                            showLoading("附件上传中($successNum/$totalNum)")
                        }
                    })
                    uploadTool.startUpload(uploadList)
                    showLoading("附件上传中...")
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(topicBean: TopicBean): Fragment {
            val zhuGuanFragment = ZhuGuanFragment()
            val bundle = Bundle()
            bundle.putParcelable("TopicBean", topicBean)
            zhuGuanFragment.arguments = bundle
            return zhuGuanFragment
        }
    }
}
