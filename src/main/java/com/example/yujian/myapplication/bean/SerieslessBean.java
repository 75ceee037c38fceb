/*
 * Serializable, read-only holder for one lesson of a series: id, name, cover, teacher, two prices,
 * an integer discount and classPower.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;

public class SerieslessBean implements Serializable {
    private int id;
    private String lessname;
    private String lesscover;
    private String teachername;
    /**
     * Both prices are strings, so any arithmetic on them needs parsing first, and a non-numeric
     * value would fail at that step.
     */
    private String paymoney;
    private String lessonmoney;
    private int escorediscount;
    private int classPower;

    public int getId() {
        return id;
    }

    public String getLessname() {
        return lessname;
    }

    public String getLesscover() {
        return lesscover;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getLessonmoney() {
        return lessonmoney;
    }

    public int getEscorediscount() {
        return escorediscount;
    }

    public int getClassPower() {
        return classPower;
    }
}
