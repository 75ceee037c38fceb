package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Open classes by category; optional int extra "position", the category tab.
 */
public class NewStudyOpenclassActivity extends FragmentActivity {
}
