/*
 * Initializes the RxTools utility library and the Fresco image pipeline once, when the app process
 * starts.
 */
package com.example.yujian.myapplication;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vondear.rxtools.RxTool;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RxTool.init(this);
        Fresco.initialize(this);
    }
}
