/*
 * Horizontal settings row whose layout is inflated into this LinearLayout. The name comes from
 * android:text in the XML, and the value is set in code through setListVal.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

/**
 * 说明：设置/个人资料的一行，左边是名称（布局中的 android:text），右边是值和箭头
 */
public class UserinfolistView extends LinearLayout {

    private TextView mListVal;

    public UserinfolistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // attachToRoot true adds the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.view_userinfolist, this, true);
        mListVal = (TextView) findViewById(R.id.userinfolist_val);

        // Reads android:text from the XML attributes. When it is absent, getText returns null and
        // the name shows empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.userinfolist_name)).setText(a.getText(0));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    /**
     * 设置右边显示的值
     */
    public void setListVal(String val) {
        mListVal.setText(val);
    }
}
