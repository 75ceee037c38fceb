// Stands in for RxTools' RxDialogEditSureCancel (com.vondear.rxtools.view.dialog): RxDialogSureCancel's
// layout with an EditText in place of the content text.
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class RxDialogEditSureCancel extends Dialog {

    private final TextView mTitle;
    private final EditText mEdit;
    private final TextView mSure;
    private final TextView mCancel;

    public RxDialogEditSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitle = RxDialogSureCancel.text(context, "", 18);
        mEdit = new EditText(context);
        mSure = RxDialogSureCancel.text(context, "确定", 16);
        mCancel = RxDialogSureCancel.text(context, "取消", 16);
        setContentView(RxDialogSureCancel.column(context, mTitle, mEdit, RxDialogSureCancel.row(context, mSure, mCancel)));
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public EditText getEditText() {
        return mEdit;
    }

    public TextView getSureView() {
        return mSure;
    }

    public TextView getCancelView() {
        return mCancel;
    }
}
