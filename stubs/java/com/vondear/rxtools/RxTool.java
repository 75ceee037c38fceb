// Stands in for RxTools' RxTool (com.vondear.rxtools), a library no registry here serves: the app's
// Application hands over its context once at start; from then on the app's open activities are tracked
// for RxActivityTool.
package com.vondear.rxtools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class RxTool {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        RxActivityTool.sActivities.clear();
        ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                RxActivityTool.sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                RxActivityTool.sActivities.remove(activity);
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }
}
