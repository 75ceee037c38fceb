package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Super VIP offer.
 */
public class StudyvipActivity extends FragmentActivity {
}
