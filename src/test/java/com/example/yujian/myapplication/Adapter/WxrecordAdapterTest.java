/*
 * Shows watch-history rows through WxrecordAdapter in a bare RecyclerView inside a plain activity,
 * the way a caller would host it. The test reads each row's texts and its progress bar, taps a row
 * to check the lesson screen it opens, and clears the adapter to check what it reports. The
 * progress is read from the bar's private field, and the change notices are collected with the
 * observer helper shared with WxuserlistAdapterTest. The tall screen qualifier keeps every row
 * laid out, so a view holder exists for each position.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.VideorecordBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Watch history (WxrecordAdapter), shown as its caller would: a RecyclerView in a plain activity. */
@Config(qualifiers = "h2000dp")
public class WxrecordAdapterTest extends AppTest {
    private FragmentActivity activity;
    private RecyclerView list;

    private void show(String records) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Gson's fromJson on a string parses leniently, so the single-quoted, unquoted-key JSON
        // below is accepted.
        List<VideorecordBean> data = new Gson().fromJson(records, new TypeToken<List<VideorecordBean>>() {
        }.getType());
        list.setAdapter(new WxrecordAdapter(activity, data));
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out its rows before any view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // This returns null for a row that was never laid out, which is why the height qualifier
        // is set.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The round bar's progress (the bar offers no getter). */
    private float percent(int position) throws Exception {
        View bar = row(position).findViewById(R.id.rx_round_pd4);
        // The field is read from the bar's own class, so a bar class without mProgress fails with
        // NoSuchFieldException.
        Field progress = bar.getClass().getDeclaredField("mProgress");
        progress.setAccessible(true);
        return (Float) progress.get(bar);
    }

    @Test
    public void showsHowMuchWasWatchedAndWhenAndReopensTheLesson() throws Exception {
        // 1700000000 is 2023-11-15 06:13:20 in Beijing; times round to whole seconds, the percent is truncated.
        show("[{cid:'1402',classname:'牙周手术回放',overtime:59700,alltime:179100,watchtime:1700000000},"
                + "{cid:'2',classname:'b',overtime:0,alltime:0,watchtime:1700000000}]");
        // The times are milliseconds rounded to seconds: 59700 gives 59.7 s and becomes 01:00,
        // while 179100 gives 179.1 s and becomes 02:59.
        assertEquals(Arrays.asList("牙周手术回放", "11-15 06:13", "01:00/02:59"), texts(row(0)));
        // 59700 / 179100 is 0.3333…, and truncation gives 33.
        assertEquals(33f, percent(0), 0f);
        // A lesson of unknown length: nothing watched, an empty bar.
        assertEquals("00:00/00:00", texts(row(1)).get(2));
        // An alltime of 0 gives 0 rather than a division result.
        assertEquals(0f, percent(1), 0f);

        row(0).performClick();
        Intent intent = started(activity);
        assertEquals(OnelessvideoActivity.class.getName(), intent.getComponent().getClassName());
        // The string cid is passed on as an int extra.
        assertEquals(1402, intent.getIntExtra("classId", 0));

        // The observer is registered before clear(), so only that removal is recorded: two rows
        // from position 0.
        List<String> notes = WxuserlistAdapterTest.notes(list.getAdapter());
        ((WxrecordAdapter) list.getAdapter()).clear();
        assertEquals(Arrays.asList("-0,2"), notes);
    }
}
