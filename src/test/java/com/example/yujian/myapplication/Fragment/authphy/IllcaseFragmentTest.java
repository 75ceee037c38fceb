/*
 * Checks IllcaseFragment against the stub server's articles, hosted the way ArticleListHost hosts
 * it. The tests cover the list order with pending articles first, the status marks, the author
 * line, opening and deleting an article, asking again for a page that failed, and which name the
 * author line uses. Each fragment is given a UserBean, either read back after login through user()
 * or built directly from the server's stored user.
 */
package com.example.yujian.myapplication.Fragment.authphy;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Fragment.illcase.ArticleListHost;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A certified doctor's articles (IllcaseFragment), on the Toapprove paths. */
public class IllcaseFragmentTest extends ArticleListHost {

    @Test
    public void showsPendingFirstOpensAndDeletes() {
        // A fragment made without a user is hosted first; it must not open any dialog.
        host(new IllcaseFragment());
        assertNull(ShadowDialog.getLatestDialog());
        IllcaseFragment fragment = new IllcaseFragment(user("103"));
        FragmentActivity activity = host(fragment);
        List<View> rows = rows(fragment, 7);
        assertEquals(Arrays.asList("冷测与热测的比较", "未通过的稿件", "根管治疗中的器械分离", "热牙胶充填技巧",
                "显微镜下找根管口", "根尖周炎的诊断", "再治疗的适应证"), titles(rows));
        assertEquals("待审核", text(rows.get(0), R.id.illcase_zixun_nopasstxt));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        // A holder bound to row 0 and then to row 1 shows row 1's status, so a rebind replaces the
        // earlier text.
        assertEquals("未通过", text(reused(fragment, 0, 1), R.id.illcase_zixun_nopasstxt));
        assertEquals(View.INVISIBLE, rows.get(2).findViewById(R.id.illcase_zixun_nopass).getVisibility());
        // The author line joins three parts, each pair separated by four spaces.
        assertEquals("310    王建国    " + day(1001), text(rows.get(2), R.id.illcase_zixun_myartother));
        assertEquals("180    匿名作者    " + day(1003), text(rows.get(4), R.id.illcase_zixun_myartother));

        rows.get(2).findViewById(R.id.illcase_zixun_myartrootview).performClick();
        Intent detail = started(activity);
        assertEquals(ZixundetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("id", 0));

        delete(rows.get(1));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(article(1008));
        // Deleting row 1 (article 1008) leaves six rows, and the next row moves up to position 1.
        assertEquals("根管治疗中的器械分离", titles(rows(fragment, 6)).get(1));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        IllcaseFragment fragment = new IllcaseFragment(user("103"));
        View refresh = hostOfflineThenPullUp(fragment);
        rows(fragment, 7);
        pullUpFails(refresh);
        pullUp(refresh);
        // The page that failed is asked for again rather than skipped, so the eighth row is the
        // second page's first.
        assertEquals("橡皮障的常见误区", titles(rows(fragment, 8)).get(7));
    }

    @Test
    public void namesAUnitByItsWorkplaceAndOthersByUsername() {
        // User 101's unit certification passes; its article is no longer anonymous.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("_approve").addProperty("approvestatue", 1);
        article(1021).addProperty("anonymous", 0);
        IllcaseFragment unit = new IllcaseFragment(user("101"));
        host(unit);
        unreachable(true); // for the pending list only: the passed one shows
        // The passed list loaded before the server was cut off, so its single row can still be
        // read.
        assertEquals("66    北京华美口腔    " + day(1021), text(rows(unit, 1).get(0), R.id.illcase_zixun_myartother));
        failed();

        // User 102 (never applied) is known here by uid only: the fragment asks with the uid.
        JsonObject one = article(1001).deepCopy();
        one.addProperty("id", 1031);
        one.addProperty("_uid", "102");
        server.state().getAsJsonArray("articles").add(one);
        JsonObject stored = server.user("102");
        stored.remove("authcode");
        // The bean is built straight from the stored user without its authcode, with no login.
        IllcaseFragment plain = new IllcaseFragment(new Gson().fromJson(stored, UserBean.class));
        host(plain);
        assertEquals("310    小李    " + day(1031), text(rows(plain, 1).get(0), R.id.illcase_zixun_myartother));
    }
}
