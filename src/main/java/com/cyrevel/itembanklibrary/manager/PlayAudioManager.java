/*
 * A caller sets the path and the listener, calls initPlay to build a fresh MediaPlayer and start
 * preparing it, and then calls play. A play that comes before preparation ends is remembered in
 * playWhenPrepared and carried out from onPrepared. releasePlayer resets prepared,
 * playWhenPrepared and state together, and initPlay, stop and every error path all call it. Each
 * MediaPlayer callback and state change goes on to the AudioPlayListener together with the current
 * path.
 */
package com.cyrevel.itembanklibrary.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays one audio path through a MediaPlayer. Its state uses MediaManger's codes: PLAYING (2),
 * PAUSE (1), and STOP (3) once the audio has played to its end; stop() releases the player and
 * leaves IDLE (0), so the next path is loaded afresh.
 */
public class PlayAudioManager {
    public static final int IDLE = 0;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private String audioPath;
    private AudioPlayListener audioPlayListener;
    private boolean prepared = false;
    private boolean playWhenPrepared = false;
    private int state = IDLE;

    public PlayAudioManager(Context context) {
        this.context = context;
    }

    public int getState() {
        return state;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    /**
     * Loads the path; the audio is prepared in the background.
     */
    public void initPlay() {
        // Any earlier player is dropped first, so two calls to initPlay never leave two players
        // holding audio.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (audioPlayListener != null) {
                    audioPlayListener.onPrepared(audioPath, mp.getDuration(), mp.getCurrentPosition());
                }
                if (playWhenPrepared) {
                    play();
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (audioPlayListener != null) {
                    audioPlayListener.onSeekComplete(audioPath);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is kept, not released, and prepared stays true, so a later play()
                // starts the audio again from the beginning.
                state = MediaManger.STOP;
                if (audioPlayListener != null) {
                    audioPlayListener.onCompletion(audioPath);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion; fail has already released the player.
                fail("播放出错(" + what + "," + extra + ")");
                return true;
            }
        });
        try {
            if (audioPlayListener != null) {
                // The listener hears of the load before setDataSource runs, so a bad path reaches
                // it as onStartPrepared followed by onError.
                audioPlayListener.onStartPrepared(audioPath);
            }
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any exception in this block, including one thrown by the listener, releases the
            // player and reports its message.
            fail(e.getMessage());
        }
    }

    public void play() {
        // Without an earlier initPlay, or after stop or an error, play does nothing.
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            // Deferred: onPrepared calls play again once the audio is ready.
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        mediaPlayer.start();
        state = MediaManger.PLAYING;
        if (audioPlayListener != null) {
            audioPlayListener.onMediaPlay(audioPath);
        }
    }

    public void pause() {
        // Only a playing player pauses, and from IDLE, PAUSE or STOP no callback fires. A later
        // play() resumes from where the audio paused.
        if (mediaPlayer != null && state == MediaManger.PLAYING) {
            mediaPlayer.pause();
            state = MediaManger.PAUSE;
            if (audioPlayListener != null) {
                audioPlayListener.onMediaPause(audioPath);
            }
        }
    }

    public void stop() {
        // The listener gets onMediaPause only if audio was actually playing. stop always releases
        // the player, so playing again needs a new initPlay.
        if (mediaPlayer != null && state == MediaManger.PLAYING && audioPlayListener != null) {
            audioPlayListener.onMediaPause(audioPath);
        }
        releasePlayer();
    }

    public int getCurrentduration() {
        // While the audio is not prepared, the player may be null or still loading, so 0 is
        // returned without asking it.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void fail(String message) {
        releasePlayer();
        if (audioPlayListener != null) {
            audioPlayListener.onError(audioPath, message);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenPrepared = false;
        state = IDLE;
    }

    public interface AudioPlayListener {
        void onStartPrepared(String path);

        void onPrepared(String path, int duration, int currentduration);

        void onSeekComplete(String path);

        void onCompletion(String path);

        void onMediaPlay(String path);

        void onMediaPause(String path);

        void onError(String path, String errorMsg);
    }
}
