package com.example.yujian.myapplication.Fragment.illcase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vondear.rxtools.RxSPTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Hosts the article and case list fragments as their caller would (the logged-in user, a plain support
 * FragmentActivity, a screen tall enough to lay out every row) and reads their rows and the server's articles.
 */
@Config(qualifiers = "h2000dp")
public abstract class ArticleListHost extends AppTest {

    /** The logged-in user as the caller reads it from "userinfo". */
    public UserBean user(String uid) {
        // Logs in first, then reads the user back from "userinfo" the same way the caller does.
        login(uid);
        return new Gson().fromJson(RxSPTool.getContent(RuntimeEnvironment.getApplication(), "userinfo"), UserBean.class);
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow() makes the fragment's view exist as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.illcase_zixun_myarticlelist);
    }

    /** The rows in adapter order, once the list shows n of them. */
    public static List<View> rows(Fragment fragment, int n) {
        RecyclerView list = list(fragment);
        // Waits until both the adapter and the laid-out children reach n. Returning earlier would
        // hit null view holders below. A child count of n needs the tall h2000dp screen.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** A new row bound to the item at first, then reused for the item at then. */
    public static View reused(Fragment fragment, int first, int then) {
        RecyclerView list = list(fragment);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates the holder with the first item's view type, as the list would before reusing it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    public static List<String> titles(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            out.add(text(row, R.id.illcase_zixun_myarttitle));
        }
        return out;
    }

    public JsonObject article(int id) {
        for (JsonElement e : server.state().getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Gives null rather than failing, so a deletion can be checked.
        return null;
    }

    public String day(int id) {
        // puttime is in seconds. It is formatted in the default zone.
        return new SimpleDateFormat("MM-dd").format(new Date(article(id).get("puttime").getAsLong() * 1000L));
    }

    /** Taps a row's delete and confirms in the dialog it asks. */
    public static void delete(View row) {
        row.findViewById(R.id.illcase_zixun_delmyart).performClick();
        MyRxDialogSureCancel dialog = (MyRxDialogSureCancel) ShadowDialog.getLatestDialog();
        // Checks the dialog's text before confirming it.
        assertEquals("删除后无法恢复，确定删除？", dialog.getContentView().getText().toString());
        dialog.getSureView().performClick();
        settle();
    }

    /** A finger dragged up over the refresh layout, far enough to ask for more. */
    public static void pullUp(View refresh) {
        // Drags from the middle of the layout 300 px upward.
        drag(refresh, refresh.getHeight() / 2f, refresh.getHeight() / 2f - 300);
    }

    /** Points the app's requests at a closed port, or back at the server. */
    public void unreachable(boolean closed) {
        // Port 1 has nothing listening, so requests made after this fail.
        System.setProperty("app.api.base", "http://127.0.0.1:" + (closed ? 1 : server.port()));
    }

    /** Runs the app's requests, then checks that the failure was told and points them back at the server. */
    public void failed() {
        settle();
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
        // Reset, so a later failed() cannot pass on this same toast.
        ShadowToast.reset();
        unreachable(false);
    }

    /** Hosts the fragment while the server is unreachable, checks that it said so, then pulls up for the first page again. */
    public View hostOfflineThenPullUp(Fragment fragment) {
        // Must come before host(), so the first page request is the one that fails.
        unreachable(true);
        host(fragment);
        failed();
        View refresh = fragment.getView().findViewById(R.id.refresh);
        pullUp(refresh);
        return refresh;
    }

    /** A pull up for more while the server is unreachable. */
    public void pullUpFails(View refresh) {
        unreachable(true);
        pullUp(refresh);
        failed();
    }
}
