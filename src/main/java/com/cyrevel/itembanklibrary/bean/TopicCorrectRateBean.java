/*
 * Pairs a styled text with an int image value (default -1) and carries both through a Parcel. The
 * text goes through TextUtils.writeToParcel and comes back as a CharSequence, and the int is
 * written and read after it in the same order.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class TopicCorrectRateBean implements Parcelable {

    private SpannableStringBuilder text;
    private int image = -1;

    public TopicCorrectRateBean() {
    }

    public TopicCorrectRateBean(SpannableStringBuilder text, int images) {
        this.text = text;
        this.image = images;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(this.text, dest, flags);
        dest.writeInt(this.image);
    }

    protected TopicCorrectRateBean(Parcel in) {
        // The CharSequence read back is wrapped in a new SpannableStringBuilder, and a null text
        // stays null.
        CharSequence text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.text = text == null ? null : new SpannableStringBuilder(text);
        this.image = in.readInt();
    }

    public static final Parcelable.Creator<TopicCorrectRateBean> CREATOR = new Parcelable.Creator<TopicCorrectRateBean>() {
        @Override
        public TopicCorrectRateBean createFromParcel(Parcel source) {
            return new TopicCorrectRateBean(source);
        }

        @Override
        public TopicCorrectRateBean[] newArray(int size) {
            return new TopicCorrectRateBean[size];
        }
    };
}
