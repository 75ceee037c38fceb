package com.example.yujian.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.RxSPTool;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import stubserver.ApiServer;

import static org.junit.Assert.fail;

/** Shared setup: the stub API server on a free port, the setting that points the app at it, waits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port.
        server = ApiServer.start(0);
        String port = String.valueOf(server.port());
        // The app reads this as its API base, so it must be set before any activity is built.
        System.setProperty("app.api.base", "http://127.0.0.1:" + port);
        // HTTP clients that honour the JVM proxy properties send requests for other hosts to the
        // stub as well.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears any payment result a test queued, so it cannot carry into the next test.
        PayTask.setNextResult(null);
    }

    /** Logs in as the seed user with this uid, as sign-in would: its JSON under "userinfo". */
    protected void login(String uid) {
        RxSPTool.putContent(RuntimeEnvironment.getApplication(), "userinfo", server.user(uid).toString());
    }

    /** Waits out the three minutes before midnight, so that a test and the app see the same day. */
    public static void clearOfMidnight() throws InterruptedException {
        ZoneId zone = ZoneId.systemDefault();
        // At 23:58:30 the wait is 90 000 ms and the sleep is 91 000 ms, ending just past midnight.
        // Further from midnight, there is no sleep.
        long wait = LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toEpochSecond() * 1000 - System.currentTimeMillis();
        // The extra second puts the run clearly into the new day.
        Thread.sleep(wait < 180000 ? wait + 1000 : 0);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(Callable<Boolean> condition) {
        // Eight seconds in all. The condition is checked before each idle.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                // Gives network threads time to post their replies before the next idle.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Only exceptions from the condition or the sleep land here. fail()'s AssertionError
            // is an Error and passes through unwrapped.
            throw new AssertionError(e);
        }
        // Runs whatever was posted just as the condition came true.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the app's OkHttp helper is in flight and its replies have run. */
    public static void settle() {
        try {
            // Reads the helper's private field by name; renaming mClient breaks every test that
            // settles.
            Field field = OkHttp.class.getDeclaredField("mClient");
            field.setAccessible(true);
            final OkHttpClient client = (OkHttpClient) field.get(OkHttp.getInstance());
            // Needs three quiet checks in a row (about 60 ms), since a reply handled on the main
            // looper may start another request. Any running call resets the count.
            for (int quiet = 0; quiet < 3; ) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drag over a view, from one height to another (a pull down or up). */
    public static void drag(View view, float fromY, float toY) {
        // All events share one down time as a single gesture. Moves come 10 ms apart and the up at
        // 50 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // From 0 to 400, the moves land at 100, 200, 300 and 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The text of the TextView with this id under a view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE placeholders add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The next activity the app started from this one. */
    public static Intent started(Activity activity) {
        // Each call takes one intent off the queue; the next call gives the following one, or
        // null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
