package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * CC video player: extras "vid", "vname", "cometype" and sometimes int "classid".
 */
public class CcplayActivity extends FragmentActivity {
}
