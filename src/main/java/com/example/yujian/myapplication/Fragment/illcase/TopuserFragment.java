package com.example.yujian.myapplication.Fragment.illcase;

import android.support.v4.app.Fragment;

/**
 * The "热门" page of the news tabs (ZixunFragmentPagerAdapter page 0).
 */
public class TopuserFragment extends Fragment {

    /**
     * Takes no arguments; every call returns a new instance.
     */
    public static TopuserFragment newInstance() {
        return new TopuserFragment();
    }
}
