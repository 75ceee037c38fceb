/*
 * Opens OneopenclassActivity with a "classId" extra against the stub server, then checks the
 * title, the WebView's URL, the WeChat share link and which player the play button starts. The
 * play helper also compares the serialised one-episode list, so each case pins both the target
 * screen and its payload. A logged-out user, or a logged-in user without running VIP days, gets
 * the audition screen for a VIP-only lesson. A VIP with days left, or any logged-in user on a free
 * lesson, gets the full player.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.google.gson.Gson;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An open class's page, started with the int extra "classId", against the stub server. */
public class OneopenclassActivityTest extends AppTest {

    private static OneopenclassActivity open(int classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneopenclassActivity.class).putExtra("classId", classId);
        OneopenclassActivity activity = Robolectric.buildActivity(OneopenclassActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps play and returns the screen it opened, checking the one-episode list it carries. */
    private static Intent play(OneopenclassActivity activity, Class<?> screen, String episodes) {
        activity.findViewById(R.id.play_btn).performClick();
        settle();
        Intent intent = started(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The episode list is compared as Gson JSON text, so any change to its fields or values
        // breaks the match.
        assertEquals(episodes, new Gson().toJson(intent.getSerializableExtra("episodeList")));
        return intent;
    }

    private static String share(OneopenclassActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.rx_title)).getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must actually be showing before its "wxfriend" entry is tapped.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.wxfriend).performClick();
        return WechatShareTools.getLastShared().url;
    }

    @Test
    public void loadsTheLessonAndPlaysItForAVipWithDaysLeft() {
        login("101");
        OneopenclassActivity activity = open(1405);

        assertTrue(texts(activity.findViewById(R.id.rx_title)).contains("嵌体与高嵌体"));
        WebView page = (WebView) activity.findViewById(R.id.lessinfo);
        assertEquals("https://appweb.appserver.example/xxx/classinfo/index/id/1405", shadowOf(page).getLastLoadedUrl());
        // wxid 1484 > 0: the share link is the WeChat lesson's.
        assertEquals("https://x.appserver.example/index.php?s=/Headpage/Classinfo/index/id/1484/mobile/1", share(activity));

        Intent player = play(activity, OneCamplessgenseevideoActivity.class,
                "[{\"id\":1405,\"mEpisodeID\":0,\"mPlayCode\":\"zs1405\",\"mTitle\":\"嵌体与高嵌体\"}]");
        assertEquals(1405, player.getIntExtra("id", 0));

        // The page's JavaScript bridge opens the lesson's video page.
        ((OneopenclassActivity.JavascriptCloseInterface) shadowOf(page).getJavascriptInterface("question")).over("1405", "201");
        Intent video = started(activity);
        assertEquals(OnelessvideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1405, video.getIntExtra("classId", 0));
        assertEquals("201", video.getStringExtra("uid"));
    }

    @Test
    public void routesToTheAuditionWhenLoggedOutOrWithoutVipDaysLeft() {
        // One expected list serves the logged-out case and both logged-in cases of lesson 1394,
        // since they differ only in who taps.
        String vipLesson = "[{\"id\":1394,\"mEpisodeID\":0,\"mPlayCode\":\"zs1394\",\"mTitle\":\"诊所管理实务（直播）\"}]";
        // Logged out: the audition, without asking the server; wxid 0 shares the lesson's own link.
        OneopenclassActivity loggedOut = open(1394);
        assertEquals("https://x.appserver.example/index.php?s=/Headpage/Classinfo/index/id/1394/mobile/1", share(loggedOut));
        assertEquals(1394, play(loggedOut, OnegenseevideoauditionActivity.class, vipLesson).getIntExtra("id", 0));

        // User 103's VIP expired yesterday, 102 never had one: a VIP-only lesson gets the audition, a free one the full player.
        for (String uid : new String[]{"103", "102"}) {
            login(uid);
            play(open(1394), OnegenseevideoauditionActivity.class, vipLesson);
            play(open(1390), OneCamplessgenseevideoActivity.class,
                    "[{\"id\":1390,\"mEpisodeID\":0,\"mPlayCode\":\"zs1390\",\"mTitle\":\"隐形矫治的魅力（直播）\"}]");
        }
    }
}
