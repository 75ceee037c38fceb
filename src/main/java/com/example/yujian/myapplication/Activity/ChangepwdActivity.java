package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Change-password screen, opened from the settings.
 */
public class ChangepwdActivity extends FragmentActivity {
}
