/*
 * Checks the training camp list adapter by parsing camp JSON with Gson into beans and binding them
 * into a RecyclerView inside a bare FragmentActivity. show builds a new activity and list on each
 * call, wires the adapter's item click listener to record "outlineId/id" strings, and idles the
 * looper so the rows get bound. The first test reads one row's title, date range, study time, and
 * teacher and assistant blocks, then clicks join and more. The second test binds five rows, each
 * covering one way the time text and the join button are chosen. All times are Unix seconds given
 * as offsets from NOW.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Training camps being learned (CampLearningRvAdapter), shown as its caller would: a RecyclerView in a plain activity. */
@Config(qualifiers = "h2000dp")
public class CampLearningRvAdapterTest extends AppTest {
    /** 2024-06-15 12:00 in Beijing (04:00 UTC); the camps' times are given around it. */
    private static final long NOW = 1718424000L, DAY = 86400;
    /**
     * Replaced on each show call; view and text read rows from this activity's list.
     */
    private FragmentActivity activity;
    private RecyclerView list;
    /**
     * One "outlineId/id" entry per join click the adapter reports, in click order.
     */
    private final List<String> joined = new ArrayList<>();

    /**
     * Parses the JSON array, attaches the adapter, and idles the main looper so the rows are laid
     * out and bound before any lookup.
     */
    private void show(String camps) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The anonymous TypeToken subclass keeps the generic list type so Gson builds ListdataBean
        // items; Gson's default reading accepts the unquoted keys and single-quoted strings used
        // in the tests.
        List<CampListModel.ListdataBean> data = new Gson().fromJson(camps, new TypeToken<List<CampListModel.ListdataBean>>() {
        }.getType());
        CampLearningRvAdapter adapter = new CampLearningRvAdapter(activity, data);
        adapter.setOnItemClickListener((outlineId, id) -> joined.add(outlineId + "/" + id));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so this
        // works only for bound rows; the tall screen in the class's Config leaves room for all
        // five rows of the second test.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    @Test
    public void showsTheCampAndJoinsOrOpensIt() {
        // The camp runs from seven days before NOW to sixty days after, and the study window
        // reaches one hour on either side of NOW, so nowtime falls strictly inside it.
        show("[{id:701,outlineid:31,studytitle:'种植训练营第3期',teachname:'李华',assistantname:'王芳',starttime:" + (NOW - 7 * DAY) + ",endtime:" + (NOW + 60 * DAY)
                + ",starttimeoutline:" + (NOW - 7 * DAY) + ",studytimea:" + (NOW - 3600) + ",studytimeb:" + (NOW + 3600) + ",nowtime:" + NOW + "}]");
        assertEquals("种植训练营第3期", text(0, R.id.tv_camp_name));
        assertEquals("06月08日-08月14日", text(0, R.id.tv_camp_ctime));
        assertEquals("学习时间：今天 至 06-15", text(0, R.id.tv_camp_time));
        assertEquals(Arrays.asList("李华", "授课"), texts(view(0, R.id.layout_camp_teacher)));
        assertEquals(Arrays.asList("王芳", "助教"), texts(view(0, R.id.layout_camp_assistant1)));

        assertEquals(View.VISIBLE, view(0, R.id.tv_camp_join).getVisibility());
        view(0, R.id.tv_camp_join).performClick();
        // The listener gets the outline id first, then the camp id: outlineid 31 and id 701 give
        // "31/701".
        assertEquals(Arrays.asList("31/701"), joined);
        view(0, R.id.tv_camp_more).performClick();
        // The more button starts the detail activity with the camp id as a string extra.
        Intent more = started(activity);
        assertEquals(LearningCampDetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("701", more.getStringExtra("id"));
    }

    @Test
    public void timeTextAndJoinButtonFollowTheOutlineShelfAndStudyWindow() {
        // Row 0 has no outline start, only an end time; row 1 is marked status 1 and isshelf 1;
        // row 2's study window opens two days after NOW and lasts two hours; rows 3 and 4 put NOW
        // exactly on the window's start and on its end.
        show("[{studytitle:'回放',endtime:" + (NOW + 365 * DAY) + ",nowtime:" + NOW + "},"
                + "{studytitle:'下架',status:1,isshelf:1,endtime:" + (NOW + 365 * DAY) + ",nowtime:" + NOW + "},"
                + "{studytitle:'后天',teachname:'赵强',starttimeoutline:" + (NOW + DAY) + ",studytimea:" + (NOW + 2 * DAY)
                + ",studytimeb:" + (NOW + 2 * DAY + 7200) + ",nowtime:" + NOW + "},"
                + "{studytitle:'正开始',starttimeoutline:" + NOW + ",studytimea:" + NOW + ",studytimeb:" + (NOW + 3600) + ",nowtime:" + NOW + "},"
                + "{studytitle:'正结束',starttimeoutline:" + NOW + ",studytimea:" + (NOW - 3600) + ",studytimeb:" + NOW + ",nowtime:" + NOW + "}]");
        // This one text is in the device's time zone (RxTimeTool), not Beijing's.
        assertEquals("回放有效期至 " + new SimpleDateFormat("yy年MM月dd日").format(new Date((NOW + 365 * DAY) * 1000)), text(0, R.id.tv_camp_time));
        // Unlike the replay text, this text carries no date taken from the row.
        assertEquals("课程有效期限：2年", text(1, R.id.tv_camp_time));
        // Both ends of the window fall on the same Beijing day, so the same date appears twice.
        assertEquals("学习时间：06-17 至 06-17", text(2, R.id.tv_camp_time));
        assertEquals("学习时间：今天 至 06-15", text(3, R.id.tv_camp_time));
        // The button stays gone for each row, including both window edges and the row whose window
        // lies ahead.
        for (int i = 0; i < 5; i++) {
            assertEquals("row " + i, View.GONE, view(i, R.id.tv_camp_join).getVisibility());
        }
        // No teacher or assistant: their places stay, empty.
        assertEquals(View.INVISIBLE, view(0, R.id.layout_camp_teacher).getVisibility());
        // Row 2 names a teacher but no assistant, so only its assistant block is hidden.
        assertEquals(View.INVISIBLE, view(2, R.id.layout_camp_assistant1).getVisibility());
    }
}
