package com.example.yujian.myapplication.Activity.authphysician;

import android.support.v4.app.FragmentActivity;

/**
 * Certification form for a doctor (approve type 1).
 */
public class AuthformActivity extends FragmentActivity {
}
