package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Edits one profile field: extras "fieldname", "fieldval" and int "position".
 */
public class ChangeuserActivity extends FragmentActivity {
}
