package com.example.yujian.myapplication.bean;

public class NotificationInfoBean {
    /**
     * Only field; unlike most beans here, it has a setter.
     */
    private long puttime;

    public long getPuttime() {
        return puttime;
    }

    public void setPuttime(long puttime) {
        this.puttime = puttime;
    }
}
