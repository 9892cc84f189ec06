/*
 * Renders a list of answer attachments, where each row is an image or an audio clip and the item
 * layout holds one view for each kind. Tapping an image opens a full-screen browser on that single
 * image. An audio row's play button drives playback through the MediaManger singleton, which all
 * rows share, so starting or pausing any row releases whatever clip another row had playing. A
 * canClick flag, read as rows bind, can turn off the play buttons.
 */
package com.cyrevel.hcpapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.AnswerBean;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;
import com.cyrevel.itembanklibrary.ui.PlayBtnView;

import java.util.ArrayList;

public class AttchWorkAdapter extends BaseQuickAdapter<AnswerBean.Answer, BaseViewHolder> {
    private Context context;
    /**
     * Read only when an audio row binds, and only a false value is passed on to that row's play
     * button.
     */
    private boolean canClick = true;

    public AttchWorkAdapter(Context context) {
        super(R.layout.item_attch_image);
        this.context = context;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the state they were
     * bound with.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerBean.Answer item) {
        // Each branch sets the visibility of both views, because a recycled holder may still be
        // showing the other kind of attachment.
        switch (item.getType()) {
            case "image":
                helper.setVisible(R.id.img_attch, true);
                helper.setVisible(R.id.audio_attch, false);
                ImageView imageView = helper.getView(R.id.img_attch);
                Glide.with(context).load(item.getUrl()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The browser receives a one-element list, so 0 is the only valid start
                        // index.
                        bundle.putInt("initImageBrowsePosition", 0);
                        ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                        AttachBean attachBean = new AttachBean();
                        attachBean.setUrl(item.getUrl());
                        mAttachImageList.add(attachBean);
                        bundle.putSerializable("filePathList", mAttachImageList);
                        Intent intent = new Intent(context, BrowseImageFileActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            case "audio":
                helper.setVisible(R.id.img_attch, false);
                helper.setVisible(R.id.audio_attch, true);
                final PlayBtnView playBtnView = helper.getView(R.id.audio_attch);
                if (!canClick) {
                    playBtnView.setCanClick(false);
                }
                final String path = item.getUrl();
                playBtnView.setOnStatusChangeListener(new PlayBtnView.OnStatusChangeListener() {
                    @Override
                    public void play() {
                        // playAudio first releases any clip already playing, then plays this URL
                        // with the listener below driving the button's state.
                        playAudio(item.getUrl(), path, new MediaManger.OnPlayingProgressListener() {
                            @Override
                            public void onProgress(int total, int progress) {
                                //播放进度
                                if (progress == 0) {
                                    // A zero progress report is skipped, so the button keeps
                                    // whatever value it already shows.
                                    return;
                                }
                                // Progress becomes a percentage plus one: 500 of 2000 gives 25 + 1
                                // = 26, so any nonzero report shows at least 1.
                                playBtnView.setProgress((int) ((((float) progress) / total) * 100) + 1);
                            }

                            @Override
                            public void onPlayStart(int total) {
                                //开始播放
                                playBtnView.setPlaying(true);
                            }

                            @Override
                            public void onPlayStop() {
                                //播放停止
                                playBtnView.setPlaying(false);
                                // Stop, end and error all leave the button not playing, with its
                                // progress at zero.
                                playBtnView.setProgress(0);

                            }

                            @Override
                            public void onPlayEnd() {
                                //播放结束
                                playBtnView.setPlaying(false);
                                playBtnView.setProgress(0);

                            }

                            @Override
                            public void onPlayError(String message) {
                                //播放错误
                                playBtnView.setPlaying(false);
                                playBtnView.setProgress(0);


                            }
                        });


                    }

                    @Override
                    public void pause() {

                        // Pause releases the shared player outright, which also stops a clip
                        // started from any other row.
                        stopPlay();
                    }

                });
                break;
        }

    }

    public void playAudio(String path, String audioPath, MediaManger.OnPlayingProgressListener playListener) {

        // Releasing first keeps a new clip from overlapping one that another row started. An empty
        // or null path then leaves nothing playing.
        stopPlay();


        if (!TextUtils.isEmpty(path)) {
            MediaManger.getInstance().playMp3(context, path, playListener);


        }
    }

    public void stopPlay() {
        // Checks that the singleton accessor returned an instance before calling release on it.
        if (MediaManger.getInstance() != null)
            MediaManger.getInstance().release();
    }
}
