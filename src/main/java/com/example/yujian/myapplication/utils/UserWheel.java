/*
 * Bottom dialog holding one NumberPicker that lists the given items. Callers attach their own
 * click listeners to the cancel and confirm views and read the selected index afterwards. The
 * dialog is built once in the constructor and reused by show and dismiss.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

/**
 * 说明：底部滚轮选择对话框，getLocalPosition()为选中项的下标
 */
public class UserWheel {

    private Dialog mDialog;
    private TextView mCancle;
    private TextView mSure;
    private NumberPicker mWheel;

    public UserWheel(Activity activity, String[] items) {
        View view = View.inflate(activity, R.layout.view_user_wheel, null);
        mCancle = (TextView) view.findViewById(R.id.user_wheel_cancle);
        mSure = (TextView) view.findViewById(R.id.user_wheel_sure);
        mWheel = (NumberPicker) view.findViewById(R.id.user_wheel_picker);
        // Items must be non-empty, since the maximum is items.length - 1.
        mWheel.setDisplayedValues(items);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(items.length - 1);
        // Without wrapping, scrolling stops at the first and last items.
        mWheel.setWrapSelectorWheel(false);
        // Blocks focus on the picker's inner text field, so the value cannot be typed in.
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // The window is white, full width, content height and anchored to the bottom of the
        // screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getCancleView() {
        return mCancle;
    }

    public TextView getSureView() {
        return mSure;
    }

    /**
     * 选中项的下标
     */
    public String getLocalPosition() {
        // Returns the index into items as text; for example, the first item gives "0".
        return String.valueOf(mWheel.getValue());
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
