/*
 * Drives the exam screen against the stub server. Each test logs in as student1, taps an exam row
 * on the home list, builds ExamceActivity from the intent that was started, and waits until the
 * pager has an adapter and its current page has a view. The helpers read pages through the pager's
 * FragmentPagerAdapter and check states by the drawable resource a view was created from. The
 * tests cover the page types, the answer gate on next, resuming a left exam from saved answers,
 * submitting with the server up and down, choice and judgement marking, and attachments.
 */
package com.cyrevel.hcpapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.bean.DiscipBean;
import com.cyrevel.hcpapplication.fragment.ChoiceFragment;
import com.cyrevel.hcpapplication.fragment.ClassifyFragment;
import com.cyrevel.hcpapplication.fragment.DragFragment;
import com.cyrevel.hcpapplication.fragment.FillBlankFragment;
import com.cyrevel.hcpapplication.fragment.JudgementFragment;
import com.cyrevel.hcpapplication.fragment.MatchFragment;
import com.cyrevel.hcpapplication.fragment.OralFragment;
import com.cyrevel.hcpapplication.fragment.OralMathFragment;
import com.cyrevel.hcpapplication.fragment.ReadingFragment;
import com.cyrevel.hcpapplication.fragment.SelectBlankFragment;
import com.cyrevel.hcpapplication.fragment.ZhuGuanFragment;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.hcpapplication.widget.NoScrollViewPager;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.manager.MediaManger;
import com.cyrevel.itembanklibrary.ui.PlayBtnView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamScreenTest {
    /**
     * These are positions in the home screen's exam list, not exam codes. Position 0 opens the
     * exam with code E1, which HomeScreensTest checks. Position 2 opens the two-question exam
     * whose counter reads 1/2.
     */
    static final int E1 = 0;
    static final int E4 = 2;
    /**
     * Each test gets a new server process, and it runs for the whole test. Later steps of a test
     * therefore see what earlier steps sent, such as a submission.
     */
    @Rule
    public StubServer server = new StubServer();

    /**
     * Logs in as the student and opens the exam at that place of the home screen.
     */
    public static ExamceActivity openExam(int position) throws Exception {
        // home returns only after the exam list has at least one child, so reopen can find rows by
        // position.
        HomeActivity home = HomeScreensTest.home("student1", R.id.recyclerView);
        return reopen(home, position);
    }

    /**
     * reopen can also be called on a home screen that is already open. It builds the exam from the
     * exact intent the home screen started, so the DiscipBean extra arrives as the app put it.
     */
    static ExamceActivity reopen(HomeActivity home, int position) throws Exception {
        RecyclerView exams = home.findViewById(R.id.recyclerView);
        exams.getLayoutManager().findViewByPosition(position).performClick();
        // The wait uses peek so the intent stays queued for getNextStartedActivity on the next
        // line.
        StubServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ExamceActivity exam = Robolectric.buildActivity(ExamceActivity.class, intent).setup().get();
        NoScrollViewPager pager = exam.findViewById(R.id.fragment_view_pager);
        // The adapter is checked first because page casts it and calls getItem, which would throw
        // on a null adapter. The && stops before that happens.
        StubServer.waitFor(() -> pager.getAdapter() != null && page(exam) != null);
        return exam;
    }

    /**
     * This relies on the adapter's getItem returning the fragment at that position. page calls
     * getView on it, and that is non-null only for a fragment that has been added and has created
     * its view.
     */
    public static Fragment fragment(ExamceActivity exam, int position) {
        NoScrollViewPager pager = exam.findViewById(R.id.fragment_view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * The view of the page that shows.
     */
    public static View page(ExamceActivity exam) {
        NoScrollViewPager pager = exam.findViewById(R.id.fragment_view_pager);
        return fragment(exam, pager.getCurrentItem()).getView();
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    static String text(ExamceActivity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    /**
     * Taps a button of the exam screen.
     */
    public static void tap(ExamceActivity exam, int id) {
        // Idling first runs main-thread work that is already posted, such as the re-enabling that
        // click debouncing posts after an earlier tap, so a second tap in a row is not dropped.
        // Idling after runs what this click posted, so the caller sees the updated screen.
        shadowOf(Looper.getMainLooper()).idle();
        exam.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Position 0 is option A. findViewByPosition returns null for a row that is not laid out.
     */
    public static View option(ExamceActivity exam, int position) {
        RecyclerView options = page(exam).findViewById(R.id.choice_option_recycler_view);
        return options.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps a play button whose audio the server serves under /media/, and checks that it plays.
     */
    public static void playsFromServer(View button, String media) {
        // ShadowMediaPlayer needs MediaInfo registered for a data source before it can play it.
        // The key is the exact URL that StubServer.media builds, and the info gives a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.media(media)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        button.performClick();
        // Idling lets the preparation and start complete, so the shared MediaManger reaches
        // PLAYING before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaManger.PLAYING, MediaManger.getInstance().getState());
    }

    /**
     * Compares backgrounds by the resource id they were created from, not by pixels. The choice
     * tests read icon_choice_select or icon_choice_unselect this way.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Throws ClassCastException if the view is not an ImageView.
     */
    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadShowsOnePagePerQuestionAndTheTimer() throws Exception {
        // E1 has twenty questions. The list fixes, in order, the fragment class the app picks for
        // each one.
        ExamceActivity exam = openExam(E1);
        assertEquals("1/20", text(exam, R.id.text_number));
        assertEquals("一、选择题", text(exam, R.id.exam_title));
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            pages.add(fragment(exam, i).getClass());
        }
        assertEquals(List.of(ChoiceFragment.class, ChoiceFragment.class, JudgementFragment.class, FillBlankFragment.class,
                SelectBlankFragment.class, OralMathFragment.class, DragFragment.class, MatchFragment.class, MatchFragment.class,
                ClassifyFragment.class, ClassifyFragment.class, ReadingFragment.class, OralFragment.class, OralFragment.class,
                ZhuGuanFragment.class, OralMathFragment.class, OralMathFragment.class, OralFragment.class,
                OralFragment.class, OralFragment.class), pages);
        // idleFor advances Robolectric's clock without real waiting, and two seconds of it must
        // change the timer text.
        String before = text(exam, R.id.text_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, text(exam, R.id.text_time));
    }

    @Test
    public void nextNeedsAnAnswerAndALeftExamComesBack() throws Exception {
        ExamceActivity exam = openExam(E4);
        // With nothing chosen, next shows a toast and stays on question 1 of 2.
        tap(exam, R.id.img_ext);
        assertEquals("请先完成本题", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", text(exam, R.id.text_number));

        option(exam, 0).performClick();
        tap(exam, R.id.img_ext);
        assertEquals("2/2", text(exam, R.id.text_number));
        // On the last question the next button's image becomes the submit icon.
        assertEquals(R.drawable.icon_submit, image(exam.findViewById(R.id.img_ext)));
        tap(exam, R.id.img_last);
        assertEquals("1/2", text(exam, R.id.text_number));
        // Three seconds pass before the screen is left. The time read here is a lower bound for
        // the reopened exam's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String time = text(exam, R.id.text_time);
        tap(exam, R.id.img_back);
        assertTrue(exam.isFinishing());

        ExamceActivity again = openExam(E4);
        // Option A is still chosen after reopening, restored from what was saved when the screen
        // was left.
        assertEquals(R.drawable.icon_choice_select, background(option(again, 0).findViewById(R.id.choice_option_number)));
        // This is a lexicographic string comparison. It orders the times only while both texts
        // share one fixed-width format.
        assertTrue(text(again, R.id.text_time).compareTo(time) >= 0);

        DiscipBean discip = again.getIntent().getParcelableExtra("DiscipBean");
        // The saved answers sit in ShareUtils' preferences under the exam id followed by the user
        // id s1. The first question's id 401 is rewritten to 501 and written with commit, which is
        // synchronous, so the next screen reads the change.
        String saved = ShareUtils.getShare().getString(discip.getId() + "s1", "");
        assertTrue(saved.contains("\"id\":401"));
        ShareUtils.getShare().edit().putString(discip.getId() + "s1", saved.replace("\"id\":401", "\"id\":501")).commit();
        // A further screen is built from the same intent. Because the saved id no longer matches
        // the server's question, option A shows as unchosen.
        ActivityController<ExamceActivity> older = Robolectric.buildActivity(ExamceActivity.class, again.getIntent()).setup();
        ExamceActivity changed = older.get();
        StubServer.waitFor(() -> ((NoScrollViewPager) changed.findViewById(R.id.fragment_view_pager)).getAdapter() != null && page(changed) != null);
        assertEquals("the server's question replaces a saved one of another id", R.drawable.icon_choice_unselect,
                background(option(changed, 0).findViewById(R.id.choice_option_number)));
        // A newer screen is created before the older one is destroyed. The assertion checks that
        // the older screen's destruction leaves the static keypad presenter non-null.
        Robolectric.buildActivity(ExamceActivity.class, again.getIntent()).setup();
        older.destroy();
        assertNotNull("a newer exam screen keeps its keypad", ExamceActivity.mathKeyboardPresenter);
    }

    @Test
    public void submitOpensTheSuccessScreenAndAFailureIsShown() throws Exception {
        ExamceActivity exam = openExam(E4);
        option(exam, 0).performClick();
        tap(exam, R.id.img_ext);
        // The second question is answered through its right_sign view, so submit is accepted.
        page(exam).findViewById(R.id.right_sign).performClick();
        tap(exam, R.id.img_ext);
        // Submitting waits on the server, so the started activity is polled for rather than read
        // at once.
        StubServer.waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        assertEquals(SuccessActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        // SuccessActivity is built without the started intent's extras. The first child of its
        // content view must show the submitted message.
        ViewGroup success = Robolectric.buildActivity(SuccessActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals("试卷已提交", ((TextView) success.getChildAt(0)).getText().toString());

        ExamceActivity again = openExam(E4);
        // After a successful submit, reopening the exam shows no carried-over choice.
        assertEquals(R.drawable.icon_choice_unselect, background(option(again, 0).findViewById(R.id.choice_option_number)));
        option(again, 0).performClick();
        tap(again, R.id.img_ext);
        page(again).findViewById(R.id.wrong_sign).performClick();
        // With the server process stopped, the submit request fails. The failure toast is awaited,
        // and then the timer must still move over two seconds of clock.
        server.stop();
        tap(again, R.id.img_ext);
        StubServer.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        String failedAt = text(again, R.id.text_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("the timer runs on", failedAt, text(again, R.id.text_time));
    }

    @Test
    public void choicePagesKeepOneOrToggle() throws Exception {
        ExamceActivity exam = openExam(E1);
        // Rows show the option's letter, its text, and an image or an audio button, each checked
        // on a different option.
        assertEquals("A", ((TextView) option(exam, 0).findViewById(R.id.choice_option_number)).getText().toString());
        assertEquals("7", ((TextView) option(exam, 1).findViewById(R.id.choice_option_text)).getText().toString());
        assertEquals(View.VISIBLE, option(exam, 2).findViewById(R.id.choice_option_image).getVisibility());
        assertEquals(View.VISIBLE, option(exam, 3).findViewById(R.id.choice_option_audio).getVisibility());
        // Choosing B after A on the first question leaves only B selected.
        option(exam, 0).performClick();
        option(exam, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_choice_unselect, background(option(exam, 0).findViewById(R.id.choice_option_number)));
        assertEquals(R.drawable.icon_choice_select, background(option(exam, 1).findViewById(R.id.choice_option_number)));
        tap(exam, R.id.img_ext);

        // On the second question, tapping A, then C, then A again leaves A cleared and C selected,
        // so each option toggles on its own.
        option(exam, 0).performClick();
        option(exam, 2).performClick();
        option(exam, 0).performClick();
        assertEquals(R.drawable.icon_choice_unselect, background(option(exam, 0).findViewById(R.id.choice_option_number)));
        assertEquals(R.drawable.icon_choice_select, background(option(exam, 2).findViewById(R.id.choice_option_number)));
    }

    @Test
    public void judgementMarksEachStatement() throws Exception {
        ExamceActivity exam = openExam(E1);
        // Questions 1 and 2 are answered by choosing an option so that next lets the test through.
        // Question 3 shows one row per statement.
        option(exam, 1).performClick();
        tap(exam, R.id.img_ext);
        option(exam, 0).performClick();
        tap(exam, R.id.img_ext);
        RecyclerView statements = page(exam).findViewById(R.id.judgement_option_recycler_view);
        View first = statements.getLayoutManager().findViewByPosition(0);
        View second = statements.getLayoutManager().findViewByPosition(1);
        first.findViewById(R.id.right_sign).performClick();
        second.findViewById(R.id.wrong_sign).performClick();
        // Each row keeps its own marks. Choosing right on the first row shows that row's wrong
        // sign as unselected, and the second row shows wrong as selected.
        assertEquals(R.drawable.icon_judgement_right_select, image(first.findViewById(R.id.right_sign)));
        assertEquals(R.drawable.icon_judgement_wrong_unselect, image(first.findViewById(R.id.wrong_sign)));
        assertEquals(R.drawable.icon_judgement_wrong_select, image(second.findViewById(R.id.wrong_sign)));
        tap(exam, R.id.img_ext);
        // Marking both statements is enough for next to reach question 4.
        assertEquals("4/20", text(exam, R.id.text_number));
    }

    @Test
    public void attachmentsOpenThePictureAndPlayTheAudio() throws Exception {
        ExamceActivity exam = openExam(E1);
        // Row 0 of the first page's attachments is a picture and row 1 is audio.
        RecyclerView attachments = page(exam).findViewById(R.id.topicRecyclerView);
        attachments.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_attch).performClick();
        // The intent is read straight after the click with no wait, so the viewer is started on
        // the click itself.
        Intent browse = shadowOf(exam).getNextStartedActivity();
        assertEquals(BrowseImageFileActivity.class.getName(), browse.getComponent().getClassName());
        BrowseImageFileActivity viewer = Robolectric.buildActivity(BrowseImageFileActivity.class, browse).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.indication)).getText().toString());
        viewer.findViewById(R.id.close).performClick();
        assertTrue(viewer.isFinishing());

        PlayBtnView play = attachments.getLayoutManager().findViewByPosition(1).findViewById(R.id.audio_attch);
        // The MediaManger singleton is shared across tests. Releasing it first keeps earlier state
        // from deciding the PLAYING check.
        MediaManger.getInstance().release();
        playsFromServer(play, "tone1.mp3");
        assertTrue(MediaManger.getInstance().getMediaplayer().isPlaying());
        // A second tap on the same playing button moves the shared player to STOP.
        play.performClick();
        assertEquals(MediaManger.STOP, MediaManger.getInstance().getState());
    }
}
