package com.example.yujian.myapplication.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put whole into an Intent or Bundle. It has setters only, for
 * id, episode id, play code and title.
 */
public class GSPlayerEpisodeBean implements Serializable {
    private int id;
    private int mEpisodeID;
    private String mPlayCode;
    private String mTitle;

    public void setId(int id) {
        this.id = id;
    }

    public void setmEpisodeID(int mEpisodeID) {
        this.mEpisodeID = mEpisodeID;
    }

    public void setmPlayCode(String mPlayCode) {
        this.mPlayCode = mPlayCode;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
