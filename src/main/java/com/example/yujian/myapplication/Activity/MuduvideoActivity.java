package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Mudu video player: extras "title", "url" and "classId" (a String).
 */
public class MuduvideoActivity extends FragmentActivity {
}
