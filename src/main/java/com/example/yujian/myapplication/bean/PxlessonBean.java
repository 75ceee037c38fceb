/*
 * Read-only holder for a priced training lesson: id, name, an integer studymoney, and begin and
 * end times, the same fields AllClassBean carries for its dated layout.
 */
package com.example.yujian.myapplication.bean;

public class PxlessonBean {
    private int id;
    private String className;
    private int studymoney;
    private long PXTimeBegin;
    private long PXTimeEnd;

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public int getStudymoney() {
        return studymoney;
    }

    public long getPXTimeBegin() {
        return PXTimeBegin;
    }

    public long getPXTimeEnd() {
        return PXTimeEnd;
    }
}
