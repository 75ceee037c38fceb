/*
 * Read-only holder for a user profile: uid and authcode, names, contacts, avatar, signature and
 * introduction, user type, sex, speciality, duty and learning background, a three-part birth
 * address and an int update time.
 */
package com.example.yujian.myapplication.bean;

public class UserBean {
    private String uid;
    private String authcode;
    private String username;
    private String realname;
    private String telephone;
    private String qq;
    private String workaddr;
    private String avatar;
    private String signature;
    private String introduction;
    /**
     * usertype and sex are strings, not ints, so checks against their codes must compare strings.
     */
    private String usertype;
    private String sex;
    private String speciality;
    private String duty;
    private String learn;
    /**
     * The birth address is split into three separate strings, with suffixes _p, _c and _t, and
     * each may be filled or empty on its own.
     */
    private String birthaddr_p;
    private String birthaddr_c;
    private String birthaddr_t;
    /**
     * mupdatatime is an int, unlike the long time fields of the other beans, so it cannot hold a
     * millisecond epoch value.
     */
    private int mupdatatime;

    public String getUid() {
        return uid;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getQq() {
        return qq;
    }

    public String getWorkaddr() {
        return workaddr;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getSex() {
        return sex;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getDuty() {
        return duty;
    }

    public String getLearn() {
        return learn;
    }

    public String getBirthaddr_p() {
        return birthaddr_p;
    }

    public String getBirthaddr_c() {
        return birthaddr_c;
    }

    public String getBirthaddr_t() {
        return birthaddr_t;
    }

    public int getMupdatatime() {
        return mupdatatime;
    }
}
