/*
 * Read-only holder for one lesson row: identifiers, title and cover string, integer type, power
 * and play-type codes, three URL strings for different playback sources, start and end times,
 * enrollment and flow counters, and KQ and isStudy as they stand.
 */
package com.example.yujian.myapplication.bean;

public class LessonList3 {
    private int id;
    private String uid;
    private String className;
    private String classcover;
    private int classType;
    private int classPower;
    private int playType;
    private int wxid;
    private String zsplayurl;
    private String videoUrl;
    private String directPlayUrl;
    /**
     * Start and end are longs whose unit this class does not fix.
     */
    private long startTime;
    private long endTime;
    private int infactEnrollNum;
    private int flownum2;
    private int KQ;
    /**
     * isStudy is a String, not a boolean, so callers compare its text instead of testing it
     * directly.
     */
    private String isStudy;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getClassName() {
        return className;
    }

    public String getClasscover() {
        return classcover;
    }

    public int getClassType() {
        return classType;
    }

    public int getClassPower() {
        return classPower;
    }

    public int getPlayType() {
        return playType;
    }

    public int getWxid() {
        return wxid;
    }

    public String getZsplayurl() {
        return zsplayurl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDirectPlayUrl() {
        return directPlayUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getInfactEnrollNum() {
        return infactEnrollNum;
    }

    public int getFlownum2() {
        return flownum2;
    }

    public int getKQ() {
        return KQ;
    }

    public String getIsStudy() {
        return isStudy;
    }
}
