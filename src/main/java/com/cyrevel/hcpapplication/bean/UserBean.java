/*
 * Holds the logged-in user. The nested StudentInfoBean covers a student's class, grade and school,
 * and the TeacherInfo entries cover a teacher's schools. A caller picks the part to read by
 * userType. Only getters exist, so an instance is filled from outside and then read.
 */
package com.cyrevel.hcpapplication.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user: a student (studentInfo) or a teacher (userType "teacher", teacherInfoList).
 */
public class UserBean {
    private String userId;
    private String userName;
    private String userType;
    private String schoolCode;
    private StudentInfoBean studentInfo;
    /**
     * getTeacherInfoList returns a fresh empty list whenever this field is null, so callers never
     * get null. Adding to that fresh list stores nothing in the bean.
     */
    private List<TeacherInfo> teacherInfoList = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public StudentInfoBean getStudentInfo() {
        return studentInfo;
    }

    public List<TeacherInfo> getTeacherInfoList() {
        return teacherInfoList == null ? new ArrayList<TeacherInfo>() : teacherInfoList;
    }

    /**
     * This is not the top-level bean.StudentInfoBean. This nested class holds a student's class,
     * grade and school, while the other describes a student in the marking list.
     */
    public static class StudentInfoBean {
        private String classCode;
        private String className;
        private int grade;
        private String gradeName;
        private String schoolLogo;
        private String userLogo;
        private String schoolName;
        private String schoolCode;

        public String getClassCode() {
            return classCode;
        }

        public String getClassName() {
            return className;
        }

        public int getGrade() {
            return grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getSchoolLogo() {
            return schoolLogo;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolCode() {
            return schoolCode;
        }
    }

    /**
     * One school that a teacher belongs to, with the school's logo, name and the user's logo.
     */
    public static class TeacherInfo {
        private String schoolLogo;
        private String userLogo;
        private String schoolName;

        public String getSchoolLogo() {
            return schoolLogo;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
