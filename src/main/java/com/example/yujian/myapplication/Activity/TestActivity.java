package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Lesson series list (the home page's series entry).
 */
public class TestActivity extends FragmentActivity {
}
