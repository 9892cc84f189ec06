/*
 * Tests answers made from pictures and recordings. They cover the subjective question's picker,
 * camera and recorder uploads, a failed upload and its retry, and the oral reading question's
 * scored recording. The public static helpers feed the emulated microphone, make a picture file
 * from the stub server's media and answer the image selector, and TeacherMarkingTest reuses them.
 * Uploaded files are downloaded again from the URLs the beans receive and compared byte for byte,
 * or checked for an MP3 header. The microphone source sleeps, so recording needs real time: the
 * tests sleep between start and stop, then poll with StubServer.waitFor.
 */
package com.cyrevel.hcpapplication.fragment;

import static com.cyrevel.hcpapplication.activity.ExamScreenTest.page;
import static com.cyrevel.hcpapplication.fragment.TypedAnswersTest.examAt;
import static com.cyrevel.hcpapplication.fragment.TypedAnswersTest.topic;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.activity.ExamceActivity;
import com.cyrevel.hcpapplication.activity.LoginActivityTest;
import com.cyrevel.hcpapplication.widget.NoScrollViewPager;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.cyrevel.itembanklibrary.bean.SpeechValuationBean;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.manager.MediaManger;
import com.waterfairy.imageselect.ImageSelectorActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RecordedAnswersTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * The microphone hears a loud tone, in real time.
     */
    public static void toneOnTheMicrophone() {
        // Installs an audio source for Robolectric's AudioRecord shadow. Recordings started after
        // this call read the tone generated below.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples, low byte first and then high byte. The
                // bound stops before a trailing odd byte. An amplitude of 8000, against the 32767
                // maximum, gives a loud sine. The phase uses the byte index i, so it advances 0.5
                // radian per sample.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short sample = (short) (8000 * Math.sin(i / 4.0));
                    audioData[i] = (byte) sample;
                    audioData[i + 1] = (byte) (sample >> 8);
                }
                try {
                    // Sleeping size/32 ms paces reads at 32 bytes per millisecond, so a 3200-byte
                    // read takes 100 ms. That is the byte rate of 16-bit mono audio at 16000
                    // samples per second.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the recording thread can still see that it
                    // was asked to stop.
                    Thread.currentThread().interrupt();
                }
                // Returning size tells the recorder that every requested byte was filled.
                return size;
            }
        });
    }

    /**
     * A picture file, as the picker or camera would leave it.
     */
    public static String picture() throws Exception {
        // The file lives in the app's cache directory and holds the stub server's pic1.png bytes,
        // so uploads send real image data.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (InputStream in = new URL(StubServer.media("pic1.png")).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file.getPath();
    }

    /**
     * Answers the picker or camera that the activity started with the paths, as the selector does.
     */
    public static void pick(Activity activity, String... paths) {
        // Takes the activity's latest start-for-result through LoginActivityTest's helper and
        // checks that it targets ImageSelectorActivity. The result is then delivered with the
        // paths under "data" and an empty "options_tag".
        ShadowActivity.IntentForResult started = LoginActivityTest.startedForResult(activity);
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<String> list = new ArrayList<>(java.util.Arrays.asList(paths));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", list).putExtra("options_tag", ""));
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void subjectAnswerUploadsPicturesAndRecordings() throws Exception {
        ExamceActivity exam = examAt(14);
        View page = page(exam);
        TopicBean subject = topic(exam, 14);
        page.findViewById(R.id.iv_get_img).performClick();
        String path = picture();
        // Appending 1,200,000 zero bytes makes a file of over a megabyte. The byte-for-byte
        // comparison below then checks that the whole large file went up.
        Files.write(new File(path).toPath(), new byte[1_200_000], StandardOpenOption.APPEND);
        pick(exam, path);
        RecyclerView answers = page.findViewById(R.id.answer_recycler_view);
        assertEquals(1, subject.getZhuGuanAttachList().size());
        // The latest dialog is the upload progress dialog, and its content text must start with
        // the expected prefix while the upload runs.
        TextView loading = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertTrue(loading.getText().toString().startsWith("附件上传中"));
        AttachBean picture = subject.getZhuGuanAttachList().get(0);
        StubServer.waitFor(() -> !picture.getUrl().isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), download(picture.getUrl()));

        // Without the camera permission, the photo button only shows a toast. After camera and
        // microphone are granted, it opens the selector, and the new photo is read at index 0.
        page.findViewById(R.id.iv_take_photo).performClick();
        assertEquals("请打开拍照权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.iv_take_photo).performClick();
        pick(exam, picture());
        StubServer.waitFor(() -> !subject.getZhuGuanAttachList().get(0).getUrl().isEmpty());

        // The tone source must be in place before tvRecord starts the recording.
        toneOnTheMicrophone();
        page.findViewById(R.id.iv_record).performClick();
        AlertDialogLess recorder = new AlertDialogLess(ShadowDialog.getLatestDialog());
        // The recorder shows 10:00 before it starts and counts down, as the 09:59 check further on
        // shows.
        assertEquals("10:00", recorder.text(R.id.tvRecordTime));
        recorder.tap(R.id.tvRecord);
        // 300 ms of real time lets the sleeping source deliver audio before the second tap stops
        // the recording.
        Thread.sleep(300);
        recorder.tap(R.id.tvRecord);
        // The finished recording is the third attachment and is read at index 0 once its upload
        // has set a URL.
        StubServer.waitFor(() -> subject.getZhuGuanAttachList().size() == 3 && !subject.getZhuGuanAttachList().get(0).getUrl().isEmpty());
        AttachBean recording = subject.getZhuGuanAttachList().get(0);
        assertEquals("audio", recording.getFileType());
        byte[] mp3 = download(recording.getUrl());
        // An MP3 file starts either with a frame sync byte 0xff or with an "ID3" tag header, so
        // either one passes.
        assertTrue("an MP3 frame", (mp3[0] & 0xff) == 0xff || new String(mp3, 0, 3).equals("ID3"));
        // The question's answer is a JSON array, and its first entry carries the recording's URL.
        assertEquals(recording.getUrl(), new JSONArray(topic(exam, 14).toTopicResult().getAnswer()).getJSONObject(0).getString("url"));

        // A long press on the item at position 2 asks for confirmation, and the positive button
        // removes it, leaving two attachments.
        answers.getLayoutManager().findViewByPosition(2).findViewById(R.id.img_attch).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该图片或录音?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subject.getZhuGuanAttachList().size());

        page.findViewById(R.id.iv_record).performClick();
        ((View) recorder.dialog.findViewById(R.id.icon_close).getParent()).performClick();
        assertFalse("a tap beside the recorder closes it again", recorder.dialog.isShowing());
        // Asia/Kolkata is five and a half hours from UTC, so the 09:59 reading passes only if the
        // countdown does not shift with the default zone. The finally block puts the zone back for
        // the other tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            page.findViewById(R.id.iv_record).performClick();
            recorder.tap(R.id.tvRecord);
            // One second of looper time moves the countdown from 10:00 to 09:59.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("09:59", recorder.text(R.id.tvRecordTime));
        } finally {
            TimeZone.setDefault(zone);
        }
        ((NoScrollViewPager) exam.findViewById(R.id.fragment_view_pager)).setCurrentItem(19, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("leaving the question ends its recording", recorder.dialog.isShowing());
    }

    @Test
    public void aFailedUploadIsMarkedAndATapRetries() throws Exception {
        ExamceActivity exam = examAt(14);
        View page = page(exam);
        TopicBean subject = topic(exam, 14);
        String path = picture();
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // The picture file is deleted before it is picked, so its upload fails. The bean marks
        // this with upload state -1, and the list item shows iv_upload_tag.
        Files.delete(new File(path).toPath());
        page.findViewById(R.id.iv_get_img).performClick();
        pick(exam, path);
        StubServer.waitFor(() -> subject.getZhuGuanAttachList().get(0).getUploadState() == -1);
        RecyclerView answers = page.findViewById(R.id.answer_recycler_view);
        View item = answers.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_upload_tag).getVisibility());

        // Restoring the same bytes and tapping the failed item retries the upload. The URL fills
        // in and the marker hides again.
        Files.write(new File(path).toPath(), bytes);
        item.findViewById(R.id.img_attch).performClick();
        StubServer.waitFor(() -> !subject.getZhuGuanAttachList().get(0).getUrl().isEmpty());
        StubServer.waitFor(() -> answers.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_upload_tag).getVisibility() == View.GONE);

        // With the server stopped, a new recording cannot upload, so it stays at state -1 with
        // only its local file.
        server.stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        toneOnTheMicrophone();
        page.findViewById(R.id.iv_record).performClick();
        AlertDialogLess recorder = new AlertDialogLess(ShadowDialog.getLatestDialog());
        recorder.tap(R.id.tvRecord);
        Thread.sleep(300);
        recorder.tap(R.id.tvRecord);
        StubServer.waitFor(() -> subject.getZhuGuanAttachList().size() == 2 && subject.getZhuGuanAttachList().get(0).getUploadState() == -1);
        AttachBean take = subject.getZhuGuanAttachList().get(0);
        // ShadowMediaPlayer can prepare a data source only if media info was registered for it.
        // Registering the local path with a 1000 ms length lets the unsent recording play from the
        // device.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getFileSdCardPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        StubServer.waitFor(() -> answers.getLayoutManager().findViewByPosition(0).findViewById(R.id.audio_attch).getVisibility() == View.VISIBLE);
        answers.getLayoutManager().findViewByPosition(0).findViewById(R.id.audio_attch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a recording not yet sent plays from the device", MediaManger.PLAYING, MediaManger.getInstance().getState());
    }

    @Test
    public void oralReadingRecordsScoresAndPlaysTheTake() throws Exception {
        ExamceActivity exam = examAt(12);
        View page = page(exam);
        TopicBean reading = topic(exam, 12);
        ImageView record = page.findViewById(R.id.imgRecord);
        ImageView play = page.findViewById(R.id.imgPlay);
        // The play button stays hidden until a take exists.
        assertEquals(View.GONE, play.getVisibility());
        record.performClick();
        // Without the microphone and storage permissions, the record button only shows a toast.
        assertEquals("请先打开录音与存储权限!", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        toneOnTheMicrophone();
        record.performClick();
        assertEquals("开始录音!", ShadowToast.getTextOfLatestToast());
        // While recording, the record button's background animation is running.
        assertTrue(((AnimationDrawable) record.getBackground()).isRunning());
        Thread.sleep(300);
        record.performClick();
        StubServer.waitFor(() -> play.getVisibility() == View.VISIBLE);
        SpeechValuationBean take = reading.getSpeechValuationBean();
        // The WAV file must be longer than its 44-byte header, so it holds some audio.
        assertTrue(new File(take.getLocalWavVoicePath()).length() > 44);
        assertTrue(take.getLocalMP3VoicePath().endsWith(".mp3"));
        // The answer is the rounded score as a string, and the loud tone must score above 50.
        assertEquals(String.valueOf(Math.round(take.getSpeechEvaluationScore())), reading.toTopicResult().getAnswer());
        assertTrue(take.getSpeechEvaluationScore() > 50);

        // The MP3 take is registered as 500 ms long so the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getLocalMP3VoicePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        play.performClick();
        // Playing shows the pause icon. After one second, longer than the 500 ms take, playback
        // has ended and the play icon is back.
        assertEquals(R.drawable.icon_oral_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.icon_oral_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // With an empty topic text, recording is refused with a toast, and the earlier take still
        // plays.
        reading.setTopic("");
        record.performClick();
        assertEquals("口语评测题目异常!", ShadowToast.getTextOfLatestToast());
        play.performClick();
        assertEquals("the earlier take still plays", R.drawable.icon_oral_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Question index 13 gets the same empty-topic check. The pager is moved there first so its
        // page is the current one.
        TopicBean word = topic(exam, 13);
        word.setTopic("");
        ((NoScrollViewPager) exam.findViewById(R.id.fragment_view_pager)).setCurrentItem(13, false);
        shadowOf(Looper.getMainLooper()).idle();
        page(exam).findViewById(R.id.imgRecord).performClick();
        assertEquals("口语评测题目异常!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The views of a dialog that is no AlertDialog.
     */
    static class AlertDialogLess {
        /**
         * The tests also read this field directly to check whether the dialog is still showing.
         */
        private final android.app.Dialog dialog;

        AlertDialogLess(android.app.Dialog dialog) {
            this.dialog = dialog;
        }

        String text(int id) {
            return ((TextView) dialog.findViewById(id)).getText().toString();
        }

        void tap(int id) {
            dialog.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
