/*
 * Holds one answer's id, two string arrays and an unsort flag, and writes them to a Parcel as an
 * int, two string arrays and a single byte, in that order.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleFBCorrectBean implements Parcelable {
    public static final Creator<SingleFBCorrectBean> CREATOR = new Creator<SingleFBCorrectBean>() {
        @Override
        public SingleFBCorrectBean createFromParcel(Parcel source) {
            return new SingleFBCorrectBean(source);
        }

        @Override
        public SingleFBCorrectBean[] newArray(int size) {
            return new SingleFBCorrectBean[size];
        }
    };
    /**
     * The id stays at -1 until setAnswerId is called; the arrays start empty rather than null.
     */
    private int answerId = -1;
    private String[] answerContent = new String[]{};
    private String[] answerText = new String[]{};
    private boolean isUnsort = false;

    public SingleFBCorrectBean() {
    }

    protected SingleFBCorrectBean(Parcel in) {
        this.answerId = in.readInt();
        this.answerContent = in.createStringArray();
        this.answerText = in.createStringArray();
        // The flag travels as a byte: writeToParcel sends 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.isUnsort = in.readByte() != 0;
    }

    public boolean isUnsort() {
        return isUnsort;
    }

    public void setUnsort(boolean unsort) {
        isUnsort = unsort;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it alters this bean.
     */
    public String[] getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String[] answerContent) {
        this.answerContent = answerContent;
    }

    public String[] getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String[] answerText) {
        this.answerText = answerText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.answerId);
        dest.writeStringArray(this.answerContent);
        dest.writeStringArray(this.answerText);
        dest.writeByte(this.isUnsort ? (byte) 1 : (byte) 0);
    }
}
