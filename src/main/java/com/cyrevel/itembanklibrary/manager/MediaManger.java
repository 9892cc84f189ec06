/*
 * Singleton wrapper that plays one audio file at a time through a lazily created PlayAudioManager
 * and reports progress to a caller's listener. Playback starts in playMp3 or playNewMp3, and
 * PlayListener turns the player's callbacks into listener calls. When playback is prepared, a
 * Handler loop starts polling the position every 100 ms until it reaches the duration. pauseMp3,
 * release and completion stop that loop, and playMp3 restarts it. The state field and the handler
 * are shared by every caller of getInstance.
 */
package com.cyrevel.itembanklibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaManger {

    private static final String TAG = "mediaManager";
    /**
     * Created eagerly, so every caller shares one player, one state and one polling handler.
     */
    private static final MediaManger MEDIA_MANGER = new MediaManger();

    private PlayAudioManager playAudioManager;
    private Context context;
    private int state;
    private String lastPath;
    private Handler handler;
    private boolean showMsg = true;

    /**
     * These values are also compared against PlayAudioManager.getState(), so both classes must use
     * the same numbering.
     */
    public static final int PAUSE = 1;
    public static final int PLAYING = 2;
    public static final int STOP = 3;

    public int getState() {
        return state;
    }

    public static MediaManger getInstance() {
        return MEDIA_MANGER;
    }

    public void setShowState(boolean show) {
        this.showMsg = show;
    }

    /**
     * When the player is not STOPPED, it sets the path and listener and re-initialises before
     * playing. When it is STOPPED, it only restarts the existing polling loop, and play() then
     * resumes whatever is already loaded.
     */
    public void playMp3(Context context, String path, final OnPlayingProgressListener progressListener) {
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(context);
        }
            if (playAudioManager.getState() != STOP) {
                playAudioManager.setAudioPath(path);
                playAudioManager.setAudioPlayListener(new PlayListener(progressListener));
                playAudioManager.initPlay();
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
            playAudioManager.play();

            state = PLAYING;

    }

    /**
     * Stops any current playback first, then takes the same branches as playMp3.
     */
    public void playNewMp3(Context context, String path, final OnPlayingProgressListener progressListener) {
        if (playAudioManager == null) {
            playAudioManager = new PlayAudioManager(context);
        } else {
            playAudioManager.stop();
        }

        if (playAudioManager.getState() != STOP) {
            playAudioManager.setAudioPath(path);
            playAudioManager.setAudioPlayListener(new PlayListener(progressListener));
            playAudioManager.initPlay();
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
        playAudioManager.play();

        state = PLAYING;

    }

    /**
     * Removing the previous handler's pending message 0 first keeps a single polling loop running.
     */
    private void setHandler(final OnPlayingProgressListener progressListener, final int duration) {
        if (handler != null) {
            handler.removeMessages(0);
        }
        // A new handler for each play reports to that play's listener. The no-argument
        // Handler binds to the calling thread's looper, so callbacks run on that thread.
        handler = new Handler() {
            // Each message reads both positions fresh from the player. For example, at 3000 of
            // 3000 ms it reports once more and then stops rescheduling, so the final progress call
            // always shows the end.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Safe to dereference only because this handler is created from onPrepared, after
                // playAudioManager exists.
                int currentduration = playAudioManager.getCurrentduration();
                int duration = playAudioManager.getDuration();
                progressListener.onProgress(duration, currentduration);
                if (currentduration >= duration) {
                    return;
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(0, 100);
                    }
                }
            }
        };

        // The first poll comes 50 ms after preparation, and later polls come at 100 ms intervals.
        handler.sendEmptyMessageDelayed(0, 50);
    }

    public void playMp3(Context context, String path) {
        // With a null listener, PlayListener skips setHandler, so no progress polling runs for
        // this playback.
        playMp3(context, path, null);
    }

    /**
     * Acts only when the player reports PLAYING. Removing message 0 freezes progress reporting
     * until playMp3 sends a new one.
     */
    public void pauseMp3() {
        if (playAudioManager != null && playAudioManager.getState() == PLAYING) {
            playAudioManager.pause();
            state = PAUSE;
            if (handler != null) {
                handler.removeMessages(0);
            }
        }

    }

    public void release() {
        if (handler != null) {
            handler.removeMessages(0);
            // Clearing the handler stops playMp3's STOP branch from restarting polling until a
            // later onPrepared creates a new handler.
            handler = null;
        }
        if (playAudioManager != null) {
            playAudioManager.stop();
        }

        state = STOP;
    }

    /**
     * get audio Duration
     *
     * @param activity
     * @param path
     * @param listener
     */
    private void initMediaPlayer(final Activity activity, final String path,
                                 final OnGetMediaDurationListener listener) {
        // Preparation is posted to the activity's UI thread. The result arrives later, through the
        // listener.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    // The prepared listener is attached after prepareAsync, on the same thread.
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(
                                        MediaPlayer mediaPlayerTemp) {
                                    int duration = mediaPlayerTemp.getDuration();
                                    // A duration of -1 or that fixed value is reported as 0.
                                    if (duration == 314835072 || duration == -1) {
                                        duration = 0;
                                    }
                                    listener.getDuration(path, duration);
                                    // The temporary player exists only to read the duration, so it
                                    // is released right after reporting.
                                    mediaPlayerTemp.release();
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the data source cannot be set, the listener still gets a 0 duration.
                    listener.getDuration(path, 0);
                }
            }
        });
    }

    public String getTimeString(long duration, String secondFormat) {
        // Treats the millisecond count as an epoch instant formatted in the default time zone. For
        // example, 65000 with "mm:ss" gives "01:05" where the zone offset is a whole number of
        // hours.
        Date date = new Date(duration);
        SimpleDateFormat formatter = new SimpleDateFormat(secondFormat);
        return formatter.format(date);
    }

    public interface OnGetMediaDurationListener {
        void getDuration(String path, int duration);

        void getError();
    }

    public interface OnDownLoadMediaListener {
        void onDownSuccess(String path);

        void onDownFailed();
    }

    public interface OnPlayingProgressListener {
        /**
         * @param duration        音频总时间
         * @param currentDuration 当前播放时间
         */
        void onProgress(int duration, int currentDuration);

        void onPlayStart(int duration);

        void onPlayStop();

        void onPlayEnd();


        void onPlayError(String mssg);
    }

    /**
     * Needs an earlier playMp3 or playNewMp3 call, because playAudioManager is only created there.
     */
    public MediaPlayer getMediaplayer() {
        return playAudioManager.getMediaPlayer();
    }

    /**
     * Bridges PlayAudioManager callbacks to the caller's listener, and keeps the shared state and
     * polling in step with them.
     */
    private class PlayListener implements PlayAudioManager.AudioPlayListener {
        private OnPlayingProgressListener listener;

        public PlayListener(OnPlayingProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStartPrepared(String path) {

        }

        @Override
        public void onPrepared(String path, int duration, int currentduration) {

            if (listener != null) {
                // Polling starts only once the duration is known, and only when someone is
                // listening.
                setHandler(listener, duration);
                listener.onPlayStart(duration);
            }
        }

        @Override
        public void onSeekComplete(String path) {

        }

        @Override
        public void onCompletion(String path) {
            if (listener != null) {
                listener.onPlayEnd();
            }
            // Marking STOP and cancelling the poll means the next playMp3 takes its STOP branch.
            state = STOP;
            if (handler != null) {
                handler.removeMessages(0);
            }
        }

        @Override
        public void onMediaPlay(String path) {

        }

        @Override
        public void onMediaPause(String path) {
            // A pause reported by the player reaches the caller as onPlayStop.
            if (listener != null) {
                listener.onPlayStop();
            }
        }

        @Override
        public void onError(String path, String errorMsg) {
            if (listener != null) {
                listener.onPlayError(errorMsg);
            }
        }
    }
}
