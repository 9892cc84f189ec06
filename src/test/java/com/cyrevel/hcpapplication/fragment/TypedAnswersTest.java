/*
 * Robolectric tests that drive the exam screen through pages whose answers are typed or dragged
 * in: numeric blanks on the in-app keypad, drag-filled blanks, oral maths prompts and a reading
 * question holding four sub-questions. Each test opens the exam at a page with examAt and acts on
 * that page's views. It then reads the answer back from the TopicBean in the page fragment's
 * arguments, taps next and checks the question counter. key and drag stand in for a finger on
 * keypad buttons and draggable options. Views built after the page appears are first waited for
 * with StubServer.waitFor.
 */
package com.cyrevel.hcpapplication.fragment;

import static com.cyrevel.hcpapplication.activity.ExamScreenTest.fragment;
import static com.cyrevel.hcpapplication.activity.ExamScreenTest.openExam;
import static com.cyrevel.hcpapplication.activity.ExamScreenTest.page;
import static com.cyrevel.hcpapplication.activity.ExamScreenTest.playsFromServer;
import static com.cyrevel.hcpapplication.activity.ExamScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.activity.ExamceActivity;
import com.cyrevel.hcpapplication.widget.NoScrollViewPager;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.TopicBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TypedAnswersTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Opens the seed exam at a page; the pages before it are not needed for it.
     */
    public static ExamceActivity examAt(int position) throws Exception {
        ExamceActivity exam = openExam(0);
        ((NoScrollViewPager) exam.findViewById(R.id.fragment_view_pager)).setCurrentItem(position, false);
        // Runs the main looper's pending work so the page switch and its fragment are done before
        // the caller looks up views; setCurrentItem with false jumps without a scroll animation.
        shadowOf(Looper.getMainLooper()).idle();
        return exam;
    }

    /**
     * Returns the TopicBean stored under the "TopicBean" key in the page fragment's arguments; the
     * tests call its toTopicResult to read the recorded answer.
     */
    public static TopicBean topic(ExamceActivity exam, int position) {
        return fragment(exam, position).getArguments().getParcelable("TopicBean");
    }

    /**
     * Returns the counter as shown, such as "5/20" after moving on from position 3; positions
     * count from 0 and the counter from 1.
     */
    public static String number(ExamceActivity exam) {
        return ((TextView) exam.findViewById(R.id.text_number)).getText().toString();
    }

    /**
     * Finds the keypad button whose text equals label by looking up the ids keyboard_button1 to
     * keyboard_button20 by name, and clicks the first match; a label on none of them fails the
     * test with an AssertionError.
     */
    private static void key(ExamceActivity exam, String label) {
        ViewGroup keypad = exam.findViewById(R.id.keyboard_root_view);
        for (int i = 1; i <= 20; i++) {
            // getIdentifier resolves each id from its resource name at run time, so the loop needs
            // no list of the twenty ids.
            TextView key = keypad.findViewById(exam.getResources().getIdentifier("keyboard_button" + i, "id", exam.getPackageName()));
            if (key.getText().toString().equals(label)) {
                key.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * Presses on a child of the view and lets go over the target, as a finger would.
     */
    public static void drag(ViewGroup from, int child, View to) {
        View option = from.getChildAt(child);
        long now = SystemClock.uptimeMillis();
        from.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                option.getLeft() + option.getWidth() / 2f, option.getTop() + option.getHeight() / 2f, 0));
        // getLocationOnScreen fills in x then y of the target's top-left corner; half its width
        // and height is added to aim at its centre.
        int[] target = new int[2];
        to.getLocationOnScreen(target);
        float x = target[0] + to.getWidth() / 2f;
        float y = target[1] + to.getHeight() / 2f;
        // The move and release keep the same down time and follow it by 50 and 100 ms, making one
        // gesture from press to lift over the target.
        from.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        from.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the drop posted, so the blank already shows the dropped option when drag
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fillBlankTypesNumbersOnTheKeypad() throws Exception {
        ExamceActivity exam = examAt(3);
        ViewGroup boxes = page(exam).findViewById(R.id.editBlankArray);
        // The blanks are added to editBlankArray after the page is shown, so the test waits for
        // both before taking them in order.
        StubServer.waitFor(() -> boxes.getChildCount() == 2);
        EditText number = (EditText) boxes.getChildAt(0);
        EditText word = (EditText) boxes.getChildAt(1);
        View keypad = exam.findViewById(R.id.keyboard_root_view);

        number.requestFocus();
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Pressing 3, then 删除, then 2 leaves "2", so 删除 takes away the last typed digit.
        key(exam, "3");
        key(exam, "删除");
        key(exam, "2");
        assertEquals("2", number.getText().toString());
        // hide_keyboard closes the keypad until a numeric blank asks for it again.
        exam.findViewById(R.id.hide_keyboard).performClick();
        assertEquals(View.GONE, keypad.getVisibility());

        word.requestFocus();
        // The second blank does not open the keypad, so its text is set directly rather than
        // through key.
        assertEquals(View.GONE, keypad.getVisibility());
        word.setText("红");
        // The answer is a JSON array of the blank texts in box order.
        assertEquals("[\"2\",\"红\"]", topic(exam, 3).toTopicResult().getAnswer());
        tap(exam, R.id.img_ext);
        assertEquals("5/20", number(exam));
    }

    @Test
    public void selectFillBlankTakesDraggedOptions() throws Exception {
        ExamceActivity exam = examAt(4);
        View page = page(exam);
        ViewGroup blanks = page.findViewById(R.id.editBlankArray);
        StubServer.waitFor(() -> blanks.getChildCount() == 2);
        ViewGroup options = page.findViewById(R.id.option_flow_layout);
        DraggedAnswersTest.cancelDrag(page, 1);
        // The options go in out of order, the second option to the second blank first, to show
        // that each drop fills the blank it lands on.
        drag(options, 1, blanks.getChildAt(1));
        drag(options, 0, blanks.getChildAt(0));
        assertEquals("鱼", ((TextView) blanks.getChildAt(0)).getText().toString());
        assertEquals("骨头", ((TextView) blanks.getChildAt(1)).getText().toString());
        // With 鱼 in the first blank and 骨头 in the second the question is right, isRight 1.
        assertEquals(1, topic(exam, 4).toTopicResult().getIsRight());

        tap(exam, R.id.img_ext);
        assertEquals("6/20", number(exam));
        // img_last goes back to the page just left; the second blank still showing 骨头 shows the
        // dropped answers outlive leaving the page.
        tap(exam, R.id.img_last);
        assertEquals("骨头", ((TextView) ((ViewGroup) page(exam).findViewById(R.id.editBlankArray)).getChildAt(1)).getText().toString());
    }

    @Test
    public void oralMathTypesEachPromptOnTheKeypad() throws Exception {
        ExamceActivity exam = examAt(5);
        // Each prompt is a row of the recycler view with its own edit_content field; rows 0 and 1
        // are taken from the layout manager, which only knows laid-out rows.
        RecyclerView prompts = page(exam).findViewById(R.id.choice_option_recycler_view);
        EditText first = prompts.getLayoutManager().findViewByPosition(0).findViewById(R.id.edit_content);
        EditText second = prompts.getLayoutManager().findViewByPosition(1).findViewById(R.id.edit_content);
        first.requestFocus();
        key(exam, "9");
        // Tapping next while the second prompt is still empty shows the toast 请先完成本题.
        tap(exam, R.id.img_ext);
        assertEquals("请先完成本题", ShadowToast.getTextOfLatestToast());
        second.requestFocus();
        key(exam, "1");
        key(exam, "2");
        // The prompts' answers join with commas in row order: "9" and "12" give "9,12".
        assertEquals("9,12", topic(exam, 5).toTopicResult().getAnswer());
        tap(exam, R.id.img_ext);
        assertEquals("7/20", number(exam));
    }

    @Test
    public void readingAnswersEachSubQuestion() throws Exception {
        ExamceActivity exam = examAt(11);
        RecyclerView items = page(exam).findViewById(R.id.item_recycler_view);
        // The four rows are a judgement, a choice, a fill-in blank and a drag-filled blank, in
        // that order; the test waits until all four are laid out.
        StubServer.waitFor(() -> items.getChildCount() == 4);
        View judgement = items.getLayoutManager().findViewByPosition(0);
        View choice = items.getLayoutManager().findViewByPosition(1);
        View fill = items.getLayoutManager().findViewByPosition(2);
        View select = items.getLayoutManager().findViewByPosition(3);

        RecyclerView judgementOptions = judgement.findViewById(R.id.judgement_option_recycler_view);
        RecyclerView choiceOptions = choice.findViewById(R.id.choice_option_recycler_view);
        // For a picture in the judgement's first option and one in the choice's third option,
        // waits until the image has loaded, then checks that clicking it starts
        // BrowseImageFileActivity.
        for (ImageView picture : new ImageView[]{judgementOptions.getLayoutManager().findViewByPosition(0).findViewById(R.id.choice_option_image),
                choiceOptions.getLayoutManager().findViewByPosition(2).findViewById(R.id.choice_option_image)}) {
            StubServer.waitFor(() -> picture.getDrawable() != null);
            picture.performClick();
            assertEquals(BrowseImageFileActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        }
        playsFromServer(choiceOptions.getLayoutManager().findViewByPosition(3).findViewById(R.id.choice_option_audio), "tone2.mp3");

        ((RecyclerView) judgement.findViewById(R.id.judgement_option_recycler_view)).getLayoutManager()
                .findViewByPosition(0).findViewById(R.id.right_sign).performClick();
        ((RecyclerView) choice.findViewById(R.id.choice_option_recycler_view)).getLayoutManager()
                .findViewByPosition(0).performClick();
        // After the judgement's right_sign and the choice's first option are clicked above, the
        // single fill box is waited for and given "2".
        ViewGroup fillBoxes = fill.findViewById(R.id.editBlankArray);
        StubServer.waitFor(() -> fillBoxes.getChildCount() == 1);
        ((EditText) fillBoxes.getChildAt(0)).setText("2");
        // With three sub-questions answered and the drag blank still empty, next gives the 请先完成本题
        // toast.
        tap(exam, R.id.img_ext);
        assertEquals("请先完成本题", ShadowToast.getTextOfLatestToast());
        ViewGroup selectBlanks = select.findViewById(R.id.editBlankArray);
        StubServer.waitFor(() -> selectBlanks.getChildCount() == 1);
        drag(select.findViewById(R.id.option_flow_layout), 0, selectBlanks.getChildAt(0));

        // Each sub-question's answer is one string in a JSON array: right_sign gives "1", the
        // first choice "A", and the fill and select answers are JSON arrays themselves, so their
        // quotes come out escaped inside the outer array.
        assertEquals("[\"1\",\"A\",\"[\\\"2\\\"]\",\"[\\\"萝卜\\\"]\"]", topic(exam, 11).toTopicResult().getAnswer());
        tap(exam, R.id.img_ext);
        // From position 11 the next page shows 13/20.
        assertEquals("13/20", number(exam));
    }
}
