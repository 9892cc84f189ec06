/*
 * Shows one true/false question: title, question text, attachments and a list of answer options,
 * some of which carry an image or an audio clip. A child click on an option either opens its image
 * in a browser activity or toggles playback through the shared MediaManger player. Playback
 * callbacks set the option's play state and send message 101 to uiHandler, which redraws the
 * option list. The TopicBean comes from the fragment arguments, and its stored duration is loaded
 * in initView and written back on pause.
 */
package com.cyrevel.hcpapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.adapter.AttchAdapter;
import com.cyrevel.itembanklibrary.adapter.JudgementOptionAdapter;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;

import java.util.ArrayList;

public class JudgementFragment extends BaseFragment {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.topic_content)
    TextView topicContent;
    @BindView(R.id.judgement_option_recycler_view)
    RecyclerView judgementRecyclerView;


    private AttchAdapter attachAdapter;
    private JudgementOptionAdapter judgementAdapter;
    private TopicBean topicBean;
    private String TAG = "DoJudgementFragment";

    public static JudgementFragment newInstance(TopicBean topicBean) {
        JudgementFragment f = new JudgementFragment();
        Bundle b = new Bundle();
        b.putParcelable("TopicBean", topicBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the duration held in dur back to the bean, pairing with the read in initView.
        topicBean.setUserDuration(dur);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TopicBean")) {
            topicBean = bundle.getParcelable("TopicBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_judgement, container, false);
        ButterKnife.bind(this, view);
        initView();
        bindClicks();
        return view;
    }

    private void bindClicks() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the attachments from the bean on each resume; initView only creates the adapter
        // empty.
        attachAdapter.setNewData(topicBean.getAttachBeanList());
    }

    private void initView() {
        textTitle.setText(topicBean.getTwoCatalogName().trim());
        topicContent.setText(topicBean.getTopic().trim());
        dur = topicBean.getUserDuration();

        // The text is set first and the view is then hidden if the topic is empty, so an empty
        // question leaves no blank line.
        if (TextUtils.isEmpty(topicBean.getTopic())) {
            topicContent.setVisibility(View.GONE);
        }
        // One grid column per attachment so they sit in a single row, e.g. 3 attachments give 3
        // columns; with none the count is 1, because a grid needs at least one column.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), topicBean.getAttachBeanList().size() == 0 ? 1 : topicBean.getAttachBeanList().size()));
        attachAdapter = new AttchAdapter(getContext());
        topicRecyclerView.setAdapter(attachAdapter);

        final LinearLayoutManager optionlinearLayoutManager = new LinearLayoutManager(getActivity());
        judgementRecyclerView.setLayoutManager(optionlinearLayoutManager);
        judgementAdapter = new JudgementOptionAdapter(getContext());
        judgementAdapter.setDoState(0);
        judgementRecyclerView.setAdapter(judgementAdapter);
        judgementAdapter.setNewData(topicBean.getOptionList());
        judgementAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This is the clicked option's bean; the view id decides whether the image or the
                // audio control was tapped.
                TopicOptionBean topicOptionBean = (TopicOptionBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.choice_option_image:
                        // Wraps the option's single image into a one-item list, so the browser
                        // opens at position 0.
                        AttachBean attachBean = new AttachBean();
                        attachBean.setUrl(topicOptionBean.getOptionUrl());
                        attachBean.setFileType(topicOptionBean.getOptionType());
                        Bundle bundle = new Bundle();
                        bundle.putInt("initImageBrowsePosition", 0);
                        ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                        mAttachImageList.add(attachBean);
                        bundle.putSerializable("filePathList", mAttachImageList);
                        Intent intent = new Intent(getContext(), BrowseImageFileActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.choice_option_audio:
                        // Clears the play state on every other option, so after this click at most
                        // one option shows as playing.
                        for (TopicOptionBean topicOptionBean1 : topicBean.getOptionList()) {
                            if (topicOptionBean1 != topicOptionBean) {
                                topicOptionBean1.setPlayState(false);
                            }
                        }

                        // A second click on the playing option stops it; otherwise playAudio
                        // releases any current player and starts this clip.
                        if (topicOptionBean.isPlayState()) {
                            stopPlay();
                            topicOptionBean.setPlayState(false);

                        } else {
                            playAudio(topicOptionBean.getOptionUrl(), topicOptionBean.getOptionUrl(), new MediaManger.OnPlayingProgressListener() {
                                @Override
                                public void onProgress(int total, int progress) {

                                }

                                @Override
                                public void onPlayStart(int total) {
                                    // The play state is set only when playback actually starts,
                                    // not at click time.
                                    topicOptionBean.setPlayState(true);
                                    uiHandler.sendEmptyMessage(101);
                                }

                                // Stop, end and error each clear the flag and request a redraw, so
                                // the icon leaves its playing state when playback finishes.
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
                                public void onPlayError(String message) {
                                    topicOptionBean.setPlayState(false);
                                    uiHandler.sendEmptyMessage(101);
                                }
                            });

                        }

                        // Redraws at once, so the cleared states of the other options show without
                        // waiting for a player callback.
                        uiHandler.sendEmptyMessage(101);
                        break;
                }

            }
        });
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * fragment. Player callbacks only set flags and send 101, and the adapter refresh runs here on
     * that looper. Returning false lets Handler go on to its own handleMessage, which adds nothing
     * here.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 101) {
                // The adapter is null until initView runs, so an early message is ignored.
                if (judgementAdapter != null) {
                    judgementAdapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    });

    private boolean isPlaying = false;

    /**
     * Any current playback is released first, so a new clip replaces the previous one; an empty
     * URL only stops playback.
     */
    public void playAudio(String audioUrl, String audioPath, MediaManger.OnPlayingProgressListener playListener) {
        stopPlay();
        if (!TextUtils.isEmpty(audioUrl)) {
            MediaManger.getInstance().playMp3(mActivity, audioUrl, playListener);
        }
    }

    public void stopPlay() {
        // Releases the shared player instance, and the null check covers getInstance returning
        // none.
        if (MediaManger.getInstance() != null) {
            MediaManger.getInstance().release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
