/*
 * Subclass of the RxTools confirm/cancel dialog with only a context constructor and no changes.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;

import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

/**
 * 说明：RxTools的确定/取消对话框
 */
public class MyRxDialogSureCancel extends RxDialogSureCancel {

    public MyRxDialogSureCancel(Context context) {
        super(context);
    }
}
