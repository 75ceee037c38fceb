/*
 * Exercises the settings page PersoncfgActivity under Robolectric: logout, account deletion
 * through two confirm dialogs, the storage-permission-gated update check and its DownloadManager
 * request, the rows that open other screens, and the notification switch. The logged-out end state
 * is checked in one place, assertLoggedOut: the stored "userinfo" must be empty, the notification
 * table empty, the activity finishing and MainActivity started on tab 3. Server-side effects are
 * read from the stub server's JSON state, and those not done when a click returns are polled with
 * await.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.DB.NotificationDaoTest;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.google.gson.JsonObject;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersoncfgActivityTest extends AppTest {
    /**
     * Application context used for shared preferences, the notification store and the
     * system-service lookups below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String phone(PersoncfgActivity activity) {
        // The phone number is the second text in the binding_phone row; when logged out it is a
        // single space.
        return texts(activity.findViewById(R.id.binding_phone)).get(1);
    }

    /** Logout and account deletion both end on the home screen's tab 3 with nobody stored. */
    private void assertLoggedOut(PersoncfgActivity activity) {
        assertEquals("", RxSPTool.getContent(app, "userinfo"));
        assertNull(new NotificationDao(app).selectAll(1, 10));
        assertTrue(activity.isFinishing());
        Intent main = started(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so the extra must be present and set to 3.
        assertEquals(3, main.getIntExtra("currentItem", 0));
    }

    /** A pushed notification in the store (the push service writes them). */
    private void storeNotification() {
        // The table is emptied first so the stored row is the only one, letting assertLoggedOut
        // prove it was cleared.
        new NotificationDao(app).delAll();
        NotificationDaoTest.store("101", 100, 0);
    }

    @Test
    public void logoutClearsTheUserAndOpensMainOnTabThree() {
        login("101");
        // A device token is stored so that logout has a device to drop; the server's "_devices"
        // list for user 101 is then expected to empty.
        RxSPTool.putContent(app, "device_token", "dev-101");
        storeNotification();
        PersoncfgActivity activity = Robolectric.buildActivity(PersoncfgActivity.class).setup().get();
        assertEquals("13800000101", phone(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del_user).getVisibility());

        activity.findViewById(R.id.login_out).performClick();
        assertLoggedOut(activity);
        final JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("101", user.get("uid").getAsString());
        // Polled rather than asserted at once, since the server-side removal may complete after
        // the click returns.
        await(() -> user.getAsJsonArray("_devices").size() == 0);
    }

    @Test
    public void deleteAccountAsksTwiceThenRemovesTheUser() {
        login("103");
        storeNotification();
        PersoncfgActivity activity = Robolectric.buildActivity(PersoncfgActivity.class).setup().get();
        activity.findViewById(R.id.del_user).performClick();
        RxDialogSureCancel first = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        // Confirming the first dialog must close it and open a second, MyRxDialogSureCancel one;
        // nothing reaches the server until that second dialog is confirmed.
        first.getSureView().performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof MyRxDialogSureCancel);
        assertFalse(first.isShowing());
        settle();
        assertNotNull("nothing sent before the second answer", server.user("103"));

        // The server refuses (it knows no such code): nothing is cleared.
        JsonObject user = server.state().getAsJsonArray("users").get(2).getAsJsonObject();
        // With a changed authcode on the server the deletion is refused: the page stays open and
        // the stored user still holds "doc103". The code is restored before the next try.
        user.addProperty("authcode", "gone");
        ((MyRxDialogSureCancel) second).getSureView().performClick();
        await(() -> ShadowToast.showedToast("注销失败！"));
        assertFalse(activity.isFinishing());
        assertTrue(RxSPTool.getContent(app, "userinfo").contains("doc103"));
        user.addProperty("authcode", "doc103");

        ((MyRxDialogSureCancel) second).getSureView().performClick();
        await(() -> ShadowToast.showedToast("注销成功！"));
        assertNull(server.user("103"));
        assertFalse(second.isShowing());
        assertLoggedOut(activity);
    }

    @Test
    public void updateCheckAsksForStorageThenDownloadsOrSaysLatest() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PersoncfgActivity activity = Robolectric.buildActivity(PersoncfgActivity.class).setup().get();
        View update = activity.findViewById(R.id.update_app);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        // Not yet granted: the tap asks; the refusal says so and checks nothing.
        update.performClick();
        // 127 is the page's request code for the storage permission, and results are fed back with
        // it by hand through onRequestPermissionsResult.
        assertEquals(127, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(127, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("牙e家没有读取文件权限", ShadowToast.getTextOfLatestToast());

        // Granted with the server on this build's version.
        activity.onRequestPermissionsResult(127, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> ShadowToast.showedToast("已经是最新版本！"));
        // With the server on this build's version, no download is queued.
        assertEquals(0, downloads.getRequestCount());

        // Already granted: a later tap checks again, now against a newer version.
        shadowOf(app).grantPermissions(storage);
        // Raising the server's version to 57 puts it ahead of the build, so the same tap now
        // queues one download.
        server.state().addProperty("version", 57);
        ShadowToast.reset();
        update.performClick();
        await(() -> ShadowToast.showedToast("正在下载更新..."));
        assertEquals(1, downloads.getRequestCount());
        // The download id is read from the "downloadplato" preferences under "plato"; the default
        // -1 would mean nothing was stored.
        long id = activity.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        assertEquals("https://api.appserver.example/app/yaejia.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
        // The APK goes to the app's external Downloads directory as yaejia.apk.
        assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "yaejia.apk")), shadowOf(downloads.getRequest(id)).getDestination());
    }

    @Test
    public void loggedOutHidesAccountRowsAndRowsOpenTheirScreens() {
        ActivityController<PersoncfgActivity> controller = Robolectric.buildActivity(PersoncfgActivity.class).setup();
        PersoncfgActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.login_out).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.del_user).getVisibility());
        assertEquals(" ", phone(activity));

        // Rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.per_info, R.id.binding_phone, R.id.change_pwd, R.id.privacy_policy};
        Class<?>[] screens = {UserinfoActivity.class, PhonechangeActivity.class, ChangepwdActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(activity).getComponent().getClassName());
        }

        // Signed in on another screen meanwhile: coming back shows the phone.
        login("102");
        // Running the controller through restart and resume makes the page re-read the user, as
        // when returning from another screen.
        controller.pause().stop().restart().start().resume();
        assertEquals("13800000102", phone(activity));
    }

    @Test
    public void notificationSwitchFollowsTheSystemAndOpensItsSettings() {
        ActivityController<PersoncfgActivity> controller = Robolectric.buildActivity(PersoncfgActivity.class).setup();
        Switch open = controller.get().findViewById(R.id.open_message);
        // Notifications start out enabled here, so the switch starts checked.
        assertTrue(open.isChecked());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        controller.pause().resume();
        assertFalse(open.isChecked());
        // Resuming only syncs the switch to the system setting; nothing is started until the
        // switch is tapped.
        assertNull(started(controller.get()));

        open.performClick();
        Intent settings = started(controller.get());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
