package com.example.yujian.myapplication;

import com.facebook.soloader.SoLoader;

/** Robolectric's application for the tests: SoLoader cannot load native code here. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate(), so the app's start-up already finds SoLoader in test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
