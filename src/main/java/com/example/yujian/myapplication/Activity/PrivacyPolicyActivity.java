package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Privacy policy, opened from the settings.
 */
public class PrivacyPolicyActivity extends FragmentActivity {
}
