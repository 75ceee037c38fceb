package com.example.yujian.myapplication.Activity.authphysician;

import android.support.v4.app.FragmentActivity;

/**
 * Choice of certification (doctor or unit).
 */
public class CheckauthActivity extends FragmentActivity {
}
