/*
 * Robolectric tests for the series order list screen. Each test logs in as user 101, builds the
 * activity and lets pending work finish. It then drives the list, the filter popup and pull
 * gestures, and checks the title, item count, row texts and toasts. The server state can be edited
 * mid-test, and the server can be stopped and restarted, so the screen is also checked against
 * empty and failing responses.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The series orders list, ClassorderActivity, against the stub server (user 101 has 11 orders). */
public class ClassorderActivityTest extends AppTest {
    /**
     * The text colour that marks the selected filter option; marked compares against it exactly.
     */
    private static final int ORANGE = Color.rgb(255, 120, 0);

    private Activity activity;

    private void open() {
        login("101");
        // setup takes the activity through create, start and resume before the first check.
        activity = Robolectric.buildActivity(ClassorderActivity.class).setup().get();
        settle();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.series_order_list);
    }

    private int count() {
        // Returns 0 while no adapter is attached.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.series_order_filter_type)).getText().toString();
    }

    /** Shows the row at this adapter position and answers its texts. */
    private Object row(int position) {
        // Scrolls first, because only rows that have been laid out have a view holder.
        list().scrollToPosition(position);
        settle();
        return texts(list().findViewHolderForAdapterPosition(position).itemView);
    }

    /** A finger drag over the refresh layout, with the list scrolled to the end it pulls from. */
    private void pull(boolean up) {
        // A pull up loads more, so the list is scrolled to its last item first. A pull down
        // refreshes, so it starts from the top. The two drag positions swap with the direction.
        list().scrollToPosition(up ? count() - 1 : 0);
        settle();
        drag(activity.findViewById(R.id.refresh), up ? 400 : 50, up ? 50 : 400);
        settle();
    }

    private PopupWindow filter() {
        activity.findViewById(R.id.series_order_filter).performClick();
        // The popup exists only after the filter button is clicked, so the latest shown popup is
        // taken.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tap(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        settle();
    }

    /** Which of all / unpaid / paid / cancelled are marked orange. */
    private static String marked(PopupWindow popup) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.series_order_filter_all, R.id.series_order_filter_paying,
                R.id.series_order_filter_payed, R.id.series_order_filter_cancel}) {
            // One character per option, in the order all, unpaid, paid, cancelled; for example,
            // "0010" means only paid is marked.
            out.append(((TextView) popup.getContentView().findViewById(id)).getCurrentTextColor() == ORANGE ? '1' : '0');
        }
        return out.toString();
    }

    @Test
    public void listsOrdersWithFilterAndLoadMore() {
        open();
        assertEquals("全部订单", title());
        // The first page holds 10 of user 101's 11 orders, and the pull up fetches the 11th.
        assertEquals(10, count());
        assertEquals(Arrays.asList("订单编号  JPK000601", "待付款", "种植修复系列课", "华美口腔学院"), row(0));
        assertEquals(Arrays.asList("订单编号  JPK000603", "已付款", "根管治疗系列课", "牙髓病学组"), row(2));

        pull(true);
        assertEquals(11, count());
        assertEquals(Arrays.asList("订单编号  JPK000611", "已取消", "美学修复系列课", "华美口腔学院"), row(10));

        PopupWindow popup = filter();
        // Selecting unpaid changes nothing until confirm is tapped.
        tap(popup, R.id.series_order_filter_paying);
        tap(popup, R.id.series_order_filter_confirm);
        assertEquals("待付款", title());
        assertEquals(2, count());
        assertEquals(Arrays.asList("订单编号  JPK000602", "待付款", "种植外科系列课", "种植学院"), row(1));

        // Clicking a row opens the detail screen with that row's bean as the "info" extra;
        // expendState 1 matches the unpaid label.
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.series_order_item).performClick();
        Intent info = started(activity);
        assertEquals(SeriesorderinfoActivity.class.getName(), info.getComponent().getClassName());
        SeriesOrderBean.ListdataBean bean = (SeriesOrderBean.ListdataBean) info.getSerializableExtra("info");
        assertEquals("JPK000602", bean.getExpendid());
        assertEquals(1, bean.getExpendState());
    }

    @Test
    public void filterIsAppliedOnConfirmOrResetOnly() {
        open();
        PopupWindow popup = filter();
        assertEquals("1000", marked(popup));
        // A tap only marks; leaving the popup keeps the applied filter and the list.
        tap(popup, R.id.series_order_filter_payed);
        assertEquals("0010", marked(popup));
        // Tapping the backdrop closes the popup without applying the marked option.
        tap(popup, R.id.series_order_popup_backview);
        assertEquals("全部订单", title());
        assertEquals(10, count());
        // Reopened, it marks the applied filter, and confirming applies what is marked.
        popup = filter();
        assertEquals("1000", marked(popup));
        tap(popup, R.id.series_order_filter_confirm);
        assertEquals("全部订单", title());
        assertEquals(10, count());

        popup = filter();
        tap(popup, R.id.series_order_filter_cancel);
        tap(popup, R.id.series_order_filter_confirm);
        assertEquals("已取消", title());
        assertEquals(2, count());
        popup = filter();
        assertEquals("0001", marked(popup));
        // Reset applies "all" at once.
        tap(popup, R.id.series_order_filter_reset);
        // Reset closes the popup itself, without a confirm tap.
        assertFalse(popup.isShowing());
        assertEquals("全部订单", title());
        assertEquals(10, count());

        // No cancelled order left: one empty view, even after a pull-down; gone with the reset's reload.
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("expendState").getAsInt() == 3) {
                o.addProperty("expendState", 2);
            }
        }
        popup = filter();
        tap(popup, R.id.series_order_filter_cancel);
        tap(popup, R.id.series_order_filter_confirm);
        assertEquals(0, count());
        assertEquals("暂无相关订单", ((TextView) activity.findViewById(R.id.empty_info_text)).getText().toString());
        pull(false);
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        tap(filter(), R.id.series_order_filter_reset);
        // The reload removes the empty view from the hierarchy rather than hiding it.
        assertNull(activity.findViewById(R.id.empty_info_text));
        assertEquals(10, count());
    }

    @Test
    public void pagingEndsOnAnEmptyPageUntilRefresh() {
        open();
        // Offline: told so, and the next pull asks the same page again.
        server.stop();
        pull(true);
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
        startServer();
        // The retry gets the 11th order, so the failed attempt did not move on a page.
        pull(true);
        assertEquals(11, count());
        pull(true);
        // The next page is empty: the screen reports that there is nothing more and keeps the
        // count.
        assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
        assertEquals(11, count());
        // Paging is off now: a further pull asks nothing.
        int toasts = ShadowToast.shownToastCount();
        pull(true);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(11, count());

        // Refresh starts again at page 1 and turns paging back on.
        pull(false);
        // Refresh replaces the 11 rows with page 1's 10 rows.
        assertEquals(10, count());
        assertEquals(Arrays.asList("订单编号  JPK000601", "待付款", "种植修复系列课", "华美口腔学院"), row(0));
        pull(true);
        assertEquals(11, count());
    }
}
