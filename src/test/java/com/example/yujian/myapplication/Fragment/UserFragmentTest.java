/*
 * Drives MainActivity's home tab under Robolectric against the stub server and checks what the
 * home fragment shows, which screens its taps start, and how its lists page and refresh. Each test
 * first edits server.state() or the stored notifications, then calls start(). start() builds the
 * activity, lets the answers arrive with settle(), and keeps the fragment's root view in home.
 * find, item and text all read from that view, and field() reads view state by reflection where
 * the view has no getter. assertStarted reads the last intent the activity started, so it must
 * come straight after the tap it checks.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.*;
import com.example.yujian.myapplication.Activity.camp.CampWebPayActivity;
import com.example.yujian.myapplication.Activity.camp.CamplistActivity;
import com.example.yujian.myapplication.Adapter.HomeseriesAdapter;
import com.example.yujian.myapplication.Adapter.WxuserlistAdapterTest;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.IconImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.example.yujian.myapplication.DB.NotificationDaoTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home page: MainActivity's tab 0 against the stub server. */
public class UserFragmentTest extends AppTest {

    /**
     * Kept so that tests can pause and resume the activity (dotAfterResume) and reach its fragment
     * manager.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null until start() runs, so calling find before start throws NullPointerException.
     */
    private View home;

