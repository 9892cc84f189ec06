/*
 * Lets the user record a spoken answer to one topic, has it scored by the Chivox evaluation
 * engine, converts the returned WAV to MP3 and plays it back through the shared Mp3Player. The
 * TopicBean comes from the fragment arguments, and the score, result text and audio paths are
 * written into its speechValuationBean. The isRecording and isPlaying flags tie the two buttons
 * together: starting a recording first stops playback, and playback is refused while recording.
 * Leaving the screen in onPause stops both, and onDestroy releases the engine.
 */
package com.cyrevel.hcpapplication.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.chivox.listener.OnEvaListener
import com.chivox.manager.Chivox
import com.chivox.manager.ChivoxManager
import com.chivox.result.EvaResultBean
import com.waterfairy.media.audio.Mp3Player
import com.waterfairy.media.lame.CoverMp3Tool
import com.waterfairy.utils.FileUtils
import com.cyrevel.hcpapplication.R
import com.cyrevel.hcpapplication.base.BaseFragment
import com.cyrevel.hcpapplication.utils.ToastUtils
import com.cyrevel.itembanklibrary.bean.TopicBean
import kotlinx.android.synthetic.main.fragment_oral.*

class OralFragment : BaseFragment() {


    private var animationDrawable: AnimationDrawable? = null
    // Kept in step with the record button's animation by setRecordViewState, which is the only
    // place it is assigned.
    private var isRecording = false
    private var isPlaying = false
    private var topicBean: TopicBean? = null
    private var chivox: Chivox? = null
    // Holds the WAV path while recording and the MP3 path after conversion succeeds, or an earlier
    // MP3 found at startup; playRecord plays whatever it holds.
    private var recordFilePath: String? = null
    private var onPlayerListener: Mp3Player.onMp3PlayListener? = null

