package com.talvozo.shanyueshenghuo.ui.master.datas;

/**
 * A charm or wealth level of a master: the grade, "1" upwards.
 */
public class MasterGradeData {
    private String grade;

    /**
     * Text as sent, not parsed into a number here.
     */
    public String getGrade() {
        return grade;
    }
}
