/*
 * Tests the study page, tab 1 of MainActivity, which shows StudySortFragment of type 1 filled from
 * the stub server. openStudyTab starts the activity on that tab and settles all requests, so every
 * section is bound before it is read. The first test checks the live header, the series, the
 * lesson list with its badges and click, the camps, the training list, and the links to other
 * activities. The other two tests change server.state() before opening the tab: one moves a lesson
 * to start at the next local midnight, the other ends all lessons and empties the camps and
 * training lists. The page reads that state only while it loads.
 */
package com.example.yujian.myapplication.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.LivelistActivity;
import com.example.yujian.myapplication.Activity.MainActivity;
import com.example.yujian.myapplication.Activity.NewStudySeriesActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.Activity.camp.CamplistActivity;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study page: MainActivity's tab 1, StudySortFragment of type 1, against the stub server. */
public class StudySortFragmentTest extends AppTest {

    /**
     * The "currentItem" extra of 1 selects the study tab at start; settle drains the fragment's
     * requests.
     */
    private Activity openStudyTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("currentItem", 1);
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void studyTabIsFilledFromTheServer() {
        Activity activity = openStudyTab();

        // Live header: the lesson on air now (1390) is the first of the live list.
        assertEquals("隐形矫治的魅力（直播）", ((TextView) activity.findViewById(R.id.home_live_title)).getText().toString());
        assertEquals("正在直播中", ((TextView) activity.findViewById(R.id.home_live_starttime)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.live_more));
        assertEquals(View.GONE, visibility(activity, R.id.iv_no_data));

        // Series of type 1 only: 501, 502 (VIP), 506 (VIP).
        List<String> series = texts(activity.findViewById(R.id.series));
        // Prices are formatted with two decimals, and a VIP series shows the title with no price.
        assertTrue(series.toString(), series.containsAll(Arrays.asList("种植修复系列课", "￥200.00", "隐形矫治系列课", "￥160.00", "美学修复系列课")));
        // A series of another type must not appear.
        assertTrue(series.toString(), !series.contains("种植外科系列课"));

        // Lessons of class type 1, latest start first, four of them.
        RecyclerView lessons = (RecyclerView) activity.findViewById(R.id.xiufu_rc);
        // texts walks each row in layout order, so each lesson gives title, sign-up count and
        // price in turn.
        assertEquals(Arrays.asList("隐形矫治的魅力（直播）", "120人报名", "0KQ币", "美学区修复设计", "150人报名", "0KQ币",
                "全瓷冠修复精讲", "340人报名", "20KQ币", "咬合重建基础", "25人报名", "12KQ币"), texts(lessons));
        // Row 0 is free and row 2 is VIP, which shows in the badge icon each row carries.
        assertEquals(R.mipmap.icon_wx_free_small, badge(lessons, 0));
        assertEquals(R.mipmap.icon_wx_vip_small, badge(lessons, 2));
        // Clicking the third row opens the video lesson activity with its classId and a "uid"
        // string extra.
        lessons.getChildAt(2).findViewById(R.id.ll).performClick();
        Intent lesson = started(activity);
        assertEquals(OnelessvideoActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(1401, lesson.getIntExtra("classId", 0));
        assertEquals("201", lesson.getStringExtra("uid"));

        // Camps and training of type 1.
        List<String> camps = texts(activity.findViewById(R.id.study_camp_list));
        assertTrue(camps.toString(), camps.contains("种植训练营第3期") && camps.contains("修复训练营（回放）"));
        assertTrue(camps.toString(), !camps.contains("种植外科训练营"));
        List<String> px = texts(activity.findViewById(R.id.study_px_list));
        // Training prices read "￥ 3800" with a space, and a course without a price shows a fixed
        // text instead.
        assertTrue(px.toString(), px.containsAll(Arrays.asList("显微根管治疗实操班", "￥ 3800", "全瓷美学修复研修班", "价格见详情")));
        assertTrue(px.toString(), !px.contains("根管显微镜应用班"));

        // Links: series "more" with the position of type 1, the camp header.
        activity.findViewById(R.id.series_more).performClick();
        Intent more = started(activity);
        assertEquals(NewStudySeriesActivity.class.getName(), more.getComponent().getClassName());
        // The series link passes position 0 for type 1.
        assertEquals(0, more.getIntExtra("position", -1));
        activity.findViewById(R.id.study_camp_ll).performClick();
        assertEquals(CamplistActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.findViewById(R.id.live_more).performClick();
        assertEquals(LivelistActivity.class.getName(), started(activity).getComponent().getClassName());

        // A page left before its answers arrive.
        StudySortFragment gone = new StudySortFragment();
        // An empty arguments bundle is enough for this fragment to be added.
        gone.setArguments(new Bundle());
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        fm.beginTransaction().add(R.id.realtabcontent, gone).commitNow();
        // Removed at once, so settle delivers its replies after the fragment is gone; the test
        // passes only if handling them throws nothing.
        fm.beginTransaction().remove(gone).commitNow();
        settle();
    }

    @Test
    public void liveLabelAtTomorrowsMidnightReadsTomorrow() throws InterruptedException {
        // Waits out the last three minutes before midnight, so the midnight computed here and the
        // app's "tomorrow" refer to the same day.
        clearOfMidnight();
        ZoneId zone = ZoneId.systemDefault();
        // Epoch seconds of the next local midnight.
        long tomorrow = LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toEpochSecond();
        // Zeroing every end time takes all lessons off the live list; the lesson reset below is
        // then the only live entry.
        for (JsonElement lesson : server.state().getAsJsonArray("lessons")) {
            lesson.getAsJsonObject().addProperty("endTime", 0);
        }
        JsonObject lesson = server.state().getAsJsonArray("lessons").get(0).getAsJsonObject();
        lesson.addProperty("startTime", tomorrow);
        // The lesson starts at that midnight and runs one hour, so the label reads tomorrow at
        // 00:00.
        lesson.addProperty("endTime", tomorrow + 3600);
        Activity activity = openStudyTab();
        assertEquals("将于明天 00:00 开始", ((TextView) activity.findViewById(R.id.home_live_starttime)).getText().toString());
    }

    /**
     * Checks that the row's viplogo is shown and returns the resource id its drawable was made
     * from.
     */
    private static int badge(RecyclerView list, int position) {
        ImageView logo = (ImageView) list.getChildAt(position).findViewById(R.id.viplogo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyLiveCampAndTrainingSectionsAreHidden() {
        // All lessons end at time 0 and the camp and training lists are replaced by empty arrays,
        // leaving those three sections with nothing to show.
        for (JsonElement lesson : server.state().getAsJsonArray("lessons")) {
            lesson.getAsJsonObject().addProperty("endTime", 0);
        }
        server.state().add("camps", new JsonArray());
        server.state().add("px", new JsonArray());
        Activity activity = openStudyTab();

        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_no_data));
        assertEquals(View.GONE, visibility(activity, R.id.layout_live_info));
        assertEquals(View.GONE, visibility(activity, R.id.live_more));
        assertEquals(View.GONE, visibility(activity, R.id.view_line));
        assertEquals(View.GONE, visibility(activity, R.id.study_camp_content));
        assertEquals(View.GONE, visibility(activity, R.id.study_px_content));
        // The series section stays visible, since its server data is left unchanged.
        assertEquals(View.VISIBLE, visibility(activity, R.id.series));
    }
}
