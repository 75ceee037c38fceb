// Stands in for RxTools' RxActivityTool (com.vondear.rxtools): the open activities are the ones RxTool.init
// tracks through the Application's activity lifecycle callbacks.
package com.vondear.rxtools;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class RxActivityTool {

    static final List<Activity> sActivities = new ArrayList<>();

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }

    public static void AppExit(Context context) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
