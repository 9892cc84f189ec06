/*
 * Drives the teacher's marking screen against the StubServer rule. openMarking logs a teacher in
 * through the home screen, taps an exam row and builds TeacherMainActivity from the intent the
 * home started. It then waits until the title and the four-entry level list have loaded. The
 * static helpers read text, fetch lists and click views after letting the main looper run, so
 * queued UI work lands before each tap. The tests cover loading, moving between classes and
 * students, level comments, attachments, submitting an evaluation, and a student's submitted exam
 * arriving for marking.
 */
package com.cyrevel.hcpapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.fragment.RecordedAnswersTest;
import com.cyrevel.itembanklibrary.bean.AttachBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherMarkingTest {
    /**
     * Each test gets its own StubServer through this rule. The stop() call in
     * attachmentsNeedAStudentAndGoUp ends it partway through that test.
     */
    @Rule
    public StubServer server = new StubServer();

    /**
     * The teacher logs in and opens the seed exam for marking from the teacher home.
     */
    static TeacherMainActivity openMarking() throws Exception {
        return openMarking(0);
    }

    /**
     * exam is the row position in the home's exam list, and aSubmittedExamComesToTheTeacher uses
     * position 2. The wait polls until the class-student title is non-empty and the level list
     * shows four children, so callers always start from a loaded screen.
     */
    static TeacherMainActivity openMarking(int exam) throws Exception {
        TeacherHomeActivity home = HomeScreensTest.home("teacher1", R.id.rcv_exceam);
        ((RecyclerView) home.findViewById(R.id.rcv_exceam)).getLayoutManager().findViewByPosition(exam).performClick();
        // getNextStartedActivity removes the intent the click queued, so it is read once per tap.
        Intent intent = shadowOf(home).getNextStartedActivity();
        TeacherMainActivity marking = Robolectric.buildActivity(TeacherMainActivity.class, intent).setup().get();
        StubServer.waitFor(() -> text(marking, R.id.exam_title).length() > 0 && list(marking, R.id.rcv_level).getChildCount() == 4);
        return marking;
    }

    static String text(TeacherMainActivity marking, int id) {
        return ((TextView) marking.findViewById(id)).getText().toString();
    }

    static RecyclerView list(TeacherMainActivity marking, int id) {
        return marking.findViewById(id);
    }

    static void tap(TeacherMainActivity marking, int id) {
        // Idling first runs any posted work, such as adapter updates from earlier responses, so
        // the click hits the current state of the screen.
        shadowOf(Looper.getMainLooper()).idle();
        marking.findViewById(id).performClick();
    }

    static void tapItem(TeacherMainActivity marking, int listId, int position) {
        // Advancing the main looper by 100 ms also runs delayed posts before the row is looked up.
        // findViewByPosition gives null for a row that is not laid out, and the click would then
        // throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list(marking, listId).getLayoutManager().findViewByPosition(position).performClick();
    }

    @Test
    public void loadShowsTheClassesStudentsAndTheFirstAnswer() throws Exception {
        // The seed data has two classes, two students in the first class and two works for the
        // first student. text_number reads as position/total, here 1/2.
        TeacherMainActivity marking = openMarking();
        assertEquals("三年级数学期中", text(marking, R.id.text_title));
        assertEquals("三年级1班-张小红", text(marking, R.id.exam_title));
        assertEquals("1/2", text(marking, R.id.text_number));
        assertEquals(2, list(marking, R.id.rcv_class).getAdapter().getItemCount());
        assertEquals(2, list(marking, R.id.rcv_student).getAdapter().getItemCount());
        RecyclerView works = list(marking, R.id.rcv_works);
        assertEquals(2, works.getAdapter().getItemCount());
        ImageView picture = works.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_attch);
        // Pictures load asynchronously, so the drawable is polled rather than asserted at once.
        StubServer.waitFor(() -> picture.getDrawable() != null);
        // The second work is audio, and the shared helper checks that it plays the server's
        // tone1.mp3.
        ExamScreenTest.playsFromServer(works.getLayoutManager().findViewByPosition(1).findViewById(R.id.audio_attch), "tone1.mp3");
        // For a student not yet evaluated, text_idea stays hidden and the comment box is empty.
        assertEquals(View.GONE, marking.findViewById(R.id.text_idea).getVisibility());
        assertEquals("", text(marking, R.id.edit_content));
    }

    @Test
    public void classesTabsAndArrowsMoveBetweenStudents() throws Exception {
        TeacherMainActivity marking = openMarking();
        // At the first student, the back arrow only toasts. The forward arrow moves to the second
        // of two students and sets the counter to 2/2. At the end, the forward arrow toasts again.
        tap(marking, R.id.img_last);
        assertEquals("前面没有学生了", ShadowToast.getTextOfLatestToast());
        tap(marking, R.id.img_ext);
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("赵小刚"));
        assertEquals("2/2", text(marking, R.id.text_number));
        tap(marking, R.id.img_ext);
        assertEquals("后面没有学生了", ShadowToast.getTextOfLatestToast());

        // img_draw is tapped before a student row is picked from rcv_student. Picking row 0 brings
        // the first student back.
        tap(marking, R.id.img_draw);
        tapItem(marking, R.id.rcv_student, 0);
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("张小红"));

        // Switching to the second class loads that class's student. Unlike the first class, this
        // one shows text_idea.
        tapItem(marking, R.id.rcv_class, 1);
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("钱小丽"));
        assertEquals(View.VISIBLE, marking.findViewById(R.id.text_idea).getVisibility());

        // text_over switches to the evaluated list. This class has none, so the list empties and
        // text_sure hides. text_no switches back to the pending list, where the counter reads 1/1.
        tap(marking, R.id.text_over);
        StubServer.waitFor(() -> list(marking, R.id.rcv_student).getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, marking.findViewById(R.id.text_sure).getVisibility());
        tap(marking, R.id.text_no);
        StubServer.waitFor(() -> "1/1".equals(text(marking, R.id.text_number)));
    }

    @Test
    public void aLevelBringsItsCommentsAndOneIsInserted() throws Exception {
        TeacherMainActivity marking = openMarking();
        // lin_3 opens a popup whose rcv_select list shows the comments of the chosen level. The
        // popup is reached as the application's latest popup window.
        tap(marking, R.id.lin_3);
        RecyclerView comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_select);
        StubServer.waitFor(() -> comments.getChildCount() == 2);
        // Level 1 has one comment and level 0 has two. The counts are polled because the comments
        // come from the server.
        tapItem(marking, R.id.rcv_level, 1);
        StubServer.waitFor(() -> comments.getChildCount() == 1);
        tapItem(marking, R.id.rcv_level, 0);
        StubServer.waitFor(() -> comments.getChildCount() == 2);
        ((EditText) marking.findViewById(R.id.edit_content)).setText("很好。");
        // Picking a comment appends it to the text already typed rather than replacing it.
        // text_num then counts characters against 80: the three typed characters plus the eight of
        // the comment give 11.
        comments.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("很好。完成得又快又好。", text(marking, R.id.edit_content));
        assertEquals("11/80", text(marking, R.id.text_num));
    }

    @Test
    public void attachmentsNeedAStudentAndGoUp() throws Exception {
        TeacherMainActivity marking = openMarking();

        // Both permissions are granted before the camera tap. RecordedAnswersTest.pick answers the
        // selector that the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(marking, R.id.img_camera);
        RecordedAnswersTest.pick(marking, RecordedAnswersTest.picture());
        RecyclerView works = list(marking, R.id.rcv_works);
        List<AttachBean> attachments = ((com.cyrevel.itembanklibrary.adapter.AttchAdapter) works.getAdapter()).getData();
        // The two loaded works plus the new picture make three. The waits read index 0, where the
        // newest attachment is expected, until its URL arrives from the upload.
        assertEquals(3, attachments.size());
        StubServer.waitFor(() -> !attachments.get(0).getUrl().isEmpty());

        // The fake microphone must be installed before recording starts. tvRecord starts and then
        // stops the recording, and the 300 ms of real time lets the sleeping audio source deliver
        // data.
        RecordedAnswersTest.toneOnTheMicrophone();
        tap(marking, R.id.img_audio);
        android.app.Dialog recorder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.tvRecord).performClick();
        Thread.sleep(300);
        recorder.findViewById(R.id.tvRecord).performClick();
        StubServer.waitFor(() -> attachments.size() == 4 && !attachments.get(0).getUrl().isEmpty());
        assertEquals("audio", attachments.get(0).getFileType());

        StubServer.waitFor(() -> works.getLayoutManager().findViewByPosition(3) != null);
        // A long press on the audio item at position 3 opens a confirm dialog. Its positive button
        // removes that attachment, taking the count back to three.
        works.getLayoutManager().findViewByPosition(3).findViewById(R.id.audio_attch).performLongClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, attachments.size());

        // With the server stopped, an activity rebuilt from the same intent has no student
        // selected, so the picture button only shows a toast.
        server.stop();
        TeacherMainActivity noStudent = Robolectric.buildActivity(TeacherMainActivity.class, marking.getIntent()).setup().get();
        tap(noStudent, R.id.img_picture);
        assertEquals("请先选择学生!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittingMovesTheStudentToTheEvaluated() throws Exception {
        TeacherMainActivity marking = openMarking();
        // Submitting with an empty comment is refused with a toast.
        tap(marking, R.id.text_sure);
        assertEquals("请输入评语!", ShadowToast.getTextOfLatestToast());
        // With a level chosen and a comment typed, submitting takes the first student off the
        // pending list. The screen moves to the other student and the counter drops to 1/1.
        tapItem(marking, R.id.rcv_level, 1);
        ((EditText) marking.findViewById(R.id.edit_content)).setText("画得不错，继续加油。");
        tap(marking, R.id.text_sure);
        StubServer.waitFor(() -> "评价完成".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("赵小刚"));
        assertEquals("1/1", text(marking, R.id.text_number));

        // The evaluated list shows the student with the saved comment, the level label on the
        // student row and the same two works.
        tap(marking, R.id.text_over);
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("张小红"));
        assertEquals("画得不错，继续加油。", text(marking, R.id.edit_content));
        TextView rank = list(marking, R.id.rcv_student).getLayoutManager().findViewByPosition(0).findViewById(R.id.user_state);
        assertEquals("良好", rank.getText().toString());
        assertTrue(list(marking, R.id.rcv_works).getAdapter().getItemCount() == 2);

        // Evaluating the last pending student leaves 0/0, so the forward arrow only toasts.
        tap(marking, R.id.text_no);
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("赵小刚"));
        ((EditText) marking.findViewById(R.id.edit_content)).setText("继续加油。");
        tap(marking, R.id.text_sure);
        StubServer.waitFor(() -> "0/0".equals(text(marking, R.id.text_number)));
        tap(marking, R.id.img_ext);
        assertEquals("后面没有学生了", ShadowToast.getTextOfLatestToast());
        // In the second class, a picture taken with the camera becomes the only item in that
        // student's work list, as the count of 1 shows.
        tapItem(marking, R.id.rcv_class, 1);
        StubServer.waitFor(() -> text(marking, R.id.exam_title).endsWith("钱小丽"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(marking, R.id.img_camera);
        RecordedAnswersTest.pick(marking, RecordedAnswersTest.picture());
        assertEquals("the new picture shows", 1, list(marking, R.id.rcv_works).getAdapter().getItemCount());
    }

    @Test
    public void aSubmittedExamComesToTheTeacher() throws Exception {
        // A student answers exam E4 on the exam screen: picks option 0, advances, taps right_sign
        // on the next page and advances again. The last step submits, and the exam screen starts
        // another activity.
        ExamceActivity exam = ExamScreenTest.openExam(ExamScreenTest.E4);
        ExamScreenTest.option(exam, 0).performClick();
        ExamScreenTest.tap(exam, R.id.img_ext);
        ExamScreenTest.page(exam).findViewById(R.id.right_sign).performClick();
        ExamScreenTest.tap(exam, R.id.img_ext);
        StubServer.waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);

        // The submitted exam is row 2 of the teacher's exam list. Its marking screen names the
        // submitting student and shows text_idea.
        TeacherMainActivity marking = openMarking(2);
        assertEquals("三年级1班-李小明", text(marking, R.id.exam_title));
        assertEquals(View.VISIBLE, marking.findViewById(R.id.text_idea).getVisibility());
    }
}
