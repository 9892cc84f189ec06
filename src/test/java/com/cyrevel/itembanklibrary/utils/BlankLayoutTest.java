/*
 * Checks that BlankTextUtils turns a fill-in-the-blank topic into picture spans and reports blank
 * rectangles that views can be laid over. topic builds a TopicBean from JSON and runs its content
 * and blank initialisers. In the shared fixture the text holds three $##$ markers that CONTENT
 * matches in order as blank, picture, blank, and CORRECT answers the two blanks. The first test
 * measures spans with a size-40 Paint; the second lays a DraweeTextView out and places views over
 * the reported rectangles inside a CEditViewGroup.
 */
package com.cyrevel.itembanklibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.ui.CEditViewGroup;
import com.cyrevel.itembanklibrary.ui.DraweeSpan;
import com.cyrevel.itembanklibrary.ui.DraweeTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BlankLayoutTest {

    private static TopicBean topic(String topic, String content, String correct) {
        JsonObject json = new JsonObject();
        json.addProperty("itemType", "fillBlank");
        json.addProperty("topic", topic);
        json.addProperty("content", content);
        json.addProperty("correct", correct);
        TopicBean topicBean = new Gson().fromJson(json, TopicBean.class);
        topicBean.initTopicContentList();
        topicBean.initFillBlankList();
        return topicBean;
    }

    private static final String CONTENT = "[{\"type\":\"blank\"},{\"type\":\"image\",\"url\":\"\"},{\"type\":\"blank\"}]";
    /**
     * One entry per blank in blank order, with the picture excluded: '+' for the first blank,
     * 'twelve' for the second.
     */
    private static final String CORRECT = "{\"data\":[{\"answerContent\":[\"+\"]},{\"answerContent\":[\"twelve\"]}]}";

    @Test
    public void markersBecomeBlankAndPictureSpansInOrder() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        BlankTextUtils utils = new BlankTextUtils(topic("3$##$4 is $##$ $##$.", CONTENT, CORRECT), "", paint, 10);
        SpannableStringBuilder text = utils.transferToSpannableStringBuilder();

        DraweeSpan[] spans = text.getSpans(0, text.length(), DraweeSpan.class);
        assertEquals(3, spans.length);
        // The first span starts right after '3', and the text below still reads '3$##$4', so spans
        // lie over the markers without replacing them.
        assertEquals(1, text.getSpanStart(spans[0]));
        assertTrue(spans[0] instanceof BlankDraweeSpan);
        assertTrue(!(spans[1] instanceof BlankDraweeSpan));
        assertTrue(spans[2] instanceof BlankDraweeSpan);
        assertEquals("an operator answer gets a square box", 100, spans[0].getSize(paint, text, 1, 5, null));
        // Range 15..19 is the third marker in the topic, i.e. the second blank; its width is the
        // measured width of 'twelve', truncated, plus 40.
        assertEquals((int) paint.measureText("twelve") + 40, spans[2].getSize(paint, text, 15, 19, null));
        assertEquals("3$##$4", text.subSequence(0, 6).toString());
    }

    @Test
    public void boxesAreReportedBeforeTheSizeAndLaidOverTheirBlanks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        DraweeTextView textView = new DraweeTextView(activity);
        CEditViewGroup boxes = new CEditViewGroup(activity);
        frame.addView(textView);
        frame.addView(boxes);
        activity.setContentView(frame);

        BlankTextUtils utils = new BlankTextUtils(topic("3$##$4 is $##$ $##$.", CONTENT, CORRECT), "", textView.getPaint(), 10);
        textView.setText(utils.transferToSpannableStringBuilder());
        List<Integer> reported = new ArrayList<>();
        // Inside the callback the blank map must already be filled; one box per blank is added,
        // with its RectF as tag.
        textView.setLisener((width, height) -> {
            Map<Integer, RectF> rects = utils.getBlankRectMap();
            reported.add(rects.size());
            for (int i = 0; i < rects.size(); i++) {
                View box = new View(activity);
                box.setLayoutParams(new FrameLayout.LayoutParams(Math.round(rects.get(i).width()), Math.round(rects.get(i).height())));
                box.setTag(rects.get(i));
                boxes.addView(box);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // A single call that sees two rects: the map is complete before the first report and holds
        // only the blanks.
        assertEquals(List.of(2), reported);
        RectF first = utils.getBlankRectMap().get(0);
        RectF second = utils.getBlankRectMap().get(1);
        assertEquals(100f, first.width(), 0.5f);
        assertEquals(100f, first.height(), 0.5f);
        assertTrue(second.left > first.right || second.top > first.top);
        // Child 1 sits at the rounded position and width of the second rect, so CEditViewGroup
        // places each box from its tag.
        View box = boxes.getChildAt(1);
        assertEquals(Math.round(second.left), box.getLeft());
        assertEquals(Math.round(second.top), box.getTop());
        assertEquals(Math.round(second.width()), box.getWidth());
    }
}
