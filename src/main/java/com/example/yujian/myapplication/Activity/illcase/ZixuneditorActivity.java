package com.example.yujian.myapplication.Activity.illcase;

import android.support.v4.app.FragmentActivity;

/**
 * Edits an article: int extra "id".
 */
public class ZixuneditorActivity extends FragmentActivity {
}
