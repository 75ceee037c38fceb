package com.example.yujian.myapplication.Activity.authphysician;

import android.support.v4.app.FragmentActivity;

/**
 * Certification form for a unit (approve type 2).
 */
public class AuthcomformActivity extends FragmentActivity {
}
