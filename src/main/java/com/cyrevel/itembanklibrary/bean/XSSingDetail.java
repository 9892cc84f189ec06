/*
 * Gson fills these fields from an evaluation result's JSON, with the SerializedName keys chn_char,
 * char and dp_type naming three of them. The phone and stress arrays stay as Gson trees, and both
 * the getters and the parcel turn them into text. A null array is written as an empty string, and
 * readJsonArray turns that back into null, so a parcel round trip keeps null as null. The
 * constructor that reads a Parcel must take fields in writeToParcel's order: phone, stress, score,
 * chChar, enChar, dpType.
 */
package com.cyrevel.itembanklibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * One unit (word or character) of a speech evaluation result's "details": its score, its text
 * and the phone and stress arrays, which are handed on as JSON text.
 */
public class XSSingDetail implements Parcelable {
    /**
     * Android rebuilds instances from a Parcel through this field, which calls the protected
     * constructor.
     */
    public static final Creator<XSSingDetail> CREATOR = new Creator<XSSingDetail>() {
        @Override
        public XSSingDetail createFromParcel(Parcel source) {
            return new XSSingDetail(source);
        }

        @Override
        public XSSingDetail[] newArray(int size) {
            return new XSSingDetail[size];
        }
    };
    private JsonArray phone;
    private JsonArray stress;
    private int score;
    @SerializedName("chn_char")
    private String chChar = "";
    @SerializedName("char")
    private String enChar = "";
    /**
     * The defaults here stay whenever no value is set for these fields.
     */
    @SerializedName("dp_type")
    private int dpType = -1;

    public XSSingDetail() {
    }

    protected XSSingDetail(Parcel in) {
        this.phone = readJsonArray(in.readString());
        this.stress = readJsonArray(in.readString());
        this.score = in.readInt();
        this.chChar = in.readString();
        this.enChar = in.readString();
        this.dpType = in.readInt();
    }

    /**
     * An empty string means the array was null when written; any other text must parse as a JSON
     * array, since getAsJsonArray throws for anything else.
     */
    private static JsonArray readJsonArray(String text) {
        return text.isEmpty() ? null : JsonParser.parseString(text).getAsJsonArray();
    }

    public String getPhoneJsonArray() {
        return phone == null ? "" : phone.toString();
    }

    public String getStressJsonArray() {
        return stress == null ? "" : stress.toString();
    }

    public int getScore() {
        return score;
    }

    public String getChChar() {
        return chChar;
    }

    public String getEnChar() {
        return enChar;
    }

    public int getDpType() {
        return dpType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no Gson types, so the arrays go out as JSON text, or an empty string when
        // null.
        dest.writeString(getPhoneJsonArray());
        dest.writeString(getStressJsonArray());
        dest.writeInt(this.score);
        dest.writeString(this.chChar);
        dest.writeString(this.enChar);
        dest.writeInt(this.dpType);
    }
}
