// Stands in for RxTools' RxDialogSureCancel (com.vondear.rxtools.view.dialog): a dialog built in code with a
// title, a content text and two text buttons, sure ("确定", left) and cancel ("取消", right). The buttons do
// nothing until the caller sets their listeners.
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vondear.rxtools.RxImageTool;

public class RxDialogSureCancel extends Dialog {

    private TextView mTitle;
    private TextView mContent;
    private TextView mSure;
    private TextView mCancel;

    public RxDialogSureCancel(Context context) {
        super(context);
        build();
    }

    public RxDialogSureCancel(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        build();
    }

    private void build() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitle = text(getContext(), "", 18);
        mContent = text(getContext(), "", 15);
        mSure = text(getContext(), "确定", 16);
        mCancel = text(getContext(), "取消", 16);
        setContentView(column(getContext(), mTitle, mContent, row(getContext(), mSure, mCancel)));
    }

    /** A centred, padded TextView. */
    static TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        int pad = RxImageTool.dp2px(12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Two views side by side sharing the width. */
    static LinearLayout row(Context context, View left, View right) {
        LinearLayout row = new LinearLayout(context);
        row.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /** The views one under another on white. */
    static LinearLayout column(Context context, View... views) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        column.setMinimumWidth(RxImageTool.dp2px(280));
        for (View view : views) {
            column.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return column;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public TextView getContentView() {
        return mContent;
    }

    public TextView getSureView() {
        return mSure;
    }

    public TextView getCancelView() {
        return mCancel;
    }
}
