/*
 * Tests the lesson detail fragment inside OnelessActivity against the stub server. open starts the
 * activity for a classId, settles its requests, adds a new Less1Fragment to realtabcontent with
 * commitNow, and settles again so the fragment's own detail request and reply have run. Each test
 * first logs in as a seed user, then reads texts, toasts, dialogs, popups and started intents
 * through Robolectric shadows. The tests cover loading the detail and entering a live lesson, a
 * coin sign-up short of funds that leads through recharge to a payment popup, the buttons shown
 * after each kind of sign-up, and the server's answers to live sign-ups. Some tests change server
 * state after a page has loaded, so the page acts on stale data.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonParser;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson detail fragment, put into OnelessActivity's realtabcontent (as its uncalled initTab would). */
public class Less1FragmentTest extends AppTest {

    private static OnelessActivity open(int classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnelessActivity.class).putExtra("classId", classId);
        OnelessActivity activity = Robolectric.buildActivity(OnelessActivity.class, intent).setup().get();
        settle();
        // commitNow attaches the fragment synchronously, so its view exists before the second
        // settle and before findFragmentById.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, new Less1Fragment()).commitNow();
        settle();
        return activity;
    }

    /**
     * Clicks, then waits until no request is in flight and the replies have run, so the toast and
     * buttons reflect the server's answer.
     */
    private static void click(OnelessActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static boolean shown(OnelessActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Applies for a recorded lesson and confirms the "pay N KQ" dialog. */
    private static void applyAndConfirm(OnelessActivity activity, String question) {
        // Clicking sub_apply shows the sure/cancel dialog, whose content text holds the price
        // question.
        activity.findViewById(R.id.sub_apply).performClick();
        RxDialogSureCancel confirm = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals(question, confirm.getContentView().getText().toString());
        // Clicking the dialog's getCancelView button goes on with the payment: the dialog closes
        // and settle lets the sign-up request and its reply run.
        confirm.getCancelView().performClick();
        assertFalse(confirm.isShowing());
        settle();
    }

    @Test
    public void loadsTheDetailAndEntersTheLiveLesson() {
        login("101");
        OnelessActivity activity = open(1390);
        // The lesson page is read from the web view inside the fragment now in realtabcontent.
        WebView page = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)
                .getView().findViewById(R.id.lessinfo);
        // The web view loads the class page URL built from the lesson id 1390.
        assertEquals("https://x.school.example/index.php?s=/Headpage/Classinfo/android/id/1390/androidid/1/mobile/1",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(texts(activity.findViewById(R.id.rx_title)).contains("隐形矫治的魅力（直播）"));
        // A live lesson counts flownum2.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("已有 150 人报名"));

        // For this user on this live lesson, the sign-up button is not shown.
        assertFalse(shown(activity, R.id.sub_apply));
        // Entering the live lesson starts the web view activity with a "url" extra built from the
        // lesson id and the user's nickname.
        activity.findViewById(R.id.live_rightnow).performClick();
        Intent live = started(activity);
        assertEquals(Activitywebviewtest.class.getName(), live.getComponent().getClassName());
        assertEquals("http://school.gensee.example/webcast/site/entry/join-d1390?nickName=张医生&token=张医生",
                live.getStringExtra("url"));

        // A page left before its detail arrives.
        Less1Fragment gone = new Less1Fragment();
        // The fragment is removed at once, and settle lets its pending replies arrive with no
        // view; any exception raised while they are handled surfaces as an AssertionError from
        // settle.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, gone).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        settle();
    }

    @Test
    public void aKqSignUpWithTooFewCoinsOpensTheRechargeWhichChecksTheAmount() {
        login("102");
        OnelessActivity activity = open(1401);
        // A recorded lesson counts infactEnrollNum.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("已有 340 人报名"));
        // User 102 has too few coins for the 20-coin price, so the sign-up answers with the toast
        // checked next and then opens the recharge dialog.
        applyAndConfirm(activity, "确认支付20KQ币？");
        assertEquals("KQ币不足！", ShadowToast.getTextOfLatestToast());
        RxDialogEditSureCancel recharge = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
        assertEquals("充值KQ币", recharge.getTitleView().getText().toString());

        // An empty amount and a zero amount are both refused with the same toast, and the dialog
        // stays open for another try.
        for (String amount : new String[]{"", "0"}) {
            recharge.getEditText().setText(amount);
            recharge.getSureView().performClick();
            assertEquals("金额不正确!", ShadowToast.getTextOfLatestToast());
            assertTrue(recharge.isShowing());
        }
        recharge.getEditText().setText("30");
        recharge.getSureView().performClick();
        assertFalse(recharge.isShowing());
        // A valid amount closes the dialog and opens the payment popup, taken here as the latest
        // popup of the application.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.pay_alipay).performClick();
        // await keeps idling the main looper until the cancelled-payment toast appears and fails
        // after eight seconds; by then the popup is closed.
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isShowing());
    }

    @Test
    public void buttonsFollowTheSignUp() {
        // Signed up to a live lesson that starts tomorrow.
        login("103");
        // Lesson 1391 is live and starts tomorrow, so after sign-up the applyed button only
        // answers that the lesson has not started.
        OnelessActivity applied = open(1391);
        click(applied, R.id.sub_apply);
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(applied, R.id.applyed));
        applied.findViewById(R.id.applyed).performClick();
        assertEquals("课程未开始！", ShadowToast.getTextOfLatestToast());

        // Ended, isStudy "3": the CC player.
        OnelessActivity cc = open(1402);
        assertTrue(shown(cc, R.id.go_watch));
        cc.findViewById(R.id.go_watch).performClick();
        Intent player = started(cc);
        assertEquals(CcplayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("cc1402", player.getStringExtra("vid"));
        assertEquals(1402, player.getIntExtra("classid", 0));
        // Ended, isStudy null: the watch button all the same.
        server.state().getAsJsonArray("signups").add(JsonParser.parseString("{\"uid\":\"103\",\"classid\":1403}"));
        assertTrue(shown(open(1403), R.id.go_watch));

        // A recorded lesson paid with KQ (isStudy "2"): the web replay.
        OnelessActivity bought = open(1410);
        applyAndConfirm(bought, "确认支付12KQ币？");
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(bought, R.id.go_watch));
        bought.findViewById(R.id.go_watch).performClick();
        assertEquals("http://school.gensee.example/webcast/site/vod/play-v1410", started(bought).getStringExtra("url"));
    }

    @Test
    public void liveSignUpAnswers() {
        login("102");
        // User 102 is short of funds for live lesson 1391; the sign-up fails and the button stays.
        OnelessActivity poor = open(1391);
        click(poor, R.id.sub_apply);
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(poor, R.id.sub_apply));

        // Signed up elsewhere after the page loaded.
        login("101");
        OnelessActivity again = open(1392);
        // The sign-up is added to the server state after the page has loaded, so the click still
        // posts a sign-up; the server answers that it already exists and the page switches to the
        // applyed button.
        server.state().getAsJsonArray("signups").add(JsonParser.parseString("{\"uid\":\"101\",\"classid\":1392,\"isStudy\":\"0\"}"));
        click(again, R.id.sub_apply);
        assertEquals("已报名！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(again, R.id.applyed));
    }
}
