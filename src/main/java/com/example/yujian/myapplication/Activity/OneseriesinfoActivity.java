package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * A lesson series' page: int extra "id".
 */
public class OneseriesinfoActivity extends FragmentActivity {
}
