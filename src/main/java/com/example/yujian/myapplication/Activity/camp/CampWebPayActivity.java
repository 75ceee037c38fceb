package com.example.yujian.myapplication.Activity.camp;

import android.support.v4.app.FragmentActivity;

/**
 * A training camp's sign-up and payment page: int extra "campid".
 */
public class CampWebPayActivity extends FragmentActivity {
}
