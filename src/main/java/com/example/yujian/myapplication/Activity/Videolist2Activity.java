package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Recorded lessons of one category: extra "type".
 */
public class Videolist2Activity extends FragmentActivity {
}
