/*
 * Only select has a setter. It is the mark that TeacherClassAdapter reads to highlight one class,
 * while classCode identifies the class and the name fields are shown.
 */
package com.cyrevel.hcpapplication.bean;

/**
 * A class the teacher teaches; select marks the one shown.
 */
public class ClassBean {
    private String classCode;
    private String className;
    private String gradeName;
    private boolean select;

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }

    public String getGradeName() {
        return gradeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
