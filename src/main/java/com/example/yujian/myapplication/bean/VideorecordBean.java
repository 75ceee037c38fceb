/*
 * Read-only watch-record entry: course id and name, cover, two int durations (overtime and
 * alltime) and a long watchtime; cid is a String, while the other beans use int ids.
 */
package com.example.yujian.myapplication.bean;

public class VideorecordBean {
    private String cid;
    private String classname;
    private String classcover;
    private int overtime;
    private int alltime;
    private long watchtime;

    public String getCid() {
        return cid;
    }

    public String getClassname() {
        return classname;
    }

    public String getClasscover() {
        return classcover;
    }

    public int getOvertime() {
        return overtime;
    }

    public int getAlltime() {
        return alltime;
    }

    public long getWatchtime() {
        return watchtime;
    }
}
