package com.example.yujian.myapplication.Activity.illcase;

import android.support.v4.app.FragmentActivity;

/**
 * An article's page: int extra "id" and extra "title".
 */
public class ZixundetailActivity extends FragmentActivity {
}
