/*
 * Drives OnelessActivity through lesson states held by the stub server, opening a fresh activity
 * with uid "201" and an int "classId" extra for each case. The helpers read which of the three
 * action buttons is visible, tap share and return the link handed to WechatShareTools, and check
 * the class of the next started activity. Cases are set up by editing the server's JSON state
 * (lessons and sign-ups) before a page is opened, so the new page sees the edit. The
 * time-dependent cases pin lesson 1403 to the current Beijing day, so their results turn on the
 * real clock.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lesson's page, started as the home page's pager does (int extra "classId"), against the stub server. */
public class OnelessActivityTest extends AppTest {

    private static OnelessActivity open(int classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnelessActivity.class)
                .putExtra("uid", "201").putExtra("classId", classId);
        OnelessActivity activity = Robolectric.buildActivity(OnelessActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The text of the one shown of apply / applied / live now. */
    private static String button(OnelessActivity activity) {
        // Buttons are tried in the order apply, applied, live now, and the first visible one wins;
        // null means none of the three is shown.
        for (int id : new int[]{R.id.sub_apply, R.id.applyed, R.id.live_rightnow}) {
            Button button = (Button) activity.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                return button.getText().toString();
            }
        }
        return null;
    }

    private static void click(OnelessActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * The third child of the rx_title bar is the share control; its popup's "wxfriend" entry is
     * tapped, and the URL WechatShareTools last received is returned.
     */
    private static String share(OnelessActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.rx_title)).getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.wxfriend).performClick();
        return WechatShareTools.getLastShared().url;
    }

    /**
     * Fails unless the activity started something targeting the given class, then returns that
     * intent for checks on its extras.
     */
    private static Intent next(OnelessActivity activity, Class<?> screen) {
        Intent intent = started(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Finds the lesson by numeric id in the server's live state, so addProperty on the result
     * changes what the server serves next; an unknown id fails the test with the id as its
     * message.
     */
    private JsonObject lesson(int id) {
        for (JsonElement e : server.state().getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private void signUp(String uid, int classId) {
        // The record is built by string concatenation with the uid quoted and classid bare:
        // signUp("101", 1394) appends {"uid":"101","classid":1394}.
        server.state().getAsJsonArray("signups").add(JsonParser.parseString("{\"uid\":\"" + uid + "\",\"classid\":" + classId + "}"));
    }

    /** Lets lesson 1403 end at the midnight that began today in Beijing time (the app's day). */
    private void endTodayAtMidnight() throws InterruptedException {
        ZoneId beijing = ZoneId.of("Asia/Shanghai");
        long next = LocalDate.now(beijing).plusDays(1).atStartOfDay(beijing).toEpochSecond();
        // Within a minute of the next Beijing midnight this sleeps until one second past it, so
        // the day computed below cannot roll over mid-test; with 30 seconds left it sleeps 31
        // seconds.
        if (next - System.currentTimeMillis() / 1000 < 60) {
            Thread.sleep((next - System.currentTimeMillis() / 1000 + 1) * 1000);
        }
        long today = LocalDate.now(beijing).atStartOfDay(beijing).toEpochSecond();
        // The lesson runs from 23:00 of the previous day to 00:00 today, so it ended earlier on
        // the current app day.
        lesson(1403).addProperty("startTime", today - 3600);
        lesson(1403).addProperty("endTime", today);
    }

    @Test
    public void loadsTheLessonSharesItAndSendsALoggedOutApplyToLogin() {
        OnelessActivity activity = open(1390);
        assertEquals("https://appweb.lesson-host.example/xxx/classinfo/index/id/1390", shadowOf((WebView) activity.findViewById(R.id.lessinfo)).getLastLoadedUrl());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("已有 120 人报名"));
        assertEquals("立即报名", button(activity));
        assertEquals("https://x.lesson-host.example/index.php?s=/Headpage/Classinfo/index/id/1390/mobile/1", share(activity));

        activity.findViewById(R.id.sub_apply).performClick();
        // A tap while logged out leaves for NewLoginActivity, with "gotag" carrying a deep link
        // back to this lesson.
        assertEquals("comkqcn://live/?lessonid=1390", next(activity, NewLoginActivity.class).getStringExtra("gotag"));

        // An ended lesson: the apply button greyed.
        OnelessActivity ended = open(1403);
        Button apply = (Button) ended.findViewById(R.id.sub_apply);
        assertEquals("课程已结束", apply.getText().toString());
        // The greyed state is checked by the background's exact colour against R.color._9, so the
        // button must keep a ColorDrawable background.
        assertEquals(ended.getResources().getColor(R.color._9), ((ColorDrawable) apply.getBackground()).getColor());
    }

    @Test
    public void signsUpBeforeTheLiveWindow() {
        login("102");
        OnelessActivity activity = open(1392);
        // wxid 1484: the share link is the WeChat lesson's.
        assertEquals("https://x.lesson-host.example/index.php?s=/Headpage/Classinfo/index/id/1484/mobile/1", share(activity));
        activity.findViewById(R.id.sub_apply).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog is checked before settle() and again after it, so it must appear at the tap
        // and be gone once the sign-up has been handled.
        assertTrue(loading.isShowing());
        assertTrue(texts(loading.getWindow().getDecorView()).contains("报名中..."));

        settle();
        assertFalse(loading.isShowing());
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已报名", button(activity));
        // The count is read from the server's state, so the sign-up must have reached the server
        // and not only changed the button.
        assertEquals(13, lesson(1392).get("infactEnrollNum").getAsInt());

        // The network gone: the sign-up's dialog closes and says so; a lesson that never loaded cannot be applied for.
        OnelessActivity offline = open(1394);
        // The API base is pointed at port 1 on localhost only after lesson 1394 has loaded, so its
        // page is intact and only the sign-up request fails; the lesson 1392 page opened
        // afterwards cannot load and keeps its apply button disabled.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        click(offline, R.id.sub_apply);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertFalse(open(1392).findViewById(R.id.sub_apply).isEnabled());
        assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entersTheLiveRoomOfASignedUpLesson() {
        login("101");
        OnelessActivity activity = open(1390);
        assertEquals("进入直播", button(activity));
        click(activity, R.id.live_rightnow);
        Intent room = next(activity, GenseeliveActivity.class);
        assertEquals("88001390", room.getStringExtra("genseenumber"));
        assertEquals("1390", room.getStringExtra("classId"));
    }

    @Test
    public void signUpStateFollowsTheClock() throws Exception {
        // Must run before any lesson is opened, so that 1403 already carries today's times when
        // its page loads.
        endTodayAtMidnight();
        login("101");
        // Starts in 30 minutes: inside the hour before the start.
        signUp("101", 1394);
        assertEquals("进入直播", button(open(1394)));
        // Starts in 2 hours.
        signUp("101", 1392);
        assertEquals("已报名", button(open(1392)));
        // Ended today: the replay until 23:59:59.
        signUp("101", 1403);
        assertEquals("进入直播", button(open(1403)));
        // Ended ten days ago.
        assertEquals("直播已结束", button(open(1401)));
    }

    @Test
    public void applyGoesByTheClock() throws Exception {
        endTodayAtMidnight();
        login("102");
        // In the live window: straight to the live room.
        OnelessActivity live = open(1390);
        click(live, R.id.sub_apply);
        assertEquals("88001390", next(live, GenseeliveActivity.class).getStringExtra("genseenumber"));

        // Ended today: signed up, the replay shows and opens.
        OnelessActivity replay = open(1403);
        click(replay, R.id.sub_apply);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("进入直播", button(replay));
        assertEquals("88001403", next(replay, GenseeliveActivity.class).getStringExtra("genseenumber"));

        // Ended on an earlier day.
        OnelessActivity over = open(1404);
        click(over, R.id.sub_apply);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("直播已结束", button(over));
        // After a sign-up for a lesson that ended on an earlier day, the page shows "直播已结束" and
        // starts nothing.
        assertNull(started(over));
    }

    /** Gives lesson 1390 (user 101 signed up, live now) this play type and taps "live now". */
    private Intent room(int playType, Class<?> screen) {
        // Each call rewrites the play type in the server state and opens a new page, so
        // consecutive calls each see only their own type.
        lesson(1390).addProperty("playType", playType);
        OnelessActivity activity = open(1390);
        activity.findViewById(R.id.live_rightnow).performClick();
        return next(activity, screen);
    }

    @Test
    public void theLiveRoomFollowsThePlayType() {
        login("101");
        Intent mudu = room(3, MuduwebviewActivity.class);
        assertEquals("http://mudu.tv/watch/v1390", mudu.getStringExtra("url"));
        assertEquals("1390", mudu.getStringExtra("classId"));
        // The "跳转中..." dialog shown while leaving for play type 3 is still the latest dialog after
        // room returns.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("跳转中..."));
        // Play type 4 passes the bare "v1390" as the url, where type 3 passes the full watch
        // address and type 13 the video link.
        assertEquals("v1390", room(4, MuduwebviewActivity.class).getStringExtra("url"));
        assertEquals("http://mudu.tv/show/videolink/v1390/origin", room(13, MuduvideoActivity.class).getStringExtra("url"));
        Intent player = room(14, OneCamplessgenseevideoActivity.class);
        // Play type 14 sends the lesson id and a one-entry episode list; the list is compared as
        // Gson JSON, so its field names and values must match exactly.
        assertEquals(1390, player.getIntExtra("id", 0));
        assertEquals("[{\"id\":1390,\"mEpisodeID\":0,\"mPlayCode\":\"zs1390\",\"mTitle\":\"隐形矫治的魅力（直播）\"}]",
                new Gson().toJson(player.getSerializableExtra("episodeList")));

        // Play type 1 without a room.
        lesson(1390).addProperty("playType", 1);
        // An empty "_room" with play type 1 makes the live-now tap show "直播异常！" and start nothing.
        lesson(1390).addProperty("_room", "");
        OnelessActivity activity = open(1390);
        click(activity, R.id.live_rightnow);
        assertEquals("直播异常！", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        // The page's JavaScript bridge.
        WebView page = (WebView) activity.findViewById(R.id.lessinfo);
        ((OnelessActivity.JavascriptCloseInterface) shadowOf(page).getJavascriptInterface("question")).over("1390", "101");
        Intent video = next(activity, OnelessvideoActivity.class);
        assertEquals(1390, video.getIntExtra("classId", 0));
        assertEquals("101", video.getStringExtra("uid"));
    }
}
