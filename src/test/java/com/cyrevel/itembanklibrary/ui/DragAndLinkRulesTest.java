/*
 * Checks rules of three question widgets under Robolectric: MatchingView linking options across
 * two columns by clicks, DoSortGridAdapter moving one cell, and ClassifyViewPresenter accepting
 * option chips dragged onto category boxes. Option lists come from JSON through Gson, and links
 * renders a whole state as one string to compare. The classify test lays its real layout out in an
 * activity so screen positions exist, then feeds touch sequences through drop.
 */
package com.cyrevel.itembanklibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.itembanklibrary.adapter.DoSortGridAdapter;
import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.bean.TopicOptionBean;
import com.cyrevel.itembanklibrary.presenter.ClassifyViewPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragAndLinkRulesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static List<TopicOptionBean> options(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<TopicOptionBean>>() {
        }.getType());
    }

    /**
     * The assertions expect an unlinked option to print with nothing after the arrow, e.g. 'a>'.
     */
    private static String links(List<TopicOptionBean> options) {
        StringBuilder links = new StringBuilder();
        for (TopicOptionBean option : options) {
            links.append(option.getOptionId()).append('>').append(option.getLinkId()).append(' ');
        }
        return links.toString().trim();
    }

    @Test
    public void aPendingPickMovesWithinItsRowAndLinksAcross() {
        // Position 1 puts a and b in left_view and position 2 puts x and y in right_view, in list
        // order, as the clicks below address them.
        List<TopicOptionBean> options = options("[{\"optionId\":\"a\",\"position\":\"1\"},{\"optionId\":\"b\",\"position\":\"1\"},"
                + "{\"optionId\":\"x\",\"position\":\"2\"},{\"optionId\":\"y\",\"position\":\"2\"}]");
        MatchingView view = new MatchingView(activity);
        activity.setContentView(view);
        view.setData(options, R.drawable.icon_match_unselect, R.drawable.icon_match_select);
        ViewGroup left = view.findViewById(R.id.left_view);
        ViewGroup right = view.findViewById(R.id.right_view);

        // Clicking a then b in the same column only moves the pending pick to b; x then links with
        // b both ways, and a stays unlinked.
        left.getChildAt(0).performClick();
        left.getChildAt(1).performClick();
        right.getChildAt(0).performClick();
        assertEquals("a> b>x x>b y>", links(options));

        // A second click on y cancels its pick, so clicking a starts a new pick and links nothing
        // until y is clicked again.
        right.getChildAt(1).performClick();
        right.getChildAt(1).performClick();
        left.getChildAt(0).performClick();
        assertEquals("a> b>x x>b y>", links(options));
        right.getChildAt(1).performClick();
        assertEquals("a>y b>x x>b y>a", links(options));

        // Clicking the already linked b unlinks both b and x and leaves the a-y pair.
        left.getChildAt(1).performClick();
        assertEquals("a>y b> x> y>a", links(options));
    }

    @Test
    public void reorderMovesOneCellAndShiftsTheOthers() {
        DoSortGridAdapter adapter = new DoSortGridAdapter(activity);
        List<TopicOptionBean> cells = options("[{},{\"optionId\":\"1\"},{\"optionId\":\"2\"},{\"optionId\":\"3\"},{\"optionId\":\"4\"}]");
        adapter.setDataList(cells);
        // The empty first cell prints as '>' and counts in the indices. Moving index 1 to 3 in
        // [_,1,2,3,4] takes 1 out and reinserts it at 3: [_,2,3,1,4]; then moving 4 to 2 gives
        // [_,2,4,3,1]. The checks read cells, so the adapter must reorder the list it was given.
        adapter.reorderItems(1, 3);
        assertEquals("> 2> 3> 1> 4>", links(cells));
        adapter.reorderItems(4, 2);
        assertEquals("> 2> 4> 3> 1>", links(cells));
    }

    @Test
    public void aDropCountsOnlyInsideACategoryAndOnce() {
        JsonObject json = new JsonObject();
        json.addProperty("itemType", "classify");
        json.addProperty("classes", "[{\"className\":\"A\"},{\"className\":\"B\"},{\"className\":\"C\"}]");
        json.addProperty("options", "[{\"optionId\":\"1\",\"optionContent\":\"one\"},{\"optionId\":\"2\",\"optionContent\":\"two\"}]");
        TopicBean topicBean = new Gson().fromJson(json, TopicBean.class);
        topicBean.initOptionList();
        topicBean.initClassList();
        ScrollView root = new ScrollView(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_classify, root, false);
        root.addView(layout);
        activity.setContentView(root);
        new ClassifyViewPresenter(activity, layout, 0).setTopicBean(topicBean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewGroup pool = layout.findViewById(R.id.option_flow_layout);
        int[] box = new int[2];
        layout.findViewById(R.id.category_view2).getLocationOnScreen(box);
        // The drop lands 5 px inside category_view2's corner; the second class must end with
        // exactly one option, so the repeated drop of chip 0 is not counted twice.
        drop(pool, 0, box[0] + 5, box[1] + 5);
        drop(pool, 0, box[0] + 5, box[1] + 5);
        int[] poolPlace = new int[2];
        pool.getLocationOnScreen(poolPlace);
        // 600 px below the pool lies outside every category, so chip 1 must join no class; the
        // pool keeping two chips shows a counted drop leaves the chip in it.
        drop(pool, 1, poolPlace[0] + 1, poolPlace[1] + pool.getHeight() + 600);

        assertEquals(0, topicBean.getClassList().get(0).getOptionList().size());
        assertEquals(1, topicBean.getClassList().get(1).getOptionList().size());
        assertEquals(0, topicBean.getClassList().get(2).getOptionList().size());
        assertEquals(2, pool.getChildCount());
    }

    /**
     * Down lands 2 px inside chip tag in pool coordinates; move and up carry the target point, and
     * idling then runs anything the drop posted.
     */
    private static void drop(ViewGroup pool, int tag, float rawX, float rawY) {
        View view = pool.getChildAt(tag);
        long now = SystemClock.uptimeMillis();
        pool.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getLeft() + 2, view.getTop() + 2, 0));
        pool.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, rawX, rawY, 0));
        pool.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rawX, rawY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
