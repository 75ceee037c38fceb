package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * A training course's page: int extra "id".
 */
public class OnepxinfoActivity extends FragmentActivity {
}
