// Stands in for RxTools' RxToast (com.vondear.rxtools.view): a short Toast on the application context
// that RxTool.init received.
package com.vondear.rxtools.view;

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

    public static void showToast(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
