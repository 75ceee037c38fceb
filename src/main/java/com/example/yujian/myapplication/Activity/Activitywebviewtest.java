package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Web page screen: extras "title", "url" and boolean "login".
 */
public class Activitywebviewtest extends FragmentActivity {
}
