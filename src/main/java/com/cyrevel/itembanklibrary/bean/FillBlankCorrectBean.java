/*
 * Groups a list of SingleFBCorrectBean entries under an answerSort string and carries them across
 * a Parcel in that order.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FillBlankCorrectBean implements Parcelable {
    public static final Creator<FillBlankCorrectBean> CREATOR = new Creator<FillBlankCorrectBean>() {
        @Override
        public FillBlankCorrectBean createFromParcel(Parcel source) {
            return new FillBlankCorrectBean(source);
        }

        @Override
        public FillBlankCorrectBean[] newArray(int size) {
            return new FillBlankCorrectBean[size];
        }
    };
    private String answerSort = "";
    /**
     * The list getter returns this same list object, so a caller that adds to it changes the bean.
     */
    private List<SingleFBCorrectBean> data = new ArrayList<>();

    public FillBlankCorrectBean() {
    }

    /**
     * Each element is rebuilt by SingleFBCorrectBean.CREATOR, which reads answerId, both string
     * arrays and the unsort flag in turn.
     */
    protected FillBlankCorrectBean(Parcel in) {
        this.answerSort = in.readString();
        this.data = in.createTypedArrayList(SingleFBCorrectBean.CREATOR);
    }

    public String getAnswerSort() {
        return answerSort;
    }

    public void setAnswerSort(String answerSort) {
        this.answerSort = answerSort;
    }

    public List<SingleFBCorrectBean> getData() {
        return data;
    }

    public void setData(List<SingleFBCorrectBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerSort);
        dest.writeTypedList(this.data);
    }
}
