/*
 * Static holder for the share type set just before a WeChat share.
 */
package com.example.yujian.myapplication.utils;

/**
 * 记住用户选择的分享方式：1 朋友圈，2 微信好友
 */
public class TagUtil {
    private static int shareType;

    public static void setShareType(int type) {
        shareType = type;
    }
}
