package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Change of the bound phone number, opened from the settings.
 */
public class PhonechangeActivity extends FragmentActivity {
}
