/*
 * Pairs a tab title with a raw Class for its page; nothing here checks that the class is a
 * fragment.
 */
package com.example.yujian.myapplication.bean;

public class TabLess {
    private String title;
    private Class fragment;

    public TabLess(String title, Class fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Class getFragment() {
        return fragment;
    }
}
