/*
 * ImageView subclass that adds no behaviour; its only constructor is the one layout inflation
 * calls.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 说明：列表条目中显示VIP/免费角标的ImageView
 */
public class NiceImageView extends ImageView {

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
