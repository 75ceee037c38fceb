/*
 * Shrinks and fades ViewPager pages in proportion to their distance from the centre page. setType
 * switches each effect on, and both stay off until it is called.
 */
package com.example.yujian.myapplication.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 切换效果：两侧的页缩小和/或变淡，中间的页原样
 */
public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private boolean hasScale;
    private boolean hasAlpha;

    public void setType(boolean hasScale, boolean hasAlpha) {
        this.hasScale = hasScale;
        this.hasAlpha = hasAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        // position: 0 为当前页，-1/1 为左右相邻页
        float offset = Math.min(Math.abs(position), 1f);
        if (hasScale) {
            // Linear scale: offset 0 gives 1, 0.5 gives 0.925 and 1 gives 0.85.
            float scale = 1f - (1f - MIN_SCALE) * offset;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (hasAlpha) {
            // Alpha at offset 1 comes out at 0.5.
            page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
        }
    }
}
