/*
 * Generic wrapper holding result, message and a list of T; only the list has a getter.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class BaseinfoBean<T> {
    private String result;
    private String message;
    private List<T> listdata;

    public List<T> getListdata() {
        return listdata;
    }
}
