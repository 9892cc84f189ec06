/*
 * Holds one fill-in-the-blank answer: an input id, an int flag named isRight and the answer text.
 * All three are set through setters and carried through a Parcel. isRight is 0 until it is set.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicFillBlankResult implements Parcelable {
    private String inputId;
    private int isRight;
    private String answer;

    public String getInputId() {
        return inputId;
    }

    public void setInputId(String inputId) {
        this.inputId = inputId;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes inputId, isRight and answer in this order; the Parcel constructor reads them in
        // the same order, so adding a field means changing both places at matching positions.
        dest.writeString(this.inputId);
        dest.writeInt(this.isRight);
        dest.writeString(this.answer);
    }

    public TopicFillBlankResult() {
    }

    protected TopicFillBlankResult(Parcel in) {
        this.inputId = in.readString();
        this.isRight = in.readInt();
        this.answer = in.readString();
    }

    public static final Parcelable.Creator<TopicFillBlankResult> CREATOR = new Parcelable.Creator<TopicFillBlankResult>() {
        @Override
        public TopicFillBlankResult createFromParcel(Parcel source) {
            return new TopicFillBlankResult(source);
        }

        @Override
        public TopicFillBlankResult[] newArray(int size) {
            return new TopicFillBlankResult[size];
        }
    };
}
