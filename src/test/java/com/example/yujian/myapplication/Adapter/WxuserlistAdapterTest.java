/*
 * Shows "my lessons" rows through WxuserlistAdapter in a bare RecyclerView, and taps them to check
 * which player each kind of lesson opens and with what extras. The kind comes from isStudy, and
 * the live rows are judged against the current time in seconds, so the fixtures are built from
 * offsets to now(). A tap that starts nothing returns null and shows a toast instead. The notes()
 * helper, also used by WxrecordAdapterTest, records the removals and insertions that an adapter
 * reports.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.Activity.MuduliveActivity;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.bean.LessonList3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lessons (WxuserlistAdapter), shown as its caller would: a RecyclerView in a plain activity. */
@Config(qualifiers = "h2000dp")
public class WxuserlistAdapterTest extends AppTest {
    private FragmentActivity activity;
    private RecyclerView list;

    private void show(String lessons) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<LessonList3> data = new Gson().fromJson(lessons, new TypeToken<List<LessonList3>>() {
        }.getType());
        list.setAdapter(new WxuserlistAdapter(activity, data));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(int position) {
        // started() returns null when the tap starts no activity.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return started(activity);
    }

    /** The removals ("-start,count") and insertions ("+start,count") an adapter reports. */
    public static List<String> notes(RecyclerView.Adapter<?> adapter) {
        final List<String> notes = new ArrayList<>();
        // The observer only ever appends, so the list shows the notifications in the order they
        // were sent.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                notes.add("-" + start + "," + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notes.add("+" + start + "," + count);
            }
        });
        return notes;
    }

    private static long now() {
        // Whole seconds, the same unit as the startTime and endTime fields.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void recordedAndLiveLessonsOpenTheirPlayers() {
        login("101");
        // now is taken once, and every offset is large enough that the few seconds of the test do
        // not move a row across a boundary.
        long now = now();
        show("[{className:'显微根管录播',isStudy:'2',videoUrl:'vod1401'},"
                + "{className:'牙周手术回放',isStudy:'3',videoUrl:'cc1402'},"
                + "{className:'种植直播',isStudy:'4',startTime:" + (now + 1800) + ",endTime:" + (now + 5400) + "},"
                + "{className:'根管直播',isStudy:'0',directPlayUrl:'gs1390',startTime:" + (now - 600) + ",endTime:" + (now + 3000) + "}]");
        assertEquals(Arrays.asList("显微根管录播", "牙周手术回放", "种植直播", "根管直播"), texts(list));

        Intent vod = tap(0);
        assertEquals(Activitywebviewtest.class.getName(), vod.getComponent().getClassName());
        assertEquals("显微根管录播", vod.getStringExtra("title"));
        // isStudy 2 opens the web player with a URL built from videoUrl.
        assertEquals("http://dentalcourse.gensee.example/webcast/site/vod/play-vod1401", vod.getStringExtra("url"));
        assertTrue(vod.getBooleanExtra("login", false));
        Intent cc = tap(1);
        assertEquals(CcplayActivity.class.getName(), cc.getComponent().getClassName());
        assertEquals("cc1402", cc.getStringExtra("vid"));
        assertEquals("牙周手术回放", cc.getStringExtra("vname"));
        // isStudy 3 opens the CC player with the video id and the fixed cometype "wx".
        assertEquals("wx", cc.getStringExtra("cometype"));
        // An isStudy of 4 that starts in half an hour still opens the live screen.
        assertEquals(MuduliveActivity.class.getName(), tap(2).getComponent().getClassName());
        Intent live = tap(3);
        assertEquals(Activitywebviewtest.class.getName(), live.getComponent().getClassName());
        assertEquals("根管直播", live.getStringExtra("title"));
        // The stored user 101 is 张医生.
        assertEquals("http://dentalcourse.gensee.example/webcast/site/entry/join-gs1390?nickName=%E5%BC%A0%E5%8C%BB%E7%94%9F"
                + "&token=%E5%BC%A0%E5%8C%BB%E7%94%9F", live.getStringExtra("url"));
        assertTrue(live.getBooleanExtra("login", false));

        // A refresh: the rows reported removed, then each page inserted after the rows before it.
        WxuserlistAdapter adapter = (WxuserlistAdapter) list.getAdapter();
        List<String> notes = notes(adapter);
        adapter.clear();
        adapter.addData(Arrays.asList(new LessonList3(), new LessonList3()));
        adapter.addData(Arrays.asList(new LessonList3()));
        // clear() reports all four rows removed, and each addData reports an insertion starting at
        // the old size: 0 + 2 rows, then 2 + 1 row.
        assertEquals(Arrays.asList("-0,4", "+0,2", "+2,1"), notes);
    }

    @Test
    public void liveLessonsOpenFromAnHourBeforeTheStartUntilTheEnd() {
        login("101");
        long now = now();
        // Row 0 starts 59 minutes from now, inside the hour before the start; row 1 starts 65
        // minutes from now, outside it.
        show("[{className:'一小时内开始',isStudy:'0',directPlayUrl:'a',startTime:" + (now + 3600 - 60) + ",endTime:" + (now + 7200) + "},"
                + "{className:'一小时后开始',isStudy:'0',directPlayUrl:'b',startTime:" + (now + 3600 + 300) + ",endTime:" + (now + 7200) + "},"
                + "{className:'已结束',isStudy:'4',startTime:" + (now - 7200) + ",endTime:" + (now - 60) + "}]");
        assertEquals(Activitywebviewtest.class.getName(), tap(0).getComponent().getClassName());
        assertNull(tap(1));
        assertEquals("课程未开始！", ShadowToast.getTextOfLatestToast());
        // The toast record is reset, so the next check sees a new toast rather than the previous
        // one.
        ShadowToast.reset();
        // A live lesson that has already ended opens nothing and shows the same toast.
        assertNull(tap(2));
        assertEquals("课程未开始！", ShadowToast.getTextOfLatestToast());
    }
}
