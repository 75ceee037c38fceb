package com.example.yujian.myapplication.Activity.illcase;

import android.support.v4.app.FragmentActivity;

/**
 * A case's page: int extra "id" and extra "title".
 */
public class IllcasedetailActivity extends FragmentActivity {
}
