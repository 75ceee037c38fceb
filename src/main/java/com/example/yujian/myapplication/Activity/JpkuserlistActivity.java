package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * The user's bought series lessons, opened after a paid order.
 */
public class JpkuserlistActivity extends FragmentActivity {
}
