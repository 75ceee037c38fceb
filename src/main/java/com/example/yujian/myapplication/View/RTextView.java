/*
 * TextView that paints a rounded fill and an outline behind its text, with colors, stroke width
 * and corner radius read once from XML attributes. Each onDraw rebuilds the rectangle from the
 * current size and scroll, draws the fill and then the border, and only then lets TextView draw
 * the text on top. The border color can be changed later at runtime.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

/**
 * 说明：带边框的TextView，布局属性 rtv_border_color、rtv_border_width（默认1dp）、
 * rtv_corner_radius、rtv_background_color
 */
public class RTextView extends TextView {

    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCornerRadius;
    private RectF mRect = new RectF();

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RTextView);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(a.getColor(R.styleable.RTextView_rtv_border_color, Color.TRANSPARENT));
        // With no attribute set, the stroke is one dp in pixels, e.g. 3px at density 3.
        mBorderPaint.setStrokeWidth(a.getDimension(R.styleable.RTextView_rtv_border_width, getResources().getDisplayMetrics().density));
        mCornerRadius = a.getDimension(R.styleable.RTextView_rtv_corner_radius, 0);
        mFillPaint.setColor(a.getColor(R.styleable.RTextView_rtv_background_color, Color.TRANSPARENT));
        a.recycle();
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColorNormal(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBorderPaint.getStrokeWidth() / 2;
        // The rect is inset by half the stroke because a stroke is centred on its path; a 2px
        // border gives a rect from 1 to width − 1, so the whole line stays inside the view. Adding
        // the scroll offsets keeps the frame in place while the text scrolls.
        mRect.set(getScrollX() + half, getScrollY() + half, getScrollX() + getWidth() - half, getScrollY() + getHeight() - half);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mFillPaint);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        super.onDraw(canvas);
    }
}
