/*
 * Same shape as BaseinfoBean, except that listdata is a single T and result and message have
 * getters too.
 */
package com.example.yujian.myapplication.bean;

public class BaseinfonoarrayBean<T> {
    private String result;
    private String message;
    private T listdata;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getListdata() {
        return listdata;
    }
}
