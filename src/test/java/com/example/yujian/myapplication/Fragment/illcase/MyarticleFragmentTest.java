/*
 * Checks MyarticleFragment against the stub server's articles, hosted through ArticleListHost. The
 * tests cover the order with pending articles first, the status marks and their colour, which taps
 * open the detail or the editor, deleting, asking again for a failed page, stopping at an empty
 * page, and stripping the content text. Each fragment gets its user from user(), except the first
 * one, which is given null.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivity;
import com.example.yujian.myapplication.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The user's articles (MyarticleFragment). */
public class MyarticleFragmentTest extends ArticleListHost {

    @Test
    public void showsPendingFirstOpensAndDeletes() {
        // A fragment made with a null user must not open any dialog.
        host(new MyarticleFragment(null));
        assertNull(ShadowDialog.getLatestDialog());
        MyarticleFragment fragment = new MyarticleFragment(user("103"));
        FragmentActivity activity = host(fragment);
        List<View> rows = rows(fragment, 7);
        assertEquals(Arrays.asList("冷测与热测的比较", "未通过的稿件", "根管治疗中的器械分离", "热牙胶充填技巧",
                "显微镜下找根管口", "根尖周炎的诊断", "再治疗的适应证"), titles(rows));
        TextView pending = rows.get(0).findViewById(R.id.illcase_zixun_nopasstxt);
        assertEquals("待审核", pending.getText().toString());
        // The pending status is drawn in #FF7800.
        assertEquals(Color.parseColor("#FF7800"), pending.getCurrentTextColor());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        assertEquals("未通过", text(rows.get(1), R.id.illcase_zixun_nopasstxt));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        assertEquals("未通过", text(reused(fragment, 0, 1), R.id.illcase_zixun_nopasstxt));
        // A passed article's mark is INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, rows.get(2).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        assertEquals("器械分离的预防与处理要点", text(rows.get(2), R.id.illcase_zixun_myartcontent));
        // The same article 1001 gets a different name in this fragment's author line than in
        // IllcaseFragment's.
        assertEquals("310    王主任    " + day(1001), text(rows.get(2), R.id.illcase_zixun_myartother));
        assertEquals("180    匿名作者    " + day(1003), text(rows.get(4), R.id.illcase_zixun_myartother));

        rows.get(0).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        // Tapping a pending row starts nothing.
        assertNull(started(activity));
        rows.get(2).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        Intent detail = started(activity);
        assertEquals(ZixundetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("id", 0));
        assertEquals("根管治疗中的器械分离", detail.getStringExtra("title"));
        rows.get(0).findViewById(R.id.illcase_zixun_modifymyart).performClick();
        Intent edit = started(activity);
        assertEquals(ZixuneditorActivity.class.getName(), edit.getComponent().getClassName());
        // Edit on pending row 0 opens the editor for article 1007.
        assertEquals(1007, edit.getIntExtra("id", 0));

        delete(rows.get(0));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(article(1007));
        // After 1007 is deleted, the failed article 1008 moves to the top.
        assertEquals("未通过的稿件", titles(rows(fragment, 6)).get(0));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAtAnEmptyOne() throws Exception {
        MyarticleFragment fragment = new MyarticleFragment(user("103"));
        View refresh = hostOfflineThenPullUp(fragment);
        rows(fragment, 7);
        pullUpFails(refresh);
        pullUp(refresh);
        assertEquals("橡皮障的常见误区", titles(rows(fragment, 8)).get(7));

        pullUp(refresh);
        settle();
        // A pull past the last page must leave the count at eight.
        assertEquals(8, list(fragment).getAdapter().getItemCount());
        // The spinner stopped: the refresh layout takes the next pull again.
        Field loading = refresh.getClass().getDeclaredField("mLoading");
        loading.setAccessible(true);
        assertFalse((Boolean) loading.get(refresh));
    }

    @Test
    public void contentLosesTagsEntitiesAndSymbols() {
        // The content mixes tags, the entities &amp; and &nbsp;, a line break, spaces and
        // punctuation.
        article(1021).addProperty("content", "<div class=\"a\">第1步：取出&amp;清洗&nbsp;<br/>Step 2, dry!</div>");
        MyarticleFragment fragment = new MyarticleFragment(user("101"));
        host(fragment);
        // The server is cut off only after the first list has loaded.
        unreachable(true); // for the second list only: the first page shows
        // Tags, entities, spaces and punctuation are all removed, leaving only the letters and
        // digits: "第1步：取出&amp;清洗&nbsp;<br/>Step 2, dry!" becomes "第1步取出清洗Step2dry".
        assertEquals("第1步取出清洗Step2dry", text(rows(fragment, 1).get(0), R.id.illcase_zixun_myartcontent));
        failed();
    }
}
