package com.example.yujian.myapplication.Activity.illcase;

import android.support.v4.app.FragmentActivity;

/**
 * Edits a case: int extra "id".
 */
public class IllcaseeditorActivity extends FragmentActivity {
}