    private void start() {
        // setup() runs the activity through create, start and resume. The settle that follows lets
        // the stub server's answers reach the views before anything reads them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // findFragmentByTag returns null when no fragment has this tag, so a changed tag fails
        // here with NullPointerException.
        home = controller.get().getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    /**
     * The generic return lets callers assign straight to a ViewPager or RecyclerView. A wrong view
     * type fails with ClassCastException at that assignment.
     */
    private <T extends View> T find(int id) {
        return home.findViewById(id);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for a row off screen or past the count throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getDeclaredField looks only in the given class, not its superclasses. That is why callers
     * pass the declaring type, for example IconImageView for a pager page.
     */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Turning the checked reflection errors into AssertionError fails the test without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the live object inside the server state, so addProperty on it changes what the stub
     * server answers. Callers make such edits before start().
     */
    private JsonObject row(String table, int id) {
        for (JsonElement e : server.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // An id that is missing fails with the table name and the id in the message.
        throw new AssertionError(table + " " + id);
    }

    /** The screen the last tap started, checked with one of its extras. */
    private Intent assertStarted(Class<?> screen, String key, Object value) {
        Intent intent = started(controller.get());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null key compares null with the expected value, so entries that give no extra pass
        // only when their expected value is also null.
        assertEquals(value, key == null ? null : intent.getExtras().get(key));
        return intent;
    }

    /** A finger dragging the page up past its end. */
    private void loadMore() {
        ViewGroup refresh = find(R.id.refreshLayout);
        // Scrolling by 1 << 20 (1,048,576) pixels brings the scrolling child to its bottom, so the
        // drag that follows reads as a pull past the end rather than a scroll.
        refresh.getChildAt(0).scrollBy(0, 1 << 20);
        // The drag goes from y 500 up to y 200, 300 pixels upward.
        drag(refresh, 500, 200);
        settle();
    }

    @Test
    public void homeShowsLiveLessonsAndFeedAndLoadsMore() {
        start();
        assertEquals("隐形矫治的魅力（直播）", text(home, R.id.home_live_title));
        assertEquals("正在直播中", text(home, R.id.home_live_starttime));
        ViewPager pager = find(R.id.view_pager_photo);
        // The live pager is expected to hold five pages.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("正在直播中", field(pager.getChildAt(0), IconImageView.class, "mText"));
        // Grid: 1390 (live) large with overlay, title and icon; 1394 (in 30 min) small overlay; 1392 (in 2 h) none.
        RecyclerView grid = find(R.id.review_living);
        // Children of live_rl in rows 0, 1 and 2, as the comment above describes them.
        int[] children = {5, 4, 2};
        for (int i = 0; i < children.length; i++) {
            assertEquals(children[i], ((ViewGroup) item(grid, i).findViewById(R.id.live_rl)).getChildCount());
        }
        assertTrue(item(grid, 0).findViewById(R.id.tea_pic).getHeight() > item(grid, 1).findViewById(R.id.tea_pic).getHeight());
        // A row bound again, then reused for the small live and the plain lesson.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        // Binding position 0 twice checks that a rebind does not add a second set of overlays
        // (still 5). Rebinding to 1 and then 2 must take overlays away again (4, then 2).
        int[][] binds = {{0, 5}, {0, 5}, {1, 4}, {2, 2}};
        for (int[] b : binds) {
            grid.getAdapter().bindViewHolder(holder, b[0]);
            assertEquals(b[1], ((ViewGroup) holder.itemView.findViewById(R.id.live_rl)).getChildCount());
        }
        // After the reuse, the plain row's picture height must match the freshly laid-out row 2. A
        // large row reused for a plain lesson therefore gets the small height back.
        assertEquals(item(grid, 2).findViewById(R.id.tea_pic).getLayoutParams().height,
                holder.itemView.findViewById(R.id.tea_pic).getLayoutParams().height);

        RecyclerView feed = find(R.id.allclass_list);
        assertEquals(4, feed.getAdapter().getItemCount());
        loadMore();
        // Four items on the first page, seven once the second page is appended. Position 6 comes
        // from the second page.
        assertEquals(7, feed.getAdapter().getItemCount());
        assertEquals("全瓷美学修复研修班", text(item(feed, 6), R.id.rcText));
        assertTrue(texts(find(R.id.study_camp_list)).containsAll(Arrays.asList("种植训练营第3期", "种植外科训练营")));
        assertTrue(texts(find(R.id.study_px_list)).containsAll(Arrays.asList("显微根管治疗实操班", "根管显微镜应用班")));

        pager.getChildAt(0).performClick();
        // The first pager page opens lesson 1390 and also passes the logged-out uid extra "201".
        assertEquals("201", assertStarted(OnelessActivity.class, "classId", 1390).getStringExtra("uid"));

        // A page left before its answers arrive.
        UserFragment gone = new UserFragment();
        // The fragment is added and removed before settle runs. Its pending answers then arrive
        // after it has gone, and the test passes as long as nothing throws.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, gone).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        settle();
    }

    @Test
    public void liveLabelCoversEachRangeAndFollowsThePage() throws InterruptedException {
        // The app's days are the device's.
        clearOfMidnight();
        ZoneId zone = ZoneId.systemDefault();
        // In epoch seconds, two minutes from now, which still falls within today because of
        // clearOfMidnight.
        long soon = System.currentTimeMillis() / 1000 + 120;
        // The app's tomorrow starts 24 hours before the midnight after it.
        long afterTomorrow = LocalDate.now(zone).plusDays(2).atStartOfDay(zone).toEpochSecond();
        long tomorrow = afterTomorrow - 86400;
        // The boundary cases: 1392 later today, 1394 at the first second of tomorrow, 1393 one
        // minute before tomorrow ends (23:59), and 1391 at the first second of the day after.
        long[][] starts = {{1392, soon}, {1394, tomorrow}, {1393, afterTomorrow - 60}, {1391, afterTomorrow}};
        for (long[] s : starts) {
            row("lessons", (int) s[0]).addProperty("startTime", s[1]);
            // An end one hour after each start keeps every edited lesson upcoming rather than
            // live. Only 1390 is expected to show as live.
            row("lessons", (int) s[0]).addProperty("endTime", s[1] + 3600);
        }
        // Keyed by title, so the test does not depend on which page each lesson lands on.
        Map<String, String> expected = new HashMap<>();
        expected.put("隐形矫治的魅力（直播）", "正在直播中");
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        expected.put("根管预备要点（直播）", "将于今天 " + hm.format(new Date(soon * 1000)) + " 开始");
        expected.put("诊所管理实务（直播）", "将于明天 " + hm.format(new Date(tomorrow * 1000)) + " 开始");
        expected.put("牙周手术入门（直播）", "将于明天 23:59 开始");
        // From the day after tomorrow on, the label shows month and day instead of a word for the
        // day.
        expected.put("种植导板设计（直播）", "将于 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(afterTomorrow * 1000)) + " 开始");
        start();
        ViewPager pager = find(R.id.view_pager_photo);
        TextView label = find(R.id.home_live_starttime);
        for (int page = 4; page >= 0; page--) {
            // Passing false sets the page without animation, so the label is updated by the time
            // it is read.
            pager.setCurrentItem(page, false);
            String title = text(home, R.id.home_live_title);
            assertEquals(title, expected.get(title), label.getText().toString());
            // Page 0 must be red, and every other page must be orange.
            assertEquals(home.getResources().getColor(page == 0 ? R.color.red : R.color.orange1), label.getCurrentTextColor());
        }
    }

    @Test
    public void emptyLiveListShowsTheNoLiveImage() {
        // Replacing the lessons with an empty array is what makes the live list come back empty.
        server.state().add("lessons", new JsonArray());
        start();
        assertEquals(View.VISIBLE, find(R.id.iv_no_data).getVisibility());
        for (int id : new int[]{R.id.layout_live_info, R.id.live_more, R.id.view_line}) {
            assertEquals(View.GONE, find(id).getVisibility());
        }
    }

    /** The message dot once the home page has come back to the front. */
    private boolean dotAfterResume() {
        // Pausing and resuming runs the fragment's resume-time check again. settle then delivers
        // the answer to it.
        controller.pause().resume();
        settle();
        return (boolean) field(find(R.id.notification_top_message), MessageTapVIew.class, "mShowCircle");
    }

    @Test
    public void messageDotLoggedOut() {
        // The puttime of message 802, taken as the newest message time in the checks below.
        long newest = row("messages", 802).get("puttime").getAsLong();
        JsonArray messages = server.state().getAsJsonArray("messages");
        // The real list is kept aside while an empty one is served, so the first check sees no
        // messages.
        server.state().add("messages", new JsonArray());
        start();
        assertFalse(dotAfterResume());
        server.state().add("messages", messages);
        assertTrue(dotAfterResume());

        // Compared with the newest stored one, whatever the order they were stored in.
        store("", newest - 1, 1);
        // A stored time one second older than the newest message still leaves the dot showing.
        assertTrue(dotAfterResume());
        store("", newest, 1);
        store("", newest - 2, 1);
        // After newest is stored, a later store of an older time does not bring the dot back.
        assertFalse(dotAfterResume());

        server.state().add("messages", new JsonArray());
        store("", 0, 0);
        // With no messages served at all, the row written by store("", 0, 0) still makes the dot
        // show.
        assertTrue(dotAfterResume());
    }

    @Test
    public void messageDotLoggedIn() {
        login("101");
        start();
        assertTrue(dotAfterResume());
        login("102");
        // Logged in as 102, the dot is expected to be off.
        assertFalse(dotAfterResume());
        store("", 0, 0);
        store("101", 0, 0);
        // Rows stored for "" or for the other uid 101 do not change 102's dot.
        assertFalse(dotAfterResume());
        store("102", 0, 0);
        // Only the row stored under the logged-in uid turns the dot back on.
        assertTrue(dotAfterResume());
    }

    @Test
    public void feedSpansPricesAndTaps() {
        // Setting camp 701's price to 0 is what makes its row read "￥ 0" further down.
        row("feed", 701).addProperty("studymoney", 0);
        start();
        loadMore();
        RecyclerView feed = find(R.id.allclass_list);
        // 1405 class, 701 camp, 1401 VIP class, 901 training; 502, 501 series, 902 training priced 0
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) feed.getLayoutManager()).getSpanSizeLookup();
        // In item order: class 1405, camp 701, class 1401, training 901, series 502 and 501,
        // training 902. Classes and series take one span; camps and trainings take two.
        int[] span = {1, 2, 1, 2, 1, 1, 2};
        for (int i = 0; i < span.length; i++) {
            assertEquals(span[i], spans.getSpanSize(i));
        }
        assertEquals(Arrays.asList("嵌体与高嵌体", "口腔修复"), texts(item(feed, 0)));
        assertEquals(View.VISIBLE, item(feed, 2).findViewById(R.id.viplogo).getVisibility());
        assertEquals(View.GONE, item(feed, 0).findViewById(R.id.viplogo).getVisibility());
        assertEquals(Arrays.asList("种植训练营第3期", "￥ 0"), texts(item(feed, 1)));
        assertEquals("￥ 3800", text(item(feed, 3), R.id.kqbit));
        // Training 902 also costs 0, but unlike the camp it shows this text instead of "￥ 0".
        assertEquals("价格见详情", text(item(feed, 6), R.id.kqbit));
        SimpleDateFormat day = new SimpleDateFormat("MM.dd");
        // The expected dates use a fixed Asia/Shanghai zone, unlike the device zone used for the
        // live labels.
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonObject px = row("feed", 901);
        // The training dates read as start and end in MM.dd form, joined by "-".
        assertEquals(day.format(new Date(px.get("PXTimeBegin").getAsLong() * 1000)) + "-"
                + day.format(new Date(px.get("PXTimeEnd").getAsLong() * 1000)), text(item(feed, 3), R.id.pxtime));

        item(feed, 0).performClick();
        // Each row type opens its own screen with its own key: classId for a class, id for a
        // series or training, campid for a camp.
        assertEquals("201", assertStarted(OnelessvideoActivity.class, "classId", 1405).getStringExtra("uid"));
        item(feed, 4).performClick();
        assertStarted(OneseriesinfoActivity.class, "id", 502);
        item(feed, 1).performClick();
        assertStarted(CampWebPayActivity.class, "campid", 701);
        item(feed, 3).performClick();
        assertStarted(OnepxinfoActivity.class, "id", 901);

        ((SmartRefreshLayout) find(R.id.refreshLayout)).autoRefresh();
        settle();
        // Refreshing goes back to the first page's four items.
        assertEquals(4, feed.getAdapter().getItemCount());
        loadMore();
        // The page count was reset by the refresh, so the next load fills position 4 again, with a
        // series title.
        assertEquals("隐形矫治系列课", text(item(feed, 4), R.id.rcText));
    }

    @Test
    public void seriesAndCategoryGridsLoadOnStartAndChange() {
        start();
        RecyclerView series = find(R.id.series);
        // The series grid starts with four items. Row 1 is series 502, the one with VIP marks.
        assertEquals(4, series.getAdapter().getItemCount());
        assertEquals(Arrays.asList("种植修复系列课", "华美口腔学院", "￥200.00"), texts(item(series, 0)));
        assertEquals(View.VISIBLE, item(series, 1).findViewById(R.id.viplogo).getVisibility());
        assertEquals(View.VISIBLE, item(series, 1).findViewById(R.id.study_series_vip_btn).getVisibility());
        item(series, 1).performClick();
        assertStarted(OneseriesinfoActivity.class, "id", 502);
        // The paid lesson's row bound again to a free one shows no VIP marks.
        View paid = item(series, 1);
        // The same holder is rebound in place to position 0.
        series.getAdapter().bindViewHolder(series.getChildViewHolder(paid), 0);
        assertEquals(Arrays.asList("种植修复系列课", "华美口腔学院", "￥200.00"), texts(paid));
        assertEquals(View.GONE, paid.findViewById(R.id.viplogo).getVisibility());
        HomeseriesAdapter adapter = (HomeseriesAdapter) series.getAdapter();
        List<String> notes = WxuserlistAdapterTest.notes(adapter);
        adapter.clear();
        adapter.addData(Arrays.asList(new SerieslessBean()));
        // Clearing the adapter is expected to report one removal of four rows from 0, and addData
        // one insertion at 0.
        assertEquals(Arrays.asList("-0,4", "+0,1"), notes);
        find(R.id.series_change).performClick();
        settle();
        // series_change loads another batch, so a different series is now first.
        assertEquals("牙周治疗系列课", text(item(series, 0), R.id.live_title));

        int[] grids = {R.id.xiufu_rc, R.id.zhongzhi_rc, R.id.kounei_rc, R.id.genguan_rc, R.id.yazhou_rc, R.id.guanli_rc, R.id.qita_rc};
        String[] firsts = {"咬合重建基础", "正畸托槽粘接", "即刻种植病例分享", "橡皮障隔离技术", "牙周基础治疗", "显微根管再治疗（回放）", "口腔黏膜病鉴别"};
        for (int i = 0; i < grids.length; i++) {
            assertEquals(firsts[i], text(item((RecyclerView) find(grids[i]), 0), R.id.live_title));
        }
        RecyclerView repair = find(R.id.xiufu_rc);
        // The texts of the repair grid's first row: title, sign-up count and price.
        assertEquals(Arrays.asList("咬合重建基础", "25人报名", "12KQ币"), texts(item(repair, 0)));
        int[] badges = {R.mipmap.icon_wx_free_small, R.mipmap.icon_wx_vip_small};
        for (int i = 0; i < 2; i++) {
            ImageView badge = item(repair, i * 3).findViewById(R.id.viplogo);
            // Row 0 must carry the small free badge and row 3 the small VIP badge, checked by the
            // resource each drawable was made from.
            assertEquals(badges[i], Shadows.shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        item(repair, 3).performClick();
        assertEquals("201", assertStarted(OnelessvideoActivity.class, "classId", 1401).getStringExtra("uid"));
        // With the adapter removed, the check that follows shows that open_change fills the grid
        // again.
        repair.setAdapter(null);
        find(R.id.open_change).performClick();
        settle();
        assertEquals("咬合重建基础", text(item(repair, 0), R.id.live_title));
    }

    @Test
    public void entriesOpenTheirScreens() {
        start();
        // Each entry holds a view id, the screen that view must start, an extra key and its value.
        // A null key means no extra is checked.
        Object[][] entries = {
                {R.id.search_tv, SearchcommonnewActivity.class, "type", "2"}, {R.id.rl_search, SearchcommonnewActivity.class, "type", "2"},
                {R.id.ll_video2, Videolist2Activity.class, "type", "4"}, {R.id.ll_video3, Videolist2Activity.class, "type", "1"},
                {R.id.ll_video4, Videolist2Activity.class, "type", "5"}, {R.id.ll_video5, Videolist2Activity.class, "type", "7"},
                {R.id.ll_video6, Videolist2Activity.class, "type", "8"}, {R.id.ll_video7, Videolist2Activity.class, "type", "20"},
                {R.id.ll_video, Videolist2Activity.class, "type", "3"}, {R.id.ll_live, MainActivity.class, "currentItem", 3},
                {R.id.ll_px, PxlistActivity.class, null, null}, {R.id.study_px_more, PxlistActivity.class, null, null},
                {R.id.ll_series, TestActivity.class, null, null}, {R.id.live_more, LivelistActivity.class, null, null},
                {R.id.series_more, NewStudySeriesActivity.class, null, null}, {R.id.study_series_btn, NewStudySeriesActivity.class, null, null},
                {R.id.study_open_class, NewStudyOpenclassActivity.class, null, null}, {R.id.study_camp_listview, CamplistActivity.class, null, null},
                {R.id.study_camp_ll, CamplistActivity.class, null, null}, {R.id.study_vip_enter, StudyvipActivity.class, null, null}};
        for (Object[] e : entries) {
            find((Integer) e[0]).performClick();
            assertStarted((Class<?>) e[1], (String) e[2], e[3]);
        }
    }
}
