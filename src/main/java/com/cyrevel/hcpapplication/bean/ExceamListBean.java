/*
 * Carries one of the teacher's exams between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same six fields in the same order. Values are read by position, so adding
 * or moving a field on one side only misreads everything after it. The class stores the lock and
 * paperInspection flags and gives them no meaning of its own.
 */
package com.cyrevel.hcpapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exam of the teacher's school: lock 1 means locked, paperInspection 1 that it is marked.
 */
public class ExceamListBean implements Parcelable {
    /**
     * Android looks this field up by name to rebuild instances, so it must stay public static
     * CREATOR.
     */
    public static final Creator<ExceamListBean> CREATOR = new Creator<ExceamListBean>() {
        @Override
        public ExceamListBean createFromParcel(Parcel source) {
            return new ExceamListBean(source);
        }

        @Override
        public ExceamListBean[] newArray(int size) {
            return new ExceamListBean[size];
        }
    };
    private String examCode;
    private String examName;
    private int lock;
    private int paperInspection;
    private int grade;
    private String disciplineCode;

    public ExceamListBean() {
    }

    /**
     * Mirrors writeToParcel exactly: examCode, examName, lock, paperInspection, grade,
     * disciplineCode.
     */
    protected ExceamListBean(Parcel in) {
        this.examCode = in.readString();
        this.examName = in.readString();
        this.lock = in.readInt();
        this.paperInspection = in.readInt();
        this.grade = in.readInt();
        this.disciplineCode = in.readString();
    }

    public String getExamCode() {
        return examCode;
    }

    public String getExamName() {
        return examName;
    }

    public int getLock() {
        return lock;
    }

    public int getPaperInspection() {
        return paperInspection;
    }

    public int getGrade() {
        return grade;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.examCode);
        dest.writeString(this.examName);
        dest.writeInt(this.lock);
        dest.writeInt(this.paperInspection);
        dest.writeInt(this.grade);
        dest.writeString(this.disciplineCode);
    }
}
