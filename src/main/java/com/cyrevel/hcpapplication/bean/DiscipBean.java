/*
 * Carries one exam between screens as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same six fields in the same order. Values are read by position, so adding or moving a
 * field on one side only misreads every field after it. getBgRes derives the home cell's picture
 * from lock.
 */
package com.cyrevel.hcpapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevel.hcpapplication.R;

/**
 * An exam of the student's school and grade; lock 0 means it is open.
 */
public class DiscipBean implements Parcelable {
    /**
     * Android finds this field by name when it rebuilds a parcelled instance, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<DiscipBean> CREATOR = new Creator<DiscipBean>() {
        @Override
        public DiscipBean createFromParcel(Parcel source) {
            return new DiscipBean(source);
        }

        @Override
        public DiscipBean[] newArray(int size) {
            return new DiscipBean[size];
        }
    };
    private int id;
    private String examCode;
    private String examName;
    private String schoolTerm;
    private String schoolYear;
    private int lock;

    public DiscipBean() {
    }

    /**
     * Must read in exactly the order that writeToParcel writes: id, examCode, examName,
     * schoolTerm, schoolYear, lock.
     */
    protected DiscipBean(Parcel in) {
        this.id = in.readInt();
        this.examCode = in.readString();
        this.examName = in.readString();
        this.schoolTerm = in.readString();
        this.schoolYear = in.readString();
        this.lock = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getExamCode() {
        return examCode;
    }

    public String getExamName() {
        return examName;
    }

    public String getSchoolTerm() {
        return schoolTerm;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public int getLock() {
        return lock;
    }

    /**
     * The picture of the exam's cell on the home screen: open or locked.
     */
    public int getBgRes() {
        // Any non-zero lock picks the locked picture, not only 1: lock 2 also gives
        // icon_exam_lock.
        return lock == 0 ? R.drawable.icon_exam_open : R.drawable.icon_exam_lock;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.examCode);
        dest.writeString(this.examName);
        dest.writeString(this.schoolTerm);
        dest.writeString(this.schoolYear);
        dest.writeInt(this.lock);
    }
}
