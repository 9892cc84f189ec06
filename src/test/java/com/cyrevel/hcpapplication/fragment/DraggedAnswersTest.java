/*
 * Exercises the drag-and-drop question types of the exam screen: sort, match and classify. The
 * tests dispatch synthetic MotionEvents at the centres of child views, then read back the
 * TopicBean that the page edits. dragCell and dragIntoCategory send down, move and up, then idle
 * the main looper so posted work runs before the assertions. Each test opens the exam at a
 * question index through TypedAnswersTest.examAt. After answering, it checks the question's result
 * and that the forward arrow advances the page counter.
 */
package com.cyrevel.hcpapplication.fragment;

import static com.cyrevel.hcpapplication.activity.ExamScreenTest.page;
import static com.cyrevel.hcpapplication.activity.ExamScreenTest.tap;
import static com.cyrevel.hcpapplication.fragment.TypedAnswersTest.examAt;
import static com.cyrevel.hcpapplication.fragment.TypedAnswersTest.number;
import static com.cyrevel.hcpapplication.fragment.TypedAnswersTest.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.activity.ExamceActivity;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraggedAnswersTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Down time and event time are both the current uptime, and the trailing 0 is the meta state.
     * x and y are in the receiving view's coordinates, so callers pass a child's position within
     * its parent.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Drags the grid's cell at one place to another, as a finger would.
     */
    static void dragCell(GridView grid, int from, int to) {
        // getChildAt counts only the children laid out on screen, so from and to match adapter
        // positions only while the grid starts at its first cell.
        View start = grid.getChildAt(from);
        View end = grid.getChildAt(to);
        // Each point is a cell's centre: a cell with left 0 and width 100 gives x 50.
        touch(grid, MotionEvent.ACTION_DOWN, start.getLeft() + start.getWidth() / 2f, start.getTop() + start.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_MOVE, end.getLeft() + end.getWidth() / 2f, end.getTop() + end.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_UP, end.getLeft() + end.getWidth() / 2f, end.getTop() + end.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a child of the view where it lies.
     */
    static void tapChild(ViewGroup parent, int child) {
        // Sends only down and up at the child's centre and does not idle, so anything the tap
        // posts runs at the caller's next idle.
        View view = parent.getChildAt(child);
        touch(parent, MotionEvent.ACTION_DOWN, view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f);
        touch(parent, MotionEvent.ACTION_UP, view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f);
    }

    /**
     * Lists option ids in the bean's current order. The sort page rewrites this order as cells
     * move, so it reflects the answer so far.
     */
    private static List<String> order(TopicBean topicBean) {
        List<String> ids = new ArrayList<>();
        for (TopicOptionBean optionBean : topicBean.getOptionList()) {
            ids.add(optionBean.getOptionId());
        }
        return ids;
    }

    @Test
    public void sortReordersTheCellsButTheFirst() throws Exception {
        // Question index 6 is the sort. Its first cell has an empty id and stays first.
        ExamceActivity exam = examAt(6);
        GridView grid = page(exam).findViewById(R.id.do_sort_grid_view);
        TopicBean sort = topic(exam, 6);
        assertEquals(List.of("", "c", "a", "b"), order(sort));

        // Dropping onto the first cell leaves the order as it was. Moving cell 2 to 1 gives "", a,
        // c, b, and then cell 3 to 2 gives "", a, b, c, the right order.
        dragCell(grid, 2, 0);
        assertEquals(List.of("", "c", "a", "b"), order(sort));
        dragCell(grid, 2, 1);
        dragCell(grid, 3, 2);
        assertEquals(List.of("", "a", "b", "c"), order(sort));
        // The rendered cell at index 2 follows the reordered data, not the original layout.
        assertEquals("5", ((TextView) grid.getChildAt(2).findViewById(R.id.option_text)).getText().toString());
        assertEquals(1, sort.toTopicResult().getIsRight());

        // A plain tap on a cell opens the picture browser rather than moving the cell.
        tapChild(grid, 1);
        Intent picture = shadowOf(exam).getNextStartedActivity();
        assertEquals(BrowseImageFileActivity.class.getName(), picture.getComponent().getClassName());

        tap(exam, R.id.img_ext);
        // The sort is question 7 of 20, so advancing shows 8/20.
        assertEquals("8/20", number(exam));
    }

    /**
     * row 1 picks the left column and any other value the right. The assertion fails fast when
     * position is past the column's laid-out children.
     */
    private static View item(View page, int row, int position) {
        ViewGroup column = page.findViewById(row == 1 ? R.id.left_view : R.id.right_view);
        View item = column.getChildAt(position);
        assertNotNull(item);
        return item;
    }

    /**
     * Robolectric's drawable shadow reports which resource the background was created from, which
     * tells selected and unselected items apart.
     */
    private static int background(View item) {
        return shadowOf(item.findViewById(R.id.do_match_item_view).getBackground()).getCreatedFromResId();
    }

    @Test
    public void matchLinksOneItemOfEachRow() throws Exception {
        // Question index 7 has few items, so the horizontal match layout shows and the line layout
        // stays hidden.
        ExamceActivity exam = examAt(7);
        View few = page(exam).findViewById(R.id.hor_match_view);
        assertEquals(View.VISIBLE, few.getVisibility());
        assertEquals(View.GONE, page(exam).findViewById(R.id.match_view).getVisibility());
        // Clicks alternate left then right: left 0 pairs with right 1, and left 1 with right 0.
        // The answer JSON records these as source and target pairs in that order.
        item(few, 1, 0).performClick();
        item(few, 2, 1).performClick();
        item(few, 1, 1).performClick();
        item(few, 2, 0).performClick();
        assertEquals(R.drawable.icon_match_select, background(item(few, 2, 0)));
        assertEquals("[{\"source\":\"l1\",\"target\":\"r2\"},{\"source\":\"l2\",\"target\":\"r1\"}]", topic(exam, 7).toTopicResult().getAnswer());
        assertEquals(1, topic(exam, 7).toTopicResult().getIsRight());

        // Clicking a linked right item again unlinks it and its left partner. The question is then
        // incomplete, so the forward arrow refuses with a toast.
        item(few, 2, 0).performClick();
        assertEquals(R.drawable.icon_match_unselect, background(item(few, 2, 0)));
        assertEquals(R.drawable.icon_match_unselect, background(item(few, 1, 1)));
        tap(exam, R.id.img_ext);
        assertEquals("请先完成本题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Question index 8 uses the line layout. Pairing left i with right i for all five rows
        // gives a right answer, and advancing shows 10/20.
        ExamceActivity many = examAt(8);
        View lines = page(many).findViewById(R.id.match_view);
        assertEquals(View.VISIBLE, lines.getVisibility());
        for (int i = 0; i < 5; i++) {
            item(lines, 1, i).performClick();
            item(lines, 2, i).performClick();
        }
        assertEquals(1, topic(many, 8).toTopicResult().getIsRight());
        tap(many, R.id.img_ext);
        assertEquals("10/20", number(many));
    }

    /**
     * Presses on an option tag and has the system cancel the gesture; the tag comes back.
     */
    static void cancelDrag(View page, int option) {
        // The check after ACTION_CANCEL requires the tag to be visible in the pool again, so an
        // aborted gesture must not leave it hidden.
        ViewGroup pool = page.findViewById(R.id.option_flow_layout);
        View tag = pool.getChildAt(option);
        touch(pool, MotionEvent.ACTION_DOWN, tag.getLeft() + tag.getWidth() / 2f, tag.getTop() + tag.getHeight() / 2f);
        touch(pool, MotionEvent.ACTION_CANCEL, tag.getLeft() + tag.getWidth() / 2f, tag.getTop() + tag.getHeight() / 2f);
        assertEquals("a cancelled drag gives the tag back", View.VISIBLE, tag.getVisibility());
    }

    /**
     * Drags an option tag of the pool into a category box, lifting the finger over the box.
     */
    static void dragIntoCategory(View page, int option, int category) {
        ViewGroup pool = page.findViewById(R.id.option_flow_layout);
        View tag = pool.getChildAt(option);
        touch(pool, MotionEvent.ACTION_DOWN, tag.getLeft() + tag.getWidth() / 2f, tag.getTop() + tag.getHeight() / 2f);
        // getLocationOnScreen gives the box's absolute top-left corner, and the move and up land
        // 10 pixels in from it on both axes.
        int[] box = new int[2];
        page.findViewById(category).getLocationOnScreen(box);
        touch(pool, MotionEvent.ACTION_MOVE, box[0] + 10, box[1] + 10);
        touch(pool, MotionEvent.ACTION_UP, box[0] + 10, box[1] + 10);
        // Idling lets the drop's posted work move the tag before the next drag looks up pool
        // children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void classifyDropsTagsIntoCategoriesAndATapTakesThemOut() throws Exception {
        // Question index 9 has two categories. Tags 0 and 1 go into the first box and tag 2 into
        // the second.
        ExamceActivity exam = examAt(9);
        View two = page(exam);
        assertEquals("单数", ((TextView) two.findViewById(R.id.category_flow_title_1)).getText().toString());
        dragIntoCategory(two, 0, R.id.category_view1);
        dragIntoCategory(two, 1, R.id.category_view1);
        dragIntoCategory(two, 2, R.id.category_view2);
        ViewGroup odd = two.findViewById(R.id.category_flow_layout1);
        assertEquals(2, odd.getChildCount());
        // A tap on a tag inside a category takes it out of that box. One tag is removed from each
        // box, and then two pool tags are dropped into the boxes again, which the bean scores as
        // right.
        tapChild(odd, 1);
        assertEquals(1, odd.getChildCount());
        tapChild(two.findViewById(R.id.category_flow_layout2), 0);
        dragIntoCategory(two, 2, R.id.category_view1);
        dragIntoCategory(two, 1, R.id.category_view2);
        assertEquals(1, topic(exam, 9).toTopicResult().getIsRight());
        // A cancelled press after answering must not disturb the tags. Advancing shows 11/20, and
        // page(exam) then returns question 10, the three-category classify.
        cancelDrag(two, 0);
        tap(exam, R.id.img_ext);
        assertEquals("11/20", number(exam));

        View three = page(exam);
        assertEquals("文具", ((TextView) three.findViewById(R.id.category_flow_title_3)).getText().toString());
        // One drag into each of the three boxes answers question 10 rightly, and advancing shows
        // 12/20.
        dragIntoCategory(three, 0, R.id.category_view1);
        dragIntoCategory(three, 1, R.id.category_view2);
        dragIntoCategory(three, 2, R.id.category_view3);
        assertEquals(1, topic(exam, 10).toTopicResult().getIsRight());
        cancelDrag(three, 0);
        tap(exam, R.id.img_ext);
        assertEquals("12/20", number(exam));
    }
}
