package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxSPTool;

/**
 * Base of the screens of the user's own things: reads the logged-in user (RxSPTool "userinfo")
 * in onCreate into user, null when nobody is logged in.
 */
public class PersonbaseActivity extends FragmentActivity {
    protected UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty "userinfo" gives a null user, which subclasses must check before use.
        user = new Gson().fromJson(RxSPTool.getContent(this, "userinfo"), UserBean.class);
    }
}
