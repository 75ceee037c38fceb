/*
 * ImageView that, when switched on, paints a red anti-aliased dot over the image drawn by the
 * superclass, touching the view's top and right edges.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 说明：首页消息入口，图标取自布局的 android:src，右上角可显示未读小红点
 */
public class MessageTapVIew extends ImageView {

    private boolean mShowCircle;
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MessageTapVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.RED);
    }

    /**
     * 显示/隐藏小红点
     */
    public void setShowCircle(boolean showCircle) {
        mShowCircle = showCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowCircle) {
            // The radius is 4dp in pixels, so at density 3 it is 12px and the dot's center sits at
            // (width − 12, 12).
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - radius, radius, radius, mCirclePaint);
        }
    }
}
