package com.example.yujian.myapplication;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code instead of Robolectric's ShadowTabHost, which draws no tab strip. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** The same for its TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
