package com.example.yujian.myapplication.Fragment.illcase;

import android.support.v4.app.Fragment;

/**
 * The "最新" page of the news tabs (ZixunFragmentPagerAdapter page 1).
 */
public class NewsRecommendItemFragment extends Fragment {

    /**
     * Each call returns a new instance; pages share nothing.
     */
    public static NewsRecommendItemFragment getInstance() {
        return new NewsRecommendItemFragment();
    }
}
