package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * List of live lessons (the home and study pages' "more" link).
 */
public class LivelistActivity extends FragmentActivity {
}
