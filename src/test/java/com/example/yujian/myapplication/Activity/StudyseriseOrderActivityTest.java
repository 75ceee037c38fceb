/*
 * Drives the series purchase screen end to end against the local test server: each test reads a
 * series row out of the server state, turns it into the extra the screen is opened with, and then
 * checks the e-point discount, the VIP price, the choice of payment method and the order that the
 * server stores. The screen works out usable points as a share of the price, counted at 100 points
 * per yuan and floored to whole hundreds, and never more than the balance. Submitting creates the
 * order and then starts the payment. Payment results come back through the activity's private
 * handler, and the last test drives that handler by reflection.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a series: StudyseriseOrderActivity with a SerieslessBean under "info", against the stub server. */
public class StudyseriseOrderActivityTest extends AppTest {

    /** Starts the screen as OneseriesinfoActivity would, with the series as the server lists it. */
    private Activity open(int seriesId) {
        // The bean is parsed from the live server row, so any edit made to server state before
        // this call reaches the screen.
        SerieslessBean bean = new Gson().fromJson(row("series", "id", seriesId), SerieslessBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyseriseOrderActivity.class).putExtra("info", bean);
        // setup() runs the activity through create, start and resume, and settle() then lets the
        // screen's network calls come back before the views are read.
        Activity activity = Robolectric.buildActivity(StudyseriseOrderActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Linear scan over one table of the server state that returns the first row whose key matches,
     * or null. getAsLong makes the comparison work whether the server stores the key as a number
     * or as a numeric string.
     */
    private JsonObject row(String table, String key, long value) {
        for (JsonElement e : server.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        // A null here makes the caller's next getAsJsonObject or addProperty throw, so a missing
        // fixture row shows up at once.
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that exactly one of the two payment boxes is ticked, and returns whether it is
     * Alipay.
     */
    private static boolean alipayChosen(Activity activity) {
        boolean alipay = ((CheckBox) activity.findViewById(R.id.cb_order_alipay)).isChecked();
        assertEquals(!alipay, ((CheckBox) activity.findViewById(R.id.cb_order_wechatpay)).isChecked());
        return alipay;
    }

    /** A click on a ButterKnife-bound view; its debouncing waits for the main looper. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the delayed work posted by the click, without which the
        // handler would not yet have fired.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buysSeriesWithEpointsThroughAlipay() {
        login("101");
        // The balance is raised on the server before the screen opens, because the screen reads it
        // while it loads.
        row("users", "uid", 101).addProperty("_escore", 2550);
        Activity activity = open(501);

        // 200 yuan with 30% payable in points caps at 6000; the balance of 2550 is less: 2500 of it is used.
        assertEquals("使用2500e点抵25元", text(activity, R.id.tv_order_discount));
        assertEquals("e点：共2550，可用2500，抵25元", text(activity, R.id.tv_order_myepoint));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_order_discount).getVisibility());
        assertEquals("¥ 200.0", text(activity, R.id.tv_order_price));
        // With no VIP price for series 501, the VIP row stays hidden and the list price is the
        // base for the points.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_vip_price).getVisibility());
        // The points discount starts at zero until the discount box is ticked.
        assertEquals("-¥ 0", text(activity, R.id.tv_order_ediscount));
        assertEquals("¥ 200.0", text(activity, R.id.tv_order_totalprice));

        // No looper idling is needed, because ticking the box recomputes the discount and the
        // total at once: 200 − 25 = 175.
        activity.findViewById(R.id.cb_order_discount).performClick();
        assertEquals("-¥ 25", text(activity, R.id.tv_order_ediscount));
        assertEquals("¥ 175.0", text(activity, R.id.tv_order_totalprice));

        assertTrue(alipayChosen(activity));
        click(activity, R.id.layout_order_wechatpay);
        assertFalse(alipayChosen(activity));
        click(activity, R.id.layout_order_alipay);
        assertTrue(alipayChosen(activity));

        click(activity, R.id.tv_order_submit);
        // Submitting posts the order and then starts the payment; await polls until the screen
        // closes itself after the cancelled payment.
        await(activity::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // The order made on the server: Alipay, 2500 points used, 175 yuan left to pay, still unpaid.
        JsonObject order = row("orders", "id", 613);
        // The order number is the id padded to six digits behind a fixed prefix: 613 becomes
        // 000613.
        assertEquals("JPK000613", order.get("expendid").getAsString());
        assertEquals("101", order.get("_uid").getAsString());
        assertEquals(501, order.get("_series").getAsInt());
        assertEquals(2500, order.get("_escore").getAsInt());
        assertEquals(175.0, order.get("money").getAsDouble(), 0);
        // The server records the chosen method as the expendType: Alipay gives 5 here, and WeChat
        // gives 6 further down.
        assertEquals(5, order.get("expendType").getAsInt());
        assertEquals(1, order.get("expendState").getAsInt());
        // The points are taken off the balance when the order is made, even though it is still
        // unpaid: 2550 − 2500 = 50.
        assertEquals(50, row("users", "uid", 101).get("_escore").getAsInt());
    }

    @Test
    public void usablePointsAreCappedAndRoundedToHundreds() {
        login("101");
        // 99 yuan at 20% gives 1980 points, used as 1900 (under the balance of 2500).
        Activity share = open(503);
        assertEquals("使用1900e点抵19元", text(share, R.id.tv_order_discount));
        assertEquals("e点：共2500，可用1900，抵19元", text(share, R.id.tv_order_myepoint));

        // Under 100 points nothing is usable and the discount row is hidden.
        login("102");
        // User 102 holds only 80 points, which is below the 100 needed for the smallest usable
        // step.
        Activity few = open(501);
        assertEquals("e点：共80，满100可用", text(few, R.id.tv_order_myepoint));
        assertEquals(View.GONE, few.findViewById(R.id.layout_order_discount).getVisibility());

        // 100 yuan at 29% gives 2900 points exactly.
        row("series", "id", 503).addProperty("paymoney", "100.00");
        row("series", "id", 503).addProperty("escorediscount", 29);
        row("users", "uid", 101).addProperty("_escore", 3000);
        // Logging in again after the edits makes the next open read the new balance of 3000.
        login("101");
        assertEquals("使用2900e点抵29元", text(open(503), R.id.tv_order_discount));
    }

    @Test
    public void vipPriceIsShownWithTheListPriceStruckThrough() {
        login("101");
        Activity activity = open(502);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_vip_price).getVisibility());
        assertEquals("¥ 160.0", text(activity, R.id.tv_vip_price));
        CharSequence price = ((TextView) activity.findViewById(R.id.tv_order_price)).getText();
        // The list price appears as the server's two-decimal string, while computed prices go
        // through a number and show one decimal.
        assertEquals("¥ 200.00", price.toString());
        assertEquals(1, ((Spanned) price).getSpans(0, price.length(), StrikethroughSpan.class).length);
        // Points and total are worked out from the VIP price: 160 at 10% is 1600, 16 yuan off.
        assertEquals("使用1600e点抵16元", text(activity, R.id.tv_order_discount));
        activity.findViewById(R.id.cb_order_discount).performClick();
        // The total is taken from the VIP price: 160 − 16 = 144.
        assertEquals("¥ 144.0", text(activity, R.id.tv_order_totalprice));
    }

    @Test
    public void paymentResultsAreHandled() throws Exception {
        login("101");
        // Offline, the order cannot be made: told so, the screen stays.
        Activity offline = open(501);
        // The server is stopped after the screen has loaded, so only the order request fails;
        // settle() lets its failure callback show the toast.
        server.stop();
        click(offline, R.id.tv_order_submit);
        settle();
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        // The server is restarted for the remaining cases, and the next order it makes is numbered
        // 613 again.
        startServer();

        // WeChat without points: paytype 2 and isuseescore 2; the WeChat stand-in answers cancelled.
        Activity wechat = open(501);
        click(wechat, R.id.layout_order_wechatpay);
        click(wechat, R.id.tv_order_submit);
        await(wechat::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        JsonObject order = row("orders", "id", 613);
        assertEquals(6, order.get("expendType").getAsInt());
        assertEquals(0, order.get("_escore").getAsInt());
        assertEquals(200.0, order.get("money").getAsDouble(), 0);

        // Paid: the purchased-series list opens.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        Activity alipay = open(501);
        click(alipay, R.id.tv_order_submit);
        await(alipay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(JpkuserlistActivity.class.getName(), started(alipay).getComponent().getClassName());

        // The other answers each show their toast and close their screen; what 100001 is ignored.
        Field field = StudyseriseOrderActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        String[][] answers = {{"8000", "支付结果确认中"}, {"6002", "网络异常"}, {"5000", "重复请求"}, {"4000", "支付失败"}};
        for (String[] answer : answers) {
            Activity other = open(501);
            Handler handler = (Handler) field.get(other);
            // A message with what 100001 must not close the screen; only 1111 carries a payment
            // result.
            handler.sendMessage(Message.obtain(handler, 100001));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(other.isFinishing());
            // A 1111 message carries a map holding a resultStatus; each status shows its own toast
            // and then closes the screen.
            handler.sendMessage(Message.obtain(handler, 1111, Collections.singletonMap("resultStatus", answer[0])));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            assertTrue(other.isFinishing());
        }
    }
}
