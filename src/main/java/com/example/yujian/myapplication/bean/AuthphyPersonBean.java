/*
 * Read-only holder of two integer fields, approvetype and approvestatue, each exposed through a
 * getter.
 */
package com.example.yujian.myapplication.bean;

public class AuthphyPersonBean {
    private int approvetype;
    private int approvestatue;

    public int getApprovetype() {
        return approvetype;
    }

    public int getApprovestatue() {
        return approvestatue;
    }
}
