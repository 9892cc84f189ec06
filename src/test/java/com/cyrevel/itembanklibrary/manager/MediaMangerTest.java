/*
 * Exercises the MediaManger singleton against Robolectric's shadow MediaPlayer: play, release,
 * replay with another URL or listener, pause, and play to the end. Listeners from one factory log
 * their callbacks into events and their names into progress. Every test calls release before
 * playing, and tearDown calls it after. Checks that expect a callback idle the main looper first,
 * so queued shadow-player events have run.
 */
package com.cyrevel.itembanklibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaMangerTest {
    /**
     * Ordered log shared by all listeners; tests read fixed indices, 0 being the first start and 1
     * the stop after it.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> progress = new ArrayList<>();
    private final MediaManger.OnPlayingProgressListener listener = listener("first");

    /**
     * Only onProgress records name, so listeners can be told apart solely by their progress
     * entries.
     */
    private MediaManger.OnPlayingProgressListener listener(String name) {
        return new MediaManger.OnPlayingProgressListener() {
            @Override
            public void onProgress(int duration, int currentDuration) {
                progress.add(name);
            }

            @Override
            public void onPlayStart(int duration) {
                events.add("start " + duration);
            }

            @Override
            public void onPlayStop() {
                events.add("stop");
            }

            @Override
            public void onPlayEnd() {
                events.add("end");
            }

            @Override
            public void onPlayError(String error) {
                events.add("error");
            }
            };
    }

    @Before
    public void setUp() {
        // MediaInfo(3000, 0) is a 3000 ms duration with no preparation delay; the 'start 3000' and
        // 'start 5000' checks expect these durations in onPlayStart.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/a.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/b.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        MediaManger.getInstance().release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPlayAfterReleaseLoadsItsOwnAudio() {
        MediaManger manger = MediaManger.getInstance();
        manger.release();
        manger.playMp3(RuntimeEnvironment.getApplication(), "http://127.0.0.1/a.mp3", listener);
        idle();
        assertEquals(MediaManger.PLAYING, manger.getState());
        assertEquals("start 3000", events.get(0));

        manger.release();
        assertEquals("stop", events.get(1));
        manger.playMp3(RuntimeEnvironment.getApplication(), "http://127.0.0.1/b.mp3", listener);
        idle();
        assertEquals("start 5000", events.get(2));
        // The player must now hold b.mp3, so a play after release loads the new URL instead of
        // keeping a.mp3.
        assertEquals(DataSource.toDataSource("http://127.0.0.1/b.mp3"), shadowOf(manger.getMediaplayer()).getDataSource());

        manger.playMp3(RuntimeEnvironment.getApplication(), "http://127.0.0.1/a.mp3", listener("second"));
        idle();
        // Dropping earlier entries leaves only ticks from the 300 ms window, so the last one shows
        // which listener the third play, made without release, reports to.
        progress.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("the later play's listener hears the progress", "second", progress.get(progress.size() - 1));
    }

    @Test
    public void pauseAndEndOfAudio() {
        MediaManger manger = MediaManger.getInstance();
        manger.release();
        manger.playMp3(RuntimeEnvironment.getApplication(), "http://127.0.0.1/a.mp3", listener);
        idle();
        // Pause must report stop and leave the shadow player PAUSED rather than released.
        manger.pauseMp3();
        assertEquals(MediaManger.PAUSE, manger.getState());
        assertEquals("stop", events.get(1));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(manger.getMediaplayer()).getState());

        manger.playMp3(RuntimeEnvironment.getApplication(), "http://127.0.0.1/a.mp3", listener);
        idle();
        // 3100 ms passes the 3000 ms registered for a.mp3, so playback completes and the manager
        // must report end and be back in STOP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("end", events.get(events.size() - 1));
        assertEquals(MediaManger.STOP, manger.getState());
    }
}
