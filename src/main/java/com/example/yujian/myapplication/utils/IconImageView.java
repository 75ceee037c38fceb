/*
 * ImageView that paints an optional text label in its bottom-left corner: after the image draws,
 * onDraw measures the text and draws a translucent rounded box with white 12sp text, and setmText
 * redraws it when the label changes.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 说明：在图片左下角绘制文字标签的ImageView（如直播开始时间）
 */
public class IconImageView extends ImageView {

    private String mText;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public IconImageView(Context context) {
        this(context, null);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        // Uses scaledDensity, so the label follows the user's font-size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mBgPaint.setColor(0x99000000);
    }

    public void setmText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The box sits 8dp from the left and bottom edges: its width is text plus 12dp (6dp on
        // each side) and its height is text height plus 6dp (3dp above and below).
        mRect.set(8 * dp, getHeight() - 8 * dp - textHeight - 6 * dp, 8 * dp + mTextPaint.measureText(mText) + 12 * dp, getHeight() - 8 * dp);
        canvas.drawRoundRect(mRect, 3 * dp, 3 * dp, mBgPaint);
        // The baseline is the box top plus 3dp minus ascent, which is negative, so the glyph tops
        // sit just inside the padding.
        canvas.drawText(mText, mRect.left + 6 * dp, mRect.top + 3 * dp - fm.ascent, mTextPaint);
    }
}
