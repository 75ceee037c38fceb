package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * List of training courses; optional int extra "position", the category tab.
 */
public class PxlistActivity extends FragmentActivity {
}
