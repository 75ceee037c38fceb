package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Sign-in screen (sign-in is a service this project does not rebuild); optional extra "gotag", where to go after signing in.
 */
public class NewLoginActivity extends FragmentActivity {
}
