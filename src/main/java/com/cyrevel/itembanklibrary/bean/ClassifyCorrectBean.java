/*
 * Holds an answer number and the list of SingleClassifyCorrectBean entries that belong to it,
 * parcelled as a string followed by a typed list.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassifyCorrectBean implements Parcelable {
    public static final Creator<ClassifyCorrectBean> CREATOR = new Creator<ClassifyCorrectBean>() {
        @Override
        public ClassifyCorrectBean createFromParcel(Parcel source) {
            return new ClassifyCorrectBean(source);
        }

        @Override
        public ClassifyCorrectBean[] newArray(int size) {
            return new ClassifyCorrectBean[size];
        }
    };
    /**
     * The defaults keep both getters non-null for a freshly constructed bean; the setters accept
     * whatever reference they are given, null included.
     */
    private String answerNo = "";
    private List<SingleClassifyCorrectBean> answerContent = new ArrayList<>();

    public ClassifyCorrectBean() {
    }

    /**
     * Reading must follow writeToParcel's order, string first and then the list, and uses the
     * element type's CREATOR to rebuild each entry.
     */
    protected ClassifyCorrectBean(Parcel in) {
        this.answerNo = in.readString();
        this.answerContent = in.createTypedArrayList(SingleClassifyCorrectBean.CREATOR);
    }

    public String getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(String answerNo) {
        this.answerNo = answerNo;
    }

    public List<SingleClassifyCorrectBean> getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(List<SingleClassifyCorrectBean> answerContent) {
        this.answerContent = answerContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerNo);
        dest.writeTypedList(this.answerContent);
    }
}
