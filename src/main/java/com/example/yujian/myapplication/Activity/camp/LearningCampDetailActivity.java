package com.example.yujian.myapplication.Activity.camp;

import android.support.v4.app.FragmentActivity;

/**
 * Overview of a camp the user is learning: extra "id" (a String).
 */
public class LearningCampDetailActivity extends FragmentActivity {
}
