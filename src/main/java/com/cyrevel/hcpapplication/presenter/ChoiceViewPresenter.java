/*
 * Shows a choice question in a given root view: the question text above a two-column grid of
 * options, where tapping an option's attachment plays its audio. Views are looked up from rootView
 * in the constructor, and setTopicBean must then be called to fill them. Only the tapped option
 * keeps its play flag; the other options' flags are cleared on each tap. Playback callbacks change
 * an option's play state and post message 101, which refreshes the option list on the handler's
 * thread.
 */
package com.cyrevel.hcpapplication.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.adapter.ChoiceOptionAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;

import java.util.List;

public class ChoiceViewPresenter extends BaseFragment {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.topic_content)
    TextView topicContent;
    @BindView(R.id.choice_option_recycler_view)
    RecyclerView choiceOptionRecyclerView;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    private final Activity activity;
    private final View rootView;
    private TopicBean topicBean;
    private String[] corrects;
    private ChoiceOptionAdapter choiceOptionAdapter;
    /**
     * Created without a Looper argument, so it uses the constructing thread's Looper; message 101
     * redraws the options after a play state changes.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    if (choiceOptionAdapter != null) {
                        choiceOptionAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    });
    private boolean isPlaying = false;

    public ChoiceViewPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        findView();
    }

    /**
     * Assigns the view fields directly from the rootView passed to the constructor.
     */
    private void findView() {
        textTitle = rootView.findViewById(R.id.text_title);
        topicContent = rootView.findViewById(R.id.topic_content);
        choiceOptionRecyclerView = rootView.findViewById(R.id.choice_option_recycler_view);
        scrollView = rootView.findViewById(R.id.scroll_view);
    }

    /**
     * Replaces the question and rebuilds the option list; topicBean and its option list must not
     * be null.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        initView();
    }

    private void initView() {
        textTitle.setVisibility(View.GONE);
        // The content view is hidden only when the question text is empty.
        topicContent.setText(topicBean.getTopic());
        if (TextUtils.isEmpty(topicBean.getTopic())) {
            topicContent.setVisibility(View.GONE);
        }
        GridLayoutManager optionGridLayoutManager = new GridLayoutManager(activity, 2);
        choiceOptionRecyclerView.setLayoutManager(optionGridLayoutManager);
        final List<TopicOptionBean> optionBeans = topicBean.getOptionList();
        choiceOptionAdapter = new ChoiceOptionAdapter(optionBeans, activity, topicBean, new ChoiceOptionAdapter.ChoiceOptionAttachListener() {
            @Override
            public void onOptionAttachClick(TopicOptionBean topicOptionBean) {
                // Clears the play flag on every other option so that only the tapped one can show
                // as playing.
                for (TopicOptionBean topicOptionBean1 : topicBean.getOptionList()) {
                    if (topicOptionBean1 != topicOptionBean) {
                        topicOptionBean1.setPlayState(false);
                    }
                }
                // Tapping a playing option stops it. Otherwise playAudio stops whatever is playing
                // and starts this option's audio, and its callbacks set the flag.
                if (topicOptionBean.isPlayState()) {
                    stopPlay();
                    topicOptionBean.setPlayState(false);
                } else {
                    playAudio(topicOptionBean.getOptionUrl(), topicOptionBean.getOptionUrl(), new MediaManger.OnPlayingProgressListener() {
                        @Override
                        public void onProgress(int index, int progress) {
                        }

                        @Override
                        public void onPlayStart(int total) {
                            topicOptionBean.setPlayState(true);
                            uiHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onPlayStop() {
                            topicOptionBean.setPlayState(false);
                            uiHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onPlayEnd() {
                            topicOptionBean.setPlayState(false);
                            uiHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onPlayError(String msg) {
                            topicOptionBean.setPlayState(false);
                            uiHandler.sendEmptyMessage(101);
                        }
                    });
                }
                // Refreshes at once so the cleared flags show before any playback callback
                // arrives.
                uiHandler.sendEmptyMessage(101);
            }
        });
        choiceOptionRecyclerView.setAdapter(choiceOptionAdapter);
        choiceOptionAdapter.setNewData(optionBeans);
        // Correct answers arrive as one comma-separated string, so "A,C" gives ["A", "C"];
        // getCorrect must not return null.
        corrects = topicBean.getCorrect().split(",");
        choiceOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Always stops the current playback first; with an empty URL nothing new starts, so the call
     * only stops.
     */
    public void playAudio(String audioUrl, String audioPath, MediaManger.OnPlayingProgressListener playListener) {
        stopPlay();
        if (!TextUtils.isEmpty(audioUrl)) {
            MediaManger.getInstance().playMp3(activity, audioUrl, playListener);
        }
    }

    /**
     * Releases the shared MediaManger player, which ends any option's playback started here.
     */
    public void stopPlay() {
        if (MediaManger.getInstance() != null) {
            MediaManger.getInstance().release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
