/*
 * Tests SeriesorderinfoActivity, which shows one series order passed in as the "info" extra: its
 * state text and colour, the countdown on unpaid orders, prices with the VIP discount, and cancel
 * and pay. open fetches the order list from the stub server over HTTP and starts the page with the
 * matching bean. start keeps the controller and activity in fields, so the helpers and lifecycle
 * calls act on the latest page. Each case is set up by editing order and user records in the
 * server state before a page opens, and the countdown is run by advancing the main looper's clock.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's page, SeriesorderinfoActivity with the order under "info", against the stub server. */
public class SeriesorderinfoActivityTest extends AppTest {
    /**
     * Opaque ARGB colours compared with the state bar's ColorDrawable: grey for closed orders,
     * green for paid ones.
     */
    private static final int GREY = 0xff999999;
    private static final int GREEN = 0xff55b637;

    private ActivityController<SeriesorderinfoActivity> controller;
    private Activity activity;

    /** Opens the page with the order as the list gets it from the server. */
    private void open(String uid, String expendid) throws Exception {
        login(uid);
        // One page of up to 50 type-1 orders for the uid is read from the stub server's port and
        // parsed with Gson into the bean class the page takes.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/Mylessonlist/index/pagesize/50/pageno/1?type=1&uid=" + uid);
        SeriesOrderBean orders;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            orders = new Gson().fromJson(in, SeriesOrderBean.class);
        }
        for (SeriesOrderBean.ListdataBean bean : orders.getListdata()) {
            if (bean.getExpendid().equals(expendid)) {
                start(new Intent(RuntimeEnvironment.getApplication(), SeriesorderinfoActivity.class).putExtra("info", bean));
                return;
            }
        }
        // When no order matches, the failure message includes the whole parsed list.
        throw new AssertionError("no order " + expendid + " in " + new Gson().toJson(orders));
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(SeriesorderinfoActivity.class, intent).setup();
        activity = controller.get();
        // Each start replaces the fields, so an earlier page stays alive but is no longer what the
        // helpers read.
        settle();
    }

    private JsonObject order(String expendid) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("expendid").getAsString().equals(expendid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int stateColor() {
        return ((ColorDrawable) activity.findViewById(R.id.series_order_state_bgcolor).getBackground()).getColor();
    }

    /** The countdown's seconds left. */
    private long left() {
        // For example "剩余22小时59分40秒" gives 22×3600 + 59×60 + 40 = 82780 seconds; any other text
        // fails, with the text as the message.
        Matcher m = Pattern.compile("剩余(\\d+)小时(\\d+)分(\\d+)秒").matcher(text(R.id.tv_firm_time));
        assertTrue(text(R.id.tv_firm_time), m.matches());
        return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Only the main looper is idled, so background work the tap starts may still be pending;
        // callers add settle() or await where they need it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertClosed() {
        assertEquals("交易关闭", text(R.id.tv_firm_state));
        assertEquals(GREY, stateColor());
        assertEquals(View.GONE, visibility(R.id.tv_firm_time));
        assertEquals(View.GONE, visibility(R.id.layout_pay));
        assertEquals(View.GONE, visibility(R.id.layout_btm));
    }

    @Test
    public void unpaidOrderIsCancelledAndTheListRefreshed() {
        login("101");
        Activity list = Robolectric.buildActivity(ClassorderActivity.class).setup().get();
        settle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.series_order_list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.series_order_item).performClick();
        // The intent the list item started is replayed into this page, so the order bean comes
        // from the list itself.
        start(started(list));

        assertEquals("等待买家付款", text(R.id.tv_firm_state));
        // Ordered an hour ago: 23 of its 24 hours are left (less the seconds the test has taken).
        assertTrue(String.valueOf(left()), 82800 - left() >= 0 && 82800 - left() < 60);
        assertEquals("-¥ 6", text(R.id.tv_order_ediscount));
        // The list price of 200 less the 6 discount gives 194.0 to pay.
        assertEquals("¥ 194.0", text(R.id.tv_order_paymoney));
        assertEquals("JPK000601", text(R.id.tv_firm_num));
        assertEquals(TimeUtil.timeStamp2Date(order("JPK000601").get("downTime").getAsString(), "yyyy-MM-dd HH:mm:ss"),
                text(R.id.tv_firm_ordertime));
        assertEquals(View.VISIBLE, visibility(R.id.layout_pay));
        // User 101 is a VIP of level 6: 80% of 200.
        assertEquals(View.VISIBLE, visibility(R.id.ll_vip_price));
        assertEquals("¥ 160.0", text(R.id.tv_vip_price));

        click(R.id.tv_firm_cancle);
        await(activity::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The cancel sets the server record's expendState to 3.
        assertEquals(3, order("JPK000601").get("expendState").getAsInt());

        // The list, told by OrderNoPayRemoveEvent, loads page 1 again.
        settle();
        // The reloaded list holds 10 rows, and the cancelled order in the first row now reads
        // "已取消".
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("已取消", texts(rows.findViewHolderForAdapterPosition(0).itemView).get(1));
    }

    @Test
    public void stateIsShownByOrderState() throws Exception {
        open("101", "JPK000604");
        assertEquals("已付款", text(R.id.tv_firm_state));
        assertEquals(GREEN, stateColor());
        assertEquals("微信", text(R.id.tv_firm_type));
        assertEquals(TimeUtil.timeStamp2Date(order("JPK000604").get("expendcomTime").getAsString(), "yyyy-MM-dd HH:mm:ss"),
                text(R.id.tv_firm_paytime));
        assertEquals(View.VISIBLE, visibility(R.id.layout_paytime));
        assertEquals(View.GONE, visibility(R.id.layout_pay));
        assertEquals(View.GONE, visibility(R.id.layout_btm));
        // Series 502's list price is 200: VIP 101 of level 6 sees 160.
        assertEquals("¥ 160.0", text(R.id.tv_vip_price));
        open("101", "JPK000603");
        assertEquals("支付宝", text(R.id.tv_firm_type));

        open("101", "JPK000605");
        assertClosed();

        // Unpaid for 30 hours: past its 24 hours, closed.
        open("101", "JPK000602");
        assertClosed();

        // Unpaid with ten minutes left: closed when the countdown ends.
        order("JPK000601").addProperty("downTime", System.currentTimeMillis() / 1000 - 86400 + 600);
        open("101", "JPK000601");
        assertEquals("等待买家付款", text(R.id.tv_firm_state));
        assertTrue(left() <= 600);
        // Advancing the looper by 11 minutes runs the countdown past zero without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertClosed();
    }

    @Test
    public void countdownStopsWhenTheScreenIsDestroyed() throws Exception {
        open("101", "JPK000601");
        long before = left();
        // One second of looper time takes exactly one second off the displayed count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before - 1, left());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After destroy, five more seconds leave the count unchanged, so nothing keeps ticking
        // once the page is gone.
        assertEquals(before - 1, left());
    }

    @Test
    public void loggedOutPageShowsItsLayoutAndClosesQuietly() throws Exception {
        // With no "info" extra the page must still lay out, showing an empty order number.
        start(new Intent(RuntimeEnvironment.getApplication(), SeriesorderinfoActivity.class));
        assertEquals("", text(R.id.tv_firm_num));
        controller.pause().stop().destroy();

        // A stale auth code: the server answers without listdata, and its word is shown.
        open("101", "JPK000601");
        // The first user in the server state gets a different authcode after open, so the restart
        // below asks with a stale code.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("authcode", "x");
        // The previous page's intent is reused, so the order bean is unchanged and only the
        // server's answer differs.
        start(activity.getIntent());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipSeesTheListPriceStruckThrough() throws Exception {
        // Level 12, expired yesterday: the plain price.
        open("103", "JPK000612");
        assertEquals(View.GONE, visibility(R.id.ll_vip_price));
        assertEquals("¥ 200.0", text(R.id.tv_order_price));

        // User 103 (the third seed user) again, with the VIP running.
        JsonObject vip = server.state().getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonObject("_vip");
        // An expiry an hour from now makes the VIP current.
        vip.addProperty("expiretime", System.currentTimeMillis() / 1000 + 3600);
        open("103", "JPK000612");
        assertEquals(View.VISIBLE, visibility(R.id.ll_vip_price));
        // Level 12 sees 120.0, which is 60% of 200.
        assertEquals("¥ 120.0", text(R.id.tv_vip_price));
        CharSequence price = ((TextView) activity.findViewById(R.id.tv_order_price)).getText();
        assertEquals("¥ 200.0", price.toString());
        // The list price stays "¥ 200.0" but carries exactly one StrikethroughSpan.
        assertEquals(1, ((Spanned) price).getSpans(0, price.length(), StrikethroughSpan.class).length);

        // At level 1 the VIP price row is hidden altogether.
        vip.addProperty("level", 1);
        open("103", "JPK000612");
        assertEquals(View.GONE, visibility(R.id.ll_vip_price));

        // Level 6 pays 80%: 199 × 0.8 reads as a price, without a long decimal tail.
        vip.addProperty("level", 6);
        // The first series in the state gets a list price of "199.00", and 199 × 0.8 must show as
        // 159.2.
        server.state().getAsJsonArray("series").get(0).getAsJsonObject().addProperty("lessonmoney", "199.00");
        open("103", "JPK000612");
        assertEquals("¥ 159.2", text(R.id.tv_vip_price));
    }

    @Test
    public void cancelRefusedAndPaymentResults() throws Exception {
        open("101", "JPK000601");
        // Paid meanwhile: the server refuses the cancel and the page stays.
        order("JPK000601").addProperty("expendState", 2);
        click(R.id.tv_firm_cancle);
        settle();
        assertEquals("取消失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // WeChat checked: the WeChat stand-in answers cancelled, whatever Alipay would say.
        order("JPK000601").addProperty("expendState", 1);
        // An Alipay result "9000" is queued, but with WeChat selected the page reports "支付取消"
        // regardless.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        click(R.id.layout_order_wechatpay);
        click(R.id.tv_firm_submit);
        await(activity::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Alipay (checked by default), paid: the purchased-series list opens.
        open("101", "JPK000601");
        click(R.id.tv_firm_submit);
        await(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After an Alipay success the page finishes and starts JpkuserlistActivity.
        assertEquals(JpkuserlistActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
