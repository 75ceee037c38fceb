/*
 * Reserves one pixel under every row and paints that gap light gray across the list's padded
 * width.
 */
package com.example.yujian.myapplication.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的 1px 浅灰分割线
 */
public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    public HomeItemDecoration() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The 1px bottom offset leaves room for the line drawn in onDraw; without it the line
        // would paint over the next row.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each line runs from the left to the right padding edge, just under the child's
            // bottom.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
