// Stands in for RxTools' RxToast (com.vondear.rxtools.view): a short Toast on the application context
// that RxTool.init received, shown on the main thread whichever thread asks (at once when asked there).
package com.vondear.rxtools.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vondear.rxtools.RxTool;

public class RxToast {

    public static void info(String message) {
        showToast(message);
    }

    public static void success(String message) {
        showToast(message);
    }

    public static void error(String message) {
        showToast(message);
    }

    public static void showToast(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
