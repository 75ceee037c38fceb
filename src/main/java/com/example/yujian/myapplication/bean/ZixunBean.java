/*
 * Read-only holder for one post: id, title, full content and a shorter smallcontent, the author's
 * avatar, username, realname and workaddr, approvetype, the anonymous flag, the view count
 * looknum, status and a long puttime.
 */
package com.example.yujian.myapplication.bean;

public class ZixunBean {
    private int id;
    private String title;
    private String content;
    private String smallcontent;
    private String avatar;
    private String username;
    private String realname;
    private String workaddr;
    private int approvetype;
    /**
     * anonymous is an int flag, not a boolean, so each caller decides which values count as set.
     */
    private int anonymous;
    private int looknum;
    private int status;
    private long puttime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSmallcontent() {
        return smallcontent;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getWorkaddr() {
        return workaddr;
    }

    public int getApprovetype() {
        return approvetype;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getLooknum() {
        return looknum;
    }

    public int getStatus() {
        return status;
    }

    public long getPuttime() {
        return puttime;
    }
}
