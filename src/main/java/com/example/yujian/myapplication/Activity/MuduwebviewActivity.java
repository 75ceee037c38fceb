package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Mudu live room in a web page: extras "title", "url" and "classId" (a String).
 */
public class MuduwebviewActivity extends FragmentActivity {
}
