/*
 * Minimal response with result and message; only result is readable.
 */
package com.example.yujian.myapplication.bean;

public class ResultBean {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }
}
