package com.example.yujian.myapplication.Fragment;

import android.support.v4.app.Fragment;

/**
 * The "TA的课程" tab of OnelessActivity.initTab() (the teacher's other lessons).
 */
public class Less2Fragment extends Fragment {
}
