package com.cyrevel.itembanklibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What one question sends with the exam: the student's answer, whether it is right (1 right,
 * 0 wrong, -1 left to the teacher or the speech score) and the seconds spent on it.
 */
public class TopicResult {
    private int id;
    private String itemType;
    private String answer = "";
    private int isRight = -1;
    private int userDuration;
    private List<TopicFillBlankResult> fillBlankResultList = new ArrayList<>();

    public TopicResult(int id, String itemType, int userDuration) {
        this.id = id;
        this.itemType = itemType;
        this.userDuration = userDuration;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public List<TopicFillBlankResult> getFillBlankResultList() {
        return fillBlankResultList;
    }
}
