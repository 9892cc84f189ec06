/*
 * Fills an already inflated true/false question layout from a TopicBean. The constructor looks up
 * the title, text, scroll and option list views in the given root view, and setTopicBean then
 * builds the option list. Tapping an option's audio control plays its clip through the shared
 * MediaManger and keeps at most one option flagged as playing. Tapping its image opens
 * BrowseImageFileActivity with that single image. Player callbacks change the option's play flag
 * and post message 101 to uiHandler, which redraws the list. setShowLine must come before
 * setTopicBean, because the adapter reads the flag only when it is created.
 */
package com.cyrevel.hcpapplication.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.base.BaseFragment;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.adapter.JudgementOptionAdapter;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;

import java.util.ArrayList;

public class JudgementViewPresenter extends BaseFragment {
    private final Activity activity;
    private final View rootView;
    TextView textTitle;
    TextView topicContent;
    NestedScrollView scrollView;



    private TopicBean topicBean;
    private String TAG = "DoJudgementFragment";

    /**
     * Built with the one-argument constructor, so it is bound to the Looper of the thread that
     * constructs the presenter. Message 101 is the only code it handles, and it redraws every
     * option row from the current play flags. Returning false lets the Handler's own handleMessage
     * run afterwards.
     */
    private Handler uiHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
              switch (msg.what){
                  case 101:
                      if (judgementAdapter!=null){
                          judgementAdapter.notifyDataSetChanged();
                      }
                      break;
              }
            return false;

        }
    });


    RecyclerView judgementRecyclerView;
    private JudgementOptionAdapter judgementAdapter;
    private boolean isPlaying=false;


    /**
     * Views are looked up at once, so rootView must already contain the four ids used by findView.
     */
    public JudgementViewPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        findView();
    }

    public JudgementViewPresenter setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    /**
     * Read only in initView when the adapter is created, so a later change does not reach an
     * existing adapter.
     */
    private boolean showLine;



    private void findView() {
        textTitle = (TextView) rootView.findViewById(R.id.text_title);
        topicContent = (TextView) rootView.findViewById(R.id.topic_content);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
        judgementRecyclerView = (RecyclerView) rootView.findViewById(R.id.judgement_option_recycler_view);
    }



    /**
     * Each call replaces the adapter and click listener with new ones built from this topic.
     */
    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
        initView();
    }

    private void initView() {
        textTitle.setVisibility(View.GONE);
        topicContent.setText(topicBean.getTopic().trim());
        if (TextUtils.isEmpty(topicBean.getTopic())) {
            topicContent.setVisibility(View.GONE);
        }

        LinearLayoutManager optionlinearLayoutManager = new LinearLayoutManager(activity);

        judgementRecyclerView.setLayoutManager(optionlinearLayoutManager);
        judgementAdapter = new JudgementOptionAdapter(activity);
        judgementAdapter.setShowLine(showLine);
        judgementAdapter.setDoState(0);
        judgementRecyclerView.setAdapter(judgementAdapter);
        // The rows are built from this option list, and the click handler below updates the play
        // flags on the entries of topicBean.getOptionList().
        judgementAdapter.setNewData(topicBean.getOptionList());



        judgementAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               // Fetched from the adapter by position; the audio branch compares it by reference
               // with the entries of the topic's option list.
               final TopicOptionBean topicOptionBean= (TopicOptionBean) adapter.getItem(position);

                switch (view.getId()) {
                    case R.id.choice_option_audio:
                        // Every other option's flag is cleared first, so at most one row shows as
                        // playing after a tap.
                        for (TopicOptionBean topicOptionBean1 : topicBean.getOptionList()) {
                            if(topicOptionBean1!=topicOptionBean){
                                topicOptionBean1.setPlayState(false);
                            }

                        }
                        // A second tap on the playing option stops it. Any other tap starts this
                        // option's clip, and its flag becomes true only when onPlayStart fires.
                        if (topicOptionBean.isPlayState()) {
                            stopPlay();
                            topicOptionBean.setPlayState(false);
                        } else {
                            // The option URL is passed as both the url and the path argument.
                            playAudio(topicOptionBean.getOptionUrl(), topicOptionBean.getOptionUrl(), new MediaManger.OnPlayingProgressListener() {
                                @Override
                                public void onProgress(int max, int now) {

                                }

                                @Override
                                public void onPlayStart(int max) {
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
                        // Refreshes now so the flags cleared above show without waiting for a
                        // player callback.
                        uiHandler.sendEmptyMessage(101);
                        break;
                    case R.id.choice_option_image:
                        // Wraps the option's URL and type in a one-item list and opens the image
                        // browser at index 0.
                        AttachBean attachBean = new AttachBean();
                        attachBean.setUrl(topicOptionBean.getOptionUrl());
                        attachBean.setFileType(topicOptionBean.getOptionType());
                        Bundle bundle = new Bundle();
                        bundle.putInt("initImageBrowsePosition", 0);
                        ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                        mAttachImageList.add(attachBean);
                        bundle.putSerializable("filePathList", mAttachImageList);
                        Intent intent = new Intent(activity, BrowseImageFileActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        break;
                }
            }
        });
    }



    /**
     * Stops whatever is playing before starting, so starting one clip ends any other. An empty url
     * only stops playback, and the listener is never called.
     */
    public void playAudio(String audioUrl, String audioPath, MediaManger.OnPlayingProgressListener playListener) {
        stopPlay();

        if (!TextUtils.isEmpty(audioUrl)) {
                MediaManger.getInstance().playMp3(activity, audioUrl, playListener);
        }
    }

    /**
     * Releases the shared MediaManger instance; it runs before every new clip and on a second tap
     * of the playing option.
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
