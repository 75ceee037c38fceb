// Stands in for RxTools' RxDialogLoading (com.vondear.rxtools.view.dialog): a dialog built in code with a
// spinning ProgressBar over a text ("加载中..." until changed).
package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RxDialogLoading extends Dialog {

    private final TextView mText;

    public RxDialogLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mText = RxDialogSureCancel.text(context, "加载中...", 15);
        LinearLayout column = RxDialogSureCancel.column(context, new ProgressBar(context), mText);
        column.setMinimumWidth(0);
        setContentView(column);
    }

    public TextView getTextView() {
        return mText;
    }

    public void setLoadingText(CharSequence text) {
        mText.setText(text);
    }
}
