package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Mudu live room.
 */
public class MuduliveActivity extends FragmentActivity {
}
