package com.cyrevel.hcpapplication.bean;

/**
 * A student of a class as the teacher's marking screen lists it; rankName is the level given.
 */
public class StudentInfoBean {
    private String userId;
    private String userName;
    private String userLogo;
    private String userSex;
    private String rankName;
    private String studentNum;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getRankName() {
        return rankName;
    }

    public String getStudentNum() {
        return studentNum;
    }
}
