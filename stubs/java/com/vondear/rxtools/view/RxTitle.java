// Stands in for RxTools' RxTitle (com.vondear.rxtools.view): a title bar built in code with a back arrow
// on the left (content description "返回"), a centred title TextView (starting with the layout's android:text)
// and a right icon (hidden until shown).
package com.vondear.rxtools.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vondear.rxtools.RxImageTool;

public class RxTitle extends FrameLayout {

    private final TextView mLeftIcon;
    private final TextView mTitle;
    private final ImageView mRightIcon;

    public RxTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF2196F3);
        int icon = RxImageTool.dp2px(48);
        int pad = RxImageTool.dp2px(12);

        mLeftIcon = new TextView(context);
        // A text arrow stands in for the library's left icon image.
        mLeftIcon.setText("<");
        mLeftIcon.setTextColor(Color.WHITE);
        mLeftIcon.setTextSize(20);
        mLeftIcon.setGravity(Gravity.CENTER);
        mLeftIcon.setContentDescription("返回");
        addView(mLeftIcon, new LayoutParams(icon, icon, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setSingleLine(true);
        if (attrs != null) {
            // The library's RxTitle reads its own styled attributes, such as its title, but this
            // stub takes the title only from android:text and ignores the rest.
            mTitle.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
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
