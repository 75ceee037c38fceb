package com.example.yujian.myapplication.Activity.camp;

import android.support.v4.app.FragmentActivity;

/**
 * List of training camps.
 */
public class CamplistActivity extends FragmentActivity {
}
