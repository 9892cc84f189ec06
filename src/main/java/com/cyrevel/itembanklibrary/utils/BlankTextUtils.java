/*
 * Builds a styled copy of a topic's text in which each "$##$" marker becomes an embedded span
 * chosen by the content-list entry at the same position: an image entry gets a DraweeSpan for its
 * url, and a blank entry gets a BlankDraweeSpan sized for the expected answer. The object
 * registers itself as the listener of every blank span it creates. Each span later reports its
 * on-screen rectangle through onBlankRectF under its edit-box index. getBlankRectMap therefore
 * only holds rectangles for blanks whose spans have already reported.
 */
package com.cyrevel.itembanklibrary.utils;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.cyrevel.itembanklibrary.bean.TopicBean;
import com.cyrevel.itembanklibrary.ui.DraweeSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlankTextUtils implements BlankDraweeSpan.OnBlankSpanInitRectListener {
    private final String space = " ";
    private String text = "";
    private TopicBean topicBean;
    private String replaceChar = "";
    /**
     * Keyed by the edit-box index a blank span was given, so a second report for the same blank
     * replaces the first rectangle.
     */
    private Map<Integer, RectF> blankRectMap = new HashMap<>();   //记录每个填空框的RectF

    private Paint paint = null;
    /**
     * Fixed height of every blank box, and also the width of the square box used for
     * single-operator answers.
     */
    private int lineHeight = 100;
    private int editWidth = 0;

    public BlankTextUtils(TopicBean topicBean, String replaceChar, Paint paint, int editWidth) {
        this.topicBean = topicBean;
        this.replaceChar = replaceChar;
        this.paint = paint;
        this.editWidth = editWidth;
        this.text = topicBean.getTopic();
    }


    public SpannableStringBuilder transferToSpannableStringBuilder() {
        if (TextUtils.isEmpty(topicBean.getTopic()))
            return new SpannableStringBuilder("");
        String content = topicBean.getTopic();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        if (topicBean.getContentList() == null || topicBean.getContentList().size() == 0)
            return spannableStringBuilder;
        // index advances on every marker so it stays aligned with the content list, while
        // editBoxIndex advances only on blanks, so the second blank reads the second fill-blank
        // answer even if an image sits between them.
        int attachStart = 0;
        int index = 0;
        int editBoxIndex = 0;
        // Each marker needs a matching content-list entry; more markers than entries makes the
        // get(index) call throw. Entries whose type is neither image nor blank leave the marker as
        // plain text.
        while (content.indexOf("$##$", attachStart) != -1) {

            attachStart = content.indexOf("$##$", attachStart);
            if (topicBean.getContentList().get(index).getType().equals("image")) {
                String url = topicBean.getContentList().get(index).getUrl();
                spannableStringBuilder.setSpan(new DraweeSpan.Builder(url).build(), attachStart, attachStart + "$##$".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (topicBean.getContentList().get(index).getType().equals("blank")) {
                int width = 0;
                if ("fillBlank".equals(topicBean.getItemType()) || "selectFillBlank".equals(topicBean.getItemType())){
                    String correct = topicBean.getFillBlankCorrectBean().getData().get(editBoxIndex).getAnswerContent()[0];
                    // The 40 pixels are padding around the measured answer; with editWidth 200, an
                    // answer measuring 250 gives 290, while one measuring 100 gives 140 and the
                    // box stays at 200.
                    int correctWidth = (int) paint.measureText(correct) + 40;

                    String operatorRegEx = "[+\\-×÷><=]";
                    final Pattern pattern = Pattern.compile(operatorRegEx);
                    final Matcher matcher = pattern.matcher(correct);
                    if (matcher.find()&& correct.length()==1) {  //匹配运算符，正方形输入框
                        width = lineHeight;
                    } else {
                        width = (correctWidth < editWidth) ? editWidth : correctWidth;
                    }
                }

                BlankDraweeSpan blankDraweeSpan = new BlankDraweeSpan.Builder("").setLayout(width, lineHeight).build();
                blankDraweeSpan.setListener(this);
                blankDraweeSpan.setEditBoxIndex(editBoxIndex++);
                spannableStringBuilder.setSpan(blankDraweeSpan, attachStart, attachStart + "$##$".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Moving past the four marker characters makes the next indexOf start after this
            // marker; without it the loop would find the same marker forever.
            attachStart += "$##$".length();
            index++;
        }
        return spannableStringBuilder;
    }


    @Override
    public void onBlankRectF(int editBoxIndex, RectF rectF) {
        blankRectMap.put(editBoxIndex, rectF);
    }

    public Map<Integer, RectF> getBlankRectMap() {
        return blankRectMap;
    }
}
