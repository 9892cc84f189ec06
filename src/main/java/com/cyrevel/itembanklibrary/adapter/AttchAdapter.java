/*
 * Renders AttachBean attachments in a list, drawing each row as an image thumbnail or an audio
 * play button according to getFileType(). The row layout is picked at construction, big or small.
 * In big mode, setNewData switches to a full-width layout when exactly one item is given. Tapping
 * an image opens BrowseImageFileActivity with that single item, unless its upload state is -1, in
 * which case the tap goes to OnUploadErrorClickListener. Audio rows drive the shared MediaManger
 * singleton: playAudio first releases it and then starts the new clip, and progress callbacks
 * update the row's PlayBtnView. Long presses on either view go to the base adapter's item
 * long-click listener.
 */
package com.cyrevel.itembanklibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.itembanklibrary.R;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;
import com.cyrevel.itembanklibrary.ui.PlayBtnView;

import java.util.ArrayList;
import java.util.List;

public class AttchAdapter extends BaseQuickAdapter<AttachBean, BaseViewHolder> {
    private Context context;
    /**
     * The default of true matches the big layout chosen by the one-argument constructor.
     */
    private boolean isBigLayout = true;
    private boolean canClick = true;
    /**
     * When true, each audio row starts playback as soon as it is bound.
     */
    private boolean autoPlay = false;
    private OnUploadErrorClickListener onUploadErrorClickListener;

    public AttchAdapter(Context context) {
        super(R.layout.item_attch_image_big);
        this.context = context;
    }

