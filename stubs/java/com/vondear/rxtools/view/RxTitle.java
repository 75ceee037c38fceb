// Stands in for RxTools' RxTitle (com.vondear.rxtools.view): a title bar built in code with a back arrow
// on the left (content description "返回"), a centred title TextView and a right icon (hidden until shown).
package com.vondear.rxtools.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vondear.rxtools.RxImageTool;

public class RxTitle extends FrameLayout {

    private final ImageView mLeftIcon;
    private final TextView mTitle;
    private final ImageView mRightIcon;

    public RxTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFF2196F3);
        }
        setMinimumHeight(RxImageTool.dp2px(48));
        int icon = RxImageTool.dp2px(48);
        int pad = RxImageTool.dp2px(12);

        Path arrow = new Path();
        arrow.moveTo(15, 4);
        arrow.lineTo(7, 12);
        arrow.lineTo(15, 20);
        ShapeDrawable arrowDrawable = new ShapeDrawable(new PathShape(arrow, 24, 24));
        arrowDrawable.getPaint().setStyle(Paint.Style.STROKE);
        arrowDrawable.getPaint().setStrokeWidth(2);
        arrowDrawable.getPaint().setColor(Color.WHITE);
        mLeftIcon = new ImageView(context);
        mLeftIcon.setImageDrawable(arrowDrawable);
        mLeftIcon.setPadding(pad, pad, pad, pad);
        mLeftIcon.setContentDescription("返回");
        addView(mLeftIcon, new LayoutParams(icon, icon, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRightIcon = new ImageView(context);
        mRightIcon.setPadding(pad, pad, pad, pad);
        mRightIcon.setVisibility(GONE);
        addView(mRightIcon, new LayoutParams(icon, icon, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** The back arrow finishes the activity. */
    public void setLeftFinish(final Activity activity) {
        mLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
    }

    public void setRightIconVisibility(boolean visible) {
        mRightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIconOnClickListener(OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }
}
