package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Gensee live room: extras "genseenumber" and "classId" (a String).
 */
public class GenseeliveActivity extends FragmentActivity {
}