    // getExtra must run before initView, because initView reads topicBean and dereferences it with
    // !!.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getExtra()
        initView()
        initFragmentData()
    }

    private fun initFragmentData() {

    }

    private fun initView() {
        text_title.text = topicBean?.twoCatalogName
        topic_content.text = topicBean?.topic
        dur = topicBean!!.userDuration
        // Nothing happens unless permissions are granted. Playback is stopped first, then the same
        // button either starts a recording or stops one; stopping shows a loading indicator that
        // the evaluation and conversion callbacks later dismiss.
        imgRecord.setOnClickListener {
            if (checkPermission()) {
                if (isPlaying) {
                    stopPlayRecord()
                }
                if (!isRecording) {
                    startRecord()
                } else {
                    showLoading()
                    stopRecord()
                }
            }
        }

        imgPlay.setOnClickListener {
            if (isRecording) {
                ToastUtils.show("录音中")
            } else {
                if (isPlaying) {
                    stopPlayRecord()
                } else {
                    playRecord()
                }
            }
        }

        // The play button stays hidden until an MP3 exists, either from an earlier attempt or
        // after a successful conversion.
        imgPlay.visibility = View.GONE

        // Show the play button when an earlier recording exists
        topicBean?.speechValuationBean?.localMP3VoicePath?.let {
            if (it.isNotEmpty()) {
                imgPlay.visibility = View.VISIBLE
                recordFilePath = it
            }
        }
    }


    // Returns true on API levels below 23 without checking anything. Otherwise both RECORD_AUDIO
    // and WRITE_EXTERNAL_STORAGE must already be granted. If mActivity is null or is not an
    // AppCompatActivity, control falls through to the error toast and the method returns false.
    private fun checkPermission(): Boolean {
        mActivity?.run {
            if (this is AppCompatActivity) {
                if (Build.VERSION.SDK_INT >= 23) {
                    val recordPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    val storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (recordPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
                        // Asks for three permissions with request code 1001 and returns false, so
                        // the user has to tap record again after granting them.
                        this@OralFragment.requestPermissions(arrayOf(
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        ), 1001)
                        ToastUtils.show("请先打开录音与存储权限!")
                        return false
                    }
                    return true
                } else {
                    return true
                }
            }
        }
        ToastUtils.show("操作异常!")
        return false
    }

    // Stops any shared player output, creates the engine if needed, then starts only when the
    // topic text is non-empty and evalState is set. A missing speechValuationBean or evalState
    // defaults to -1, which is rejected with a toast.
    private fun startRecord() {
        Mp3Player.getInstance().stop()
        initChivox()
        topicBean?.let {
            if (!TextUtils.isEmpty(it.topic)) {
                val evaType = it.speechValuationBean?.evalState ?: -1
                if (evaType == -1) {
                    ToastUtils.show("口语评测类型异常!")
                } else {
                    setRecordViewState(true)
                    // Each recording gets a fresh cache file with the wav extension, which
                    // transToMp3 later relies on.
                    recordFilePath = FileUtils.getCacheFile(context, "audio", "wav")
                    chivox?.start(recordFilePath, topicBean?.topic, "", evaType)
                    ToastUtils.show("开始录音!")
                }
            } else {
                ToastUtils.show("口语评测题目异常!")
            }
        } ?: ToastUtils.show("操作异常!")
    }

    // Returns early when the synthetic view reference is null, since engine callbacks can arrive
    // after the view is gone.
    private fun setRecordViewState(isRecording: Boolean) {
        imgRecord ?: return
        this.isRecording = isRecording
        if (isRecording) {
            imgRecord.setBackgroundResource(R.drawable.anim_record)
            // The cast holds because anim_record is set as the background on the line above.
            animationDrawable = imgRecord.background as AnimationDrawable
            animationDrawable?.start()
        } else {
            animationDrawable?.stop()
            imgRecord.setBackgroundResource(R.drawable.icon_record_5)
        }
    }

    private fun setPlayViewState(isPlaying: Boolean) {
        imgPlay ?: return
        this.isPlaying = isPlaying
        if (isPlaying) {
            imgPlay.setImageResource(R.drawable.icon_oral_pause)
        } else {
            imgPlay.setImageResource(R.drawable.icon_oral_play)
        }
    }


    private fun stopRecord() {
        setRecordViewState(false)
        chivox?.stop()
    }

    // Creates the engine and its listener once and reuses them for later recordings; onDestroy
    // releases the engine.
    private fun initChivox() {
        if (chivox == null) {
            chivox = ChivoxManager()
            chivox?.initEngine(context)
            chivox?.setEvaListener(object : OnEvaListener {
                override fun onError(errMsg: String?) {
                    dismissLoading()
                    ToastUtils.show(errMsg)
                    setRecordViewState(false)
                }

                // Stores the engine's file path as both the local WAV path and the web path. The
                // overall score becomes a Double, or 0.0 when it is missing. The WAV is then
                // handed to transToMp3.
                override fun onEvaResult(result: String?, evaResultBean: EvaResultBean.ResultBean?, filePath: String?) {
                    topicBean?.speechValuationBean?.localWavVoicePath = filePath
                    topicBean?.speechValuationBean?.webVoicePath = filePath
                    topicBean?.speechValuationBean?.speechEvaluationScore = evaResultBean?.overall?.toDouble() ?: 0.0
                    topicBean?.speechValuationBean?.speechEvaluationResult = result
                    transToMp3(filePath)
                    setRecordViewState(false)
                    Log.i("test", "" + result)
                    Log.i("test", "" + filePath)
                }

                override fun onStart() {
                }

                override fun onStop() {
                    setRecordViewState(false)
                }
            })
        }
    }

    // Swaps the last three characters of the path for "mp3", for example /cache/audio/a.wav
    // becomes /cache/audio/a.mp3. The loading indicator shown here is dismissed on both success
    // and error, and nothing happens when filePath is null.
    private fun transToMp3(filePath: String?) {
        showLoading()
        filePath?.let {
            // Same path with the "wav" extension swapped for "mp3"
            val mp3Path = it.substring(0, it.length - 3) + "mp3"
            // On success the playable path and the stored MP3 path are updated and the play button
            // is shown; on error the path still points at the WAV.
            CoverMp3Tool().trans(it, mp3Path, object : CoverMp3Tool.OnCoverListener {
                override fun onCoverSuccess(mp3Path: String?) {
                    Log.i("oral", "" + mp3Path)
                    recordFilePath = mp3Path
                    topicBean?.speechValuationBean?.localMP3VoicePath = mp3Path
                    imgPlay?.visibility = View.VISIBLE
                    dismissLoading()
                }

                override fun onCoverProgress(progress: Int) {

                }

                override fun onCoverError() {
                    dismissLoading()
                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        chivox?.release()
        // Mp3Player is a singleton, so its listener is cleared to keep callbacks from reaching
        // this fragment after it is destroyed.
        Mp3Player.getInstance().setOnMp3PlayListener(null)
    }

    private fun playRecord() {
        setPlayViewState(true)
        Mp3Player.getInstance().setOnMp3PlayListener(getPlayListener())
        Mp3Player.getInstance().play(recordFilePath)
        Log.i("oral", "" + recordFilePath)
    }

    // Builds the listener lazily and caches it, so every playRecord call registers the same
    // object.
    private fun getPlayListener(): Mp3Player.onMp3PlayListener? {
        if (onPlayerListener == null) {
            onPlayerListener = object : Mp3Player.onMp3PlayListener {
                override fun onMp3PlayError(state: Int, message: String?) {
                    setPlayViewState(false)
                }

                override fun onPlayStateChanged(state: Int, message: String?) {
                    when (state) {
                        // Only state 15 resets the play button here; other states leave it
                        // unchanged.
                        15 -> {
                            setPlayViewState(false)
                        }
                    }
                }

                override fun onPlayReady(duration: Int) {
                }

                override fun OnPlaying(current: Int, duration: Int) {
                }
            }
        }
        return onPlayerListener
    }


    private fun stopPlayRecord() {
        setPlayViewState(false)
        Mp3Player.getInstance().stop()
    }

    // Writes the duration back into topicBean and stops recording and playback whenever the
    // fragment leaves the foreground.
    override fun onPause() {
        super.onPause()
        topicBean?.userDuration = dur
        stopRecord()
        stopPlayRecord()
    }


    private fun getExtra() {
        topicBean = arguments?.getParcelable("TopicBean")
        // Guarantees a speechValuationBean exists so the later chained calls can store results;
        // nothing happens when the argument is absent.
        if (topicBean?.speechValuationBean == null) topicBean?.initSpeechValuationBean()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_oral, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(topicBean: TopicBean): Fragment {
            // Passes the topic through arguments, so getExtra can read it back under the same
            // "TopicBean" key.
            return OralFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("TopicBean", topicBean)
                }
            }
        }
    }
}
