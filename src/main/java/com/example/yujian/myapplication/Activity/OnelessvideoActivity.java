package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * A recorded lesson's page: int extra "classId" and extra "uid".
 */
public class OnelessvideoActivity extends FragmentActivity {
}
