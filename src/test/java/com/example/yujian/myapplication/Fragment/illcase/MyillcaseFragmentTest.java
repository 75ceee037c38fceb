/*
 * Hosts MyillcaseFragment for a given user and checks its case list against the stub server's JSON
 * state, which a test may edit first. One test reads the bound rows, follows clicks to the detail
 * and editor activities, and deletes cases. One checks that a page whose load failed is fetched
 * again on the next pull up, and one checks the empty view.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The user's cases (MyillcaseFragment). */
public class MyillcaseFragmentTest extends ArticleListHost {

    @Test
    public void showsPendingFirstWithAuthorAndPicturesOpensAndDeletes() {
        MyillcaseFragment fragment = new MyillcaseFragment(user("103"));
        FragmentActivity activity = host(fragment);
        List<View> rows = rows(fragment, 4);
        // Row 0 is the pending case, labelled 待审核, and it comes ahead of the rejected one,
        // labelled 未通过.
        assertEquals(Arrays.asList("牙髓钙化病例", "穿孔修补病例", "左下六根管再治疗病例", "前牙外伤处理病例"), titles(rows));
        assertEquals("待审核", text(rows.get(0), R.id.illcase_zixun_nopasstxt));
        assertEquals("未通过", text(rows.get(1), R.id.illcase_zixun_nopasstxt));
        // A row view reused from row 0 for row 1 must show row 1's label, not keep row 0's 待审核.
        assertEquals("未通过", text(reused(fragment, 0, 1), R.id.illcase_zixun_nopasstxt));
        // The check is for INVISIBLE, not GONE, so the badge still keeps its space in a passed
        // case's row.
        assertEquals(View.INVISIBLE, rows.get(2).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        assertEquals("王主任", text(rows.get(2), R.id.illcase_illcase_title));
        assertEquals("患者男45岁", text(rows.get(2), R.id.illcase_zixun_myartcontent));
        assertEquals("420    " + day(1011), text(rows.get(2), R.id.illcase_zixun_myartother));
        assertEquals(3, ((ViewGroup) rows.get(2).findViewById(R.id.illcase_case_smallpic)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.get(3).findViewById(R.id.illcase_case_smallpic)).getChildCount());

        // Row 2 is case 1011, and clicking its root passes that case's id and title to the detail
        // screen.
        rows.get(2).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        Intent detail = started(activity);
        assertEquals(IllcasedetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1011, detail.getIntExtra("id", 0));
        assertEquals("左下六根管再治疗病例", detail.getStringExtra("title"));
        // Row 0 is case 1013, so its modify button hands 1013 to the editor.
        rows.get(0).findViewById(R.id.illcase_zixun_modifymyart).performClick();
        Intent edit = started(activity);
        assertEquals(IllcaseeditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1013, edit.getIntExtra("id", 0));

        // Already gone at the server (deleted elsewhere): the server refuses, the row stays.
        server.state().getAsJsonArray("articles").remove(article(1014));
        // Row 1 is case 1014, which was just taken out of the server state above.
        delete(rows.get(1));
        assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list(fragment).getAdapter().getItemCount());

        // Deleting case 1013 succeeds, and the reloaded list drops to three rows, led by the
        // rejected case.
        delete(rows.get(0));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(article(1013));
        assertEquals("穿孔修补病例", titles(rows(fragment, 3)).get(0));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        // Four copies of case 1011, with ids 1041 to 1044, bring user 103 to eight cases, one more
        // than the list first shows.
        for (int id = 1041; id < 1045; id++) {
            JsonObject copy = article(1011).deepCopy();
            copy.addProperty("id", id);
            server.state().getAsJsonArray("articles").add(copy);
        }
        MyillcaseFragment fragment = new MyillcaseFragment(user("103"));
        View refresh = hostOfflineThenPullUp(fragment);
        await(() -> list(fragment).getAdapter() != null && list(fragment).getAdapter().getItemCount() == 7);
        list(fragment).scrollToPosition(6); // the cases with their pictures run below the screen
        settle();
        // After a pull up whose load fails, the next pull up must ask for the same page again, or
        // the eighth case would never arrive.
        pullUpFails(refresh);
        pullUp(refresh);
        await(() -> list(fragment).getAdapter().getItemCount() == 8);
    }

    @Test
    public void nothingAtAllShowsTheEmptyView() {
        MyillcaseFragment fragment = new MyillcaseFragment(user("102"));
        host(fragment);
        await(() -> texts(fragment.getView()).contains("没有任何内容"));
        // User 102 has no cases, so the refresh layout is gone and the empty text is all that
        // shows.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.refresh).getVisibility());
        assertEquals(Arrays.asList("没有任何内容"), texts(fragment.getView()));
    }
}
