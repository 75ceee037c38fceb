package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Search screen: extra "type".
 */
public class SearchcommonnewActivity extends FragmentActivity {
}
