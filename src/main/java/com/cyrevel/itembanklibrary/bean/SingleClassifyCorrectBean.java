/*
 * Holds one option id, which TopicBean.correctClass gathers into the set of ids a category must
 * hold. The id travels through a Parcel as a single string, written by writeToParcel and read back
 * by the Parcel constructor.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option that belongs in a category of a classify question.
 */
public class SingleClassifyCorrectBean implements Parcelable {
    public static final Creator<SingleClassifyCorrectBean> CREATOR = new Creator<SingleClassifyCorrectBean>() {
        @Override
        public SingleClassifyCorrectBean createFromParcel(Parcel source) {
            return new SingleClassifyCorrectBean(source);
        }

        @Override
        public SingleClassifyCorrectBean[] newArray(int size) {
            return new SingleClassifyCorrectBean[size];
        }
    };
    /**
     * Defaults to "" for a bean made without arguments. A Parcel that carried null restores null.
     */
    private String optionId = "";

    public SingleClassifyCorrectBean() {
    }

    protected SingleClassifyCorrectBean(Parcel in) {
        this.optionId = in.readString();
    }

    public String getOptionId() {
        return optionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.optionId);
    }
}
