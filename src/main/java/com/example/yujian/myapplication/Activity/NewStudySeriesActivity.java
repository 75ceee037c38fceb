package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Lesson series by category; optional int extra "position", the category tab.
 */
public class NewStudySeriesActivity extends FragmentActivity {
}
