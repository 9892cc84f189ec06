/*
 * Covers the student and teacher home screens against the stub server, reached by logging in
 * through LoginActivityTest.logIn. home turns the login's started intent into the activity it
 * names, waits for that activity's list to fill, and empties its started-intent queue. row and
 * imageRes read a laid-out list row and the drawable resource an image came from. The tests cover
 * the student header, list and animation, locked and open exams, the teacher's list and lock
 * toggle, the log-out dialog, and opening an exam for marking.
 */
package com.cyrevel.hcpapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.bean.DiscipBean;
import com.cyrevel.hcpapplication.bean.ExceamListBean;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.library.widget.chimneyanim.ChimneyAnimView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Logs in through the login screen and opens the screen it starts, its list loaded.
     */
    public static <T extends Activity> T home(String account, int listId) throws Exception {
        // 123456 is the password the server accepts for both test accounts, while 654321 is
        // refused in LoginActivityTest.
        Intent intent = LoginActivityTest.logIn(account, "123456");
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The class comes from the intent's component, so one helper returns HomeActivity or
        // TeacherHomeActivity as the caller's T. A mismatched T fails with ClassCastException at
        // the caller's assignment.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView list = activity.findViewById(listId);
        // The list must have at least one row before returning, so tests can find rows by
        // position.
        StubServer.waitFor(() -> list.getChildCount() > 0);
        // Takes started intents off this screen's queue until none is left. Later peek or get
        // calls then see only intents the test itself caused.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before this one, such as the login's permission request
        }
        return activity;
    }

    private static int imageRes(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void studentHomeShowsTheGradesExamsAndAnimates() throws Exception {
        HomeActivity home = home("student1", R.id.recyclerView);
        assertEquals("实验小学", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
        assertEquals("李小明", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        RecyclerView exams = home.findViewById(R.id.recyclerView);
        assertEquals(3, exams.getAdapter().getItemCount());
        // The first child of row 1 is its picture. The drawable arrives later, so the test polls
        // for it.
        ImageView picture = (ImageView) ((ViewGroup) row(home, R.id.recyclerView, 1)).getChildAt(0);
        StubServer.waitFor(() -> picture.getDrawable() != null);

        ChimneyAnimView chimney = home.findViewById(R.id.chimneyAnimView);
        // One second of clock must move the animation: the first chimney child's scaleX leaves 0,
        // and the scroll view scrolls right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals(0f, chimney.getChildAt(0).getScaleX());
        assertTrue(home.findViewById(R.id.scroll_view).getScrollX() > 0);
    }

    @Test
    public void aLockedExamIsRefusedAndAnOpenOneOpens() throws Exception {
        HomeActivity home = home("student1", R.id.recyclerView);
        // Row 1 is locked for the student, so tapping it only shows the toast.
        row(home, R.id.recyclerView, 1).performClick();
        StubServer.waitFor(() -> "未到答题时间".equals(ShadowToast.getTextOfLatestToast()));

        // Row 0 is open, and it starts ExamceActivity with a DiscipBean whose exam code is E1.
        row(home, R.id.recyclerView, 0).performClick();
        StubServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent exam = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamceActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("E1", ((DiscipBean) exam.getParcelableExtra("DiscipBean")).getExamCode());
    }

    @Test
    public void teacherHomeListsTheSchoolsExams() throws Exception {
        TeacherHomeActivity home = home("teacher1", R.id.rcv_exceam);
        assertEquals("实验小学", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
        // The teacher sees four exams, while the student's list holds three.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rcv_exceam)).getAdapter().getItemCount());
        View first = row(home, R.id.rcv_exceam, 0);
        assertEquals("三年级数学期中", ((TextView) first.findViewById(R.id.exceam_name)).getText().toString());
        // An unlocked row shows the unlock icon and a visible marking image. A locked row shows
        // the lock icon and hides the marking image with INVISIBLE, which keeps its space.
        assertEquals(R.drawable.icon_unlock, imageRes(first, R.id.img_lock));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_piyue).getVisibility());
        View second = row(home, R.id.rcv_exceam, 1);
        assertEquals(R.drawable.icon_lock, imageRes(second, R.id.img_lock));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.img_piyue).getVisibility());
    }

    @Test
    public void theLockTogglesForTheStudentToo() throws Exception {
        TeacherHomeActivity teacher = home("teacher1", R.id.rcv_exceam);
        // Tapping the lock image sends the change. The row is looked up afresh on each poll
        // because RecyclerView may bind the updated item to a different view.
        row(teacher, R.id.rcv_exceam, 1).findViewById(R.id.img_lock).performClick();
        StubServer.waitFor(() -> imageRes(row(teacher, R.id.rcv_exceam, 1), R.id.img_lock) == R.drawable.icon_unlock);

        // The server process lives for the whole test, so the student who logs in afterwards can
        // open row 1 as exam E2.
        HomeActivity student = home("student1", R.id.recyclerView);
        row(student, R.id.recyclerView, 1).performClick();
        StubServer.waitFor(() -> shadowOf(student).peekNextStartedActivity() != null);
        assertEquals("E2", ((DiscipBean) shadowOf(student).getNextStartedActivity().getParcelableExtra("DiscipBean")).getExamCode());
    }

    @Test
    public void logOutAsksFirst() throws Exception {
        HomeActivity home = home("student1", R.id.recyclerView);
        home.findViewById(R.id.user_logo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the home screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        TeacherHomeActivity teacher = home("teacher1", R.id.rcv_exceam);
        teacher.findViewById(R.id.user_logo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(teacher.isFinishing());
        assertFalse(ShareUtils.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyAnExamMarkedForInspectionOpensForMarking() throws Exception {
        TeacherHomeActivity teacher = home("teacher1", R.id.rcv_exceam);
        // Row 1, whose marking image is invisible, starts nothing when tapped.
        row(teacher, R.id.rcv_exceam, 1).performClick();
        assertEquals(null, shadowOf(teacher).peekNextStartedActivity());
        // Row 0 starts TeacherMainActivity straight away, with the exam passed as an
        // ExceamListBean extra.
        row(teacher, R.id.rcv_exceam, 0).performClick();
        Intent marking = shadowOf(teacher).getNextStartedActivity();
        assertEquals(TeacherMainActivity.class.getName(), marking.getComponent().getClassName());
        ExceamListBean exam = marking.getParcelableExtra("ExceamListBean");
        assertNotNull(exam);
        assertEquals("E1", exam.getExamCode());
    }
}