    public AttchAdapter(Context context, boolean isBig) {
        super(isBig ? R.layout.item_attch_image_big : R.layout.item_attch_image);
        this.context = context;
        this.isBigLayout = isBig;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setNewData(@Nullable List<AttachBean> data) {
        if (isBigLayout) {
            // A list of exactly one attachment uses item_attch_image_match. Null, empty or longer
            // lists use item_attch_image_big. Small-layout adapters never change their layout
            // here.
            mLayoutResId = data != null && data.size() == 1 ? R.layout.item_attch_image_match : R.layout.item_attch_image_big;
        }
        super.setNewData(data);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AttachBean item) {
        View upImage = helper.getView(R.id.iv_upload_tag);
        // -1 marks a failed upload
        if (item.getUploadState() == -1) {
            upImage.setVisibility(View.VISIBLE);
        } else {
            upImage.setVisibility(View.GONE);
        }

        Log.i(TAG, "type: " + item.getFileType());
        // Only "image" and "audio" are handled, and a row of any other type keeps its views as
        // they were.
        switch (item.getFileType()) {
            case "image":
                helper.setVisible(R.id.img_attch, true);
                helper.setVisible(R.id.audio_attch, false);
                // Row views are reused between types, so the listener left by an earlier audio
                // binding is cleared here.
                helper.getView(R.id.audio_attch).setOnLongClickListener(null);
                ImageView imageView = helper.getView(R.id.img_attch);
                // When an item has no remote URL, the thumbnail is loaded from the local file path
                // instead.
                if (TextUtils.isEmpty(item.getUrl())) {

                    Glide.with(context).load(item.getFileSdCardPath()).into(imageView);
                } else {
                    Glide.with(context).load(item.getUrl()).into(imageView);

                }
                // The adapter position is captured at bind time and passed later to the long-click
                // handler.
                imageView.setOnLongClickListener(getLongClickListener(helper.getAdapterPosition()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUploadState() == -1) {
                            if (onUploadErrorClickListener != null) {
                                onUploadErrorClickListener.onErrorClick(helper.getAdapterPosition(), item);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            // The viewer receives a one-item list, so its start index is always 0.
                            bundle.putInt(BrowseImageFileActivity.initImageBrowsePosition, 0);
                            ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                            mAttachImageList.add(item);
                            bundle.putSerializable(BrowseImageFileActivity.filePathList, mAttachImageList);
                            Intent intent = new Intent(context, BrowseImageFileActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case "audio":
                helper.getView(R.id.audio_attch).setOnLongClickListener(getLongClickListener(helper.getAdapterPosition()));
                helper.getView(R.id.img_attch).setOnLongClickListener(null);
                helper.setVisible(R.id.img_attch, false);
                helper.setVisible(R.id.audio_attch, true);

                final PlayBtnView playBtnView = helper.getView(R.id.audio_attch);
                // This only turns clicking off and never turns it back on.
                if (!canClick) {
                    playBtnView.setCanClick(false);
                }
                final String path = item.getUrl();
                if (autoPlay) {
                    // Playback reads getBrowFileUrl(). The value from getUrl() is handed to
                    // playAudio alongside it.
                    playAudio(item.getBrowFileUrl(), path, new MediaManger.OnPlayingProgressListener() {
                        @Override
                        public void onProgress(int duration, int currentDuration) {
                            if (currentDuration == 0)
                                return;
                            // Progress is a percentage plus one. For example, 2500 ms played out
                            // of 10000 ms gives 25 + 1 = 26. A zero position is skipped, so the
                            // bar stays at its reset value until playback advances.
                            int progress = (int) (((float) currentDuration / (float) duration)
                                * 100f) + 1;
                            playBtnView.setProgress(progress);
                        }

                        @Override
                        public void onPlayStart(int duration) {
                            // Stop, end and error all set the same idle state: not playing and
                            // progress 0.
                            playBtnView.setPlaying(true);
                        }

                        @Override
                        public void onPlayStop() {
                            playBtnView.setPlaying(false);
                            playBtnView.setProgress(0);
                        }

                        @Override
                        public void onPlayEnd() {
                            playBtnView.setPlaying(false);
                            playBtnView.setProgress(0);
                        }

                        @Override
                        public void onPlayError(String error) {
                            playBtnView.setPlaying(false);
                            playBtnView.setProgress(0);
                        }
                    });

                }
                // Tapping play starts the clip through playAudio with the same progress handling
                // as autoplay, and tapping pause releases the shared player.
                playBtnView.setOnStatusChangeListener(new PlayBtnView.OnStatusChangeListener() {
                    @Override
                    public void play() {
                        playAudio(item.getBrowFileUrl(), path, new MediaManger.OnPlayingProgressListener() {
                            @Override
                            public void onProgress(int duration, int currentDuration) {
                                if (currentDuration == 0)
                                    return;
                                int progress = (int) (((float) currentDuration / (float) duration)
                                    * 100f) + 1;
                                playBtnView.setProgress(progress);
                            }

                            @Override
                            public void onPlayStart(int duration) {
                                playBtnView.setPlaying(true);
                            }

                            @Override
                            public void onPlayStop() {
                                playBtnView.setPlaying(false);
                                playBtnView.setProgress(0);
                            }

                            @Override
                            public void onPlayEnd() {
                                playBtnView.setPlaying(false);
                                playBtnView.setProgress(0);
                            }

                            @Override
                            public void onPlayError(String error) {
                                playBtnView.setPlaying(false);
                                playBtnView.setProgress(0);
                            }
                        });

                    }

                    @Override
                    public void pause() {
                        stopPlay();
                    }
                });
                break;
        }
    }

    private View.OnLongClickListener getLongClickListener(final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the view's click listener does not
                // also fire.
                getOnItemLongClickListener().onItemLongClick(AttchAdapter.this, v, position);
                return true;
            }
        };
    }

    /**
     * The current playback is released even when url is empty, so an empty URL stops any audio and
     * starts nothing.
     */
    public void playAudio(String url, String path, MediaManger.OnPlayingProgressListener onPlayingProgressListener) {
        stopPlay();
        if (!TextUtils.isEmpty(url)) {
            MediaManger.getInstance().playMp3(context, url, onPlayingProgressListener);
        }
    }

    public void stopPlay() {
        // MediaManger is released only when getInstance() returns non-null.
        if (MediaManger.getInstance() != null) {
            MediaManger.getInstance().release();
        }
    }

    public OnUploadErrorClickListener getOnUploadErrorClickListener() {
        return onUploadErrorClickListener;
    }

    public void setOnUploadErrorClickListener(OnUploadErrorClickListener onUploadErrorClickListener) {
        this.onUploadErrorClickListener = onUploadErrorClickListener;
    }

    /**
     * Receives the adapter position and the item when an image whose upload state is -1 is tapped.
     */
    public interface OnUploadErrorClickListener {
        void onErrorClick(int position, AttachBean attachBean);
    }
}
