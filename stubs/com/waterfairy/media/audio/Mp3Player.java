package com.waterfairy.media.audio;

/*
 * Stand-in for the author's unpublished audio player: one MediaPlayer for the whole app. The
 * listener hears the duration when ready, the position while playing, and state 15 when the
 * audio has played to its end.
 */

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class Mp3Player {
    public static final int STATE_PLAYING = 11;
    public static final int STATE_STOPPED = 14;
    public static final int STATE_FINISHED = 15;
    private static final Mp3Player INSTANCE = new Mp3Player();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private onMp3PlayListener listener;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.OnPlaying(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    public static Mp3Player getInstance() {
        return INSTANCE;
    }

    public void setOnMp3PlayListener(onMp3PlayListener listener) {
        this.listener = listener;
    }

    public void play(final String path) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayReady(mp.getDuration());
                }
                mp.start();
                if (listener != null) {
                    listener.onPlayStateChanged(STATE_PLAYING, path);
                }
                handler.post(progress);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                if (listener != null) {
                    listener.onPlayStateChanged(STATE_FINISHED, path);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (listener != null) {
                    listener.onMp3PlayError(what, "播放出错");
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onMp3PlayError(0, e.getMessage());
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            release();
            if (listener != null) {
                listener.onPlayStateChanged(STATE_STOPPED, null);
            }
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface onMp3PlayListener {
        void onMp3PlayError(int state, String message);

        void onPlayStateChanged(int state, String message);

        void onPlayReady(int duration);

        void OnPlaying(int current, int duration);
    }
}
