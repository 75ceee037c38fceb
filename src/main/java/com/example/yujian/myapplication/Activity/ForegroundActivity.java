package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.vondear.rxtools.RxSPTool;

/**
 * Base of the app's screens: reads the logged-in user (RxSPTool "userinfo") in onCreate.
 * userBean holds it, null when nobody is logged in; a holds it too for OneopenclassActivity's VIP
 * check, and b is the Gson used.
 */
public class ForegroundActivity extends FragmentActivity {
    protected UserBean userBean;
    protected UserBean a;
    protected Gson b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new Gson();
        // Gson returns null for a missing or empty "userinfo", so userBean is null when nobody is
        // logged in.
        userBean = b.fromJson(RxSPTool.getContent(this, "userinfo"), UserBean.class);
        // a is the same object, so field changes through either reference show in both.
        a = userBean;
    }
}
