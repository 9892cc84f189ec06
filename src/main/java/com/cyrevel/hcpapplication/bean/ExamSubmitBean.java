/*
 * Collects an exam submission through setters only, with no getters, so it is meant for a
 * serializer that reads fields directly, such as GsonUtils.objectToJson. With Gson each field name
 * becomes a JSON key, so renaming a field renames its key in the request.
 */
package com.cyrevel.hcpapplication.bean;

import com.cyrevel.itembanklibrary.bean.TopicResult;

import java.util.List;

/**
 * The body of an exam submission: who, which exam, the seconds taken and each question's result.
 */
public class ExamSubmitBean {
    private String userId;
    private String userName;
    private String classCode;
    private String className;
    private String examCode;
    private String examName;
    private int grade;
    private String gradeName;
    private String schoolTerm;
    private String schoolYear;
    /**
     * Kept as text, so the caller turns the seconds taken into a String before setting it.
     */
    private String duration;
    /**
     * One TopicResult per question; the list is stored as given, not copied.
     */
    private List<TopicResult> resultForms;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSchoolTerm(String schoolTerm) {
        this.schoolTerm = schoolTerm;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setResultForms(List<TopicResult> resultForms) {
        this.resultForms = resultForms;
    }
}
