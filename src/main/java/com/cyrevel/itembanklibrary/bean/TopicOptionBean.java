/*
 * Holds one option's content from the server together with the answer state its page sets on it.
 * TopicBean's init methods create these from the options JSON or pad them for blanks, and
 * toTopicResult reads checkState, studentAnswer, isCorrect, position, linkId and
 * studentMathsAnswer to build the answer. All fields, including playState and checkState, travel
 * through a Parcel, with the same order in writeToParcel and the Parcel constructor. Several
 * getters map null to "", so callers can compare or test emptiness without null checks.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a question, with the state its page leaves on it: checked (choice), studentAnswer
 * (judgement "1"/"0", a blank's text), linkId (match: the optionId it is linked to),
 * studentMathsAnswer (oral math) and playState (its audio playing).
 */
public class TopicOptionBean implements Parcelable {
    public static final Creator<TopicOptionBean> CREATOR = new Creator<TopicOptionBean>() {
        @Override
        public TopicOptionBean createFromParcel(Parcel source) {
            return new TopicOptionBean(source);
        }

        @Override
        public TopicOptionBean[] newArray(int size) {
            return new TopicOptionBean[size];
        }
    };
    private String optionId = "";
    private String optionContent = "";
    private String optionUrl = "";
    private String optionType = "";
    /**
     * For judgement questions, "1" or "0", compared with the student's mark in studentAnswer.
     */
    private String isCorrect = "";
    /**
     * In a match question, "1" marks an option whose linkId is judged as a source.
     */
    private String position = "";
    private String linkId = "";
    private String studentAnswer = "";
    /**
     * Null until initOralMathsBlank gives it one "" entry. Only element 0 is read when judging.
     */
    private String[] studentMathsAnswer;
    private boolean playState = false;
    private boolean checkState = false;

    public TopicOptionBean() {
    }

    /**
     * The order must mirror writeToParcel. A null studentMathsAnswer round-trips as null, and each
     * boolean takes one byte.
     */
    protected TopicOptionBean(Parcel in) {
        this.optionId = in.readString();
        this.optionContent = in.readString();
        this.optionUrl = in.readString();
        this.optionType = in.readString();
        this.isCorrect = in.readString();
        this.position = in.readString();
        this.linkId = in.readString();
        this.studentAnswer = in.readString();
        this.studentMathsAnswer = in.createStringArray();
        this.playState = in.readByte() != 0;
        this.checkState = in.readByte() != 0;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionContent() {
        return optionContent == null ? "" : optionContent;
    }

    public String getOptionUrl() {
        return optionUrl;
    }

    public String getOptionType() {
        return optionType == null ? "" : optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getIsCorrect() {
        return isCorrect == null ? "" : isCorrect;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Never returns null, so the match case can call isEmpty on the result directly.
     */
    public String getLinkId() {
        return linkId == null ? "" : linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String[] getStudentMathsAnswer() {
        return studentMathsAnswer;
    }

    public void setStudentMathsAnswer(String[] studentMathsAnswer) {
        this.studentMathsAnswer = studentMathsAnswer;
    }

    public boolean isPlayState() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.optionId);
        dest.writeString(this.optionContent);
        dest.writeString(this.optionUrl);
        dest.writeString(this.optionType);
        dest.writeString(this.isCorrect);
        dest.writeString(this.position);
        dest.writeString(this.linkId);
        dest.writeString(this.studentAnswer);
        dest.writeStringArray(this.studentMathsAnswer);
        dest.writeByte(this.playState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checkState ? (byte) 1 : (byte) 0);
    }
}
