package com.example.yujian.myapplication.bean;

public class UserVIPBean {
    private int level;
    private long expiretime;
    private long gettime;

    /**
     * Read-only VIP record: an int level and two long timestamps, expiretime and gettime.
     */
    public int getLevel() {
        return level;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public long getGettime() {
        return gettime;
    }
}
