/*
 * Exercises the profile screen against the local test server. open() logs a user in and builds the
 * screen, which loads that user's profile. Edits go through picker dialogs or other screens; a
 * success writes the field to the server and stores the server's copy of the user under
 * "userinfo", while a refusal leaves the row and the stored copy as they were. The avatar flows
 * cover the camera and the gallery, the permission checks behind them, and an upload that scales
 * the picture down. A last case covers a profile that is older on the device than on the server.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.authphysician.AuthcomformActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivity;
import com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity;
import com.example.yujian.myapplication.AppTest;
import com.example.yujian.myapplication.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vondear.rxtools.RxSPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserinfoActivityTest extends AppTest {
    /**
     * The application is shared by the SharedPreferences checks (RxSPTool) and by the permission
     * grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private UserinfoActivity open(String uid) {
        // The login has to come before the build, because the screen reads the logged-in user
        // while it is created.
        login(uid);
        UserinfoActivity activity = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        // settle() waits for the profile request, so the rows hold server values when the test
        // reads them.
        settle();
        return activity;
    }

    private static String val(Activity activity, int row) {
        // Each profile row is an include, and the value is read from its own userinfolist_val
        // view, so rows with the same layout do not clash.
        return ((TextView) activity.findViewById(row).findViewById(R.id.userinfolist_val)).getText().toString();
    }

    private JsonObject serverUser(String uid) {
        // Returns the live JSON object from the server's users array, or null, so tests can edit
        // it or remove it in place.
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("uid").getAsString().equals(uid)) return u.getAsJsonObject();
        }
        return null;
    }

    private static void assertOpens(Activity activity, int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        // started() gives the intent of the next activity started from this screen.
        assertEquals(screen.getName(), started(activity).getComponent().getClassName());
    }

    /** Picks item i on the wheel the tap on this row opened and confirms. */
    private static void choose(Activity activity, int row, int i) {
        activity.findViewById(row).performClick();
        // The wheel is the latest dialog shown, which is the one this row tap opened.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.user_wheel_picker)).setValue(i);
        wheel.findViewById(R.id.user_wheel_sure).performClick();
        // Confirming has to dismiss the wheel, even when the server later refuses the change.
        assertFalse(wheel.isShowing());
    }

    /** Taps the avatar row; the popup shows half a second later. */
    private static PopupWindow avatarPopup(Activity activity) {
        activity.findViewById(R.id.update_avatar).performClick();
        // The popup appears only after a 500 ms delay, so the looper is advanced by that much
        // before looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void showsTheProfileAndChangesSexThroughTheWheel() {
        // User 101 holds a full profile, and every one of its rows is filled in.
        UserinfoActivity activity = open("101");
        assertFalse(activity.isFinishing());
        assertEquals("口腔医务工作者", val(activity, R.id.usertype));
        assertEquals("男", val(activity, R.id.sex));
        assertEquals("北京市-北京市-朝阳区", val(activity, R.id.ssx));
        assertEquals("口腔种植", val(activity, R.id.speciality));
        assertEquals("主治医师", val(activity, R.id.duty));
        assertEquals("本科", val(activity, R.id.learn));

        RecyclerView list = activity.findViewById(R.id.user_list);
        // Tapping the first list item opens the text editor with the field's label, its current
        // value and its list position.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent nickname = started(activity);
        assertEquals("昵称", nickname.getStringExtra("fieldname"));
        assertEquals("张医生", nickname.getStringExtra("fieldval"));
        assertEquals(0, nickname.getIntExtra("position", -1));
        activity.findViewById(R.id.signature).performClick();
        assertEquals("专注种植", started(activity).getStringExtra("fieldval"));
        activity.findViewById(R.id.introduction).performClick();
        // The introduction field is position 5 in the editor's numbering.
        assertEquals(5, started(activity).getIntExtra("position", -1));

        // On the sex wheel, index 2 matches the code "2" that the server stores.
        choose(activity, R.id.sex, 2);
        await(() -> ShadowToast.showedToast("修改成功!"));
        assertEquals("女", val(activity, R.id.sex));
        assertEquals("2", server.user("101").get("sex").getAsString());
        // After a success, the stored user is exactly the server's JSON for that user.
        assertEquals(server.user("101").toString(), RxSPTool.getContent(app, "userinfo"));
    }

    @Test
    public void usertypeSendsTheTextBirthplaceTheCodesAndRefusalsKeepTheRow() {
        // User 102 has no user type, so the row is empty rather than showing a default.
        UserinfoActivity activity = open("102");
        assertEquals("", val(activity, R.id.usertype));
        assertEquals("江苏省-苏州市-吴中区", val(activity, R.id.ssx));

        choose(activity, R.id.usertype, 1);
        await(() -> ShadowToast.showedToast("修改成功!"));
        // Unlike sex, the user type is sent and stored as the chosen text rather than as an index.
        assertEquals("口腔诊所、医院老板", server.user("102").get("usertype").getAsString());
        assertEquals("口腔诊所、医院老板", val(activity, R.id.usertype));

        // The region picker starts on the first province and city; the third county of Beijing is picked.
        activity.findViewById(R.id.ssx).performClick();
        Dialog ssx = ShadowDialog.getLatestDialog();
        ((NumberPicker) ssx.findViewById(R.id.yjssx_xian)).setValue(2);
        ssx.findViewById(R.id.yjssx_sure).performClick();
        // Choosing a region has no success toast to wait for, so settle() waits for the request
        // instead.
        settle();
        assertEquals("北京市-北京市-朝阳区", val(activity, R.id.ssx));
        JsonObject user = server.user("102");
        assertEquals("110000-110100-110105", user.get("birthaddr_p").getAsString() + "-"
                + user.get("birthaddr_c").getAsString() + "-" + user.get("birthaddr_t").getAsString());
        assertEquals(user.toString(), RxSPTool.getContent(app, "userinfo"));

        // The server refuses (the account is gone): the row and the stored user stay.
        server.state().getAsJsonArray("users").remove(serverUser("102"));
        choose(activity, R.id.learn, 4);
        await(() -> ShadowToast.showedToast("修改失败!"));
        assertEquals("高中及以下", val(activity, R.id.learn));
        // The stored user is still the copy saved after the region change.
        assertEquals(user.toString(), RxSPTool.getContent(app, "userinfo"));
    }

    @Test
    public void certificationRowFollowsTheApplication() {
        UserinfoActivity unit = open("101");
        // User 101's application is for a unit and is still pending, which leads to the
        // confirmation screen.
        assertEquals("牙e家认证单位（认证中）", val(unit, R.id.authphy_auth_info));
        assertOpens(unit, R.id.authphy_auth_info, AuthcomformActivity.class);

        UserinfoActivity doctor = open("103");
        assertEquals("牙e家认证医师（已认证）", val(doctor, R.id.authphy_auth_info));
        // A certified physician leads to the application form.
        assertOpens(doctor, R.id.authphy_auth_info, AuthformActivity.class);

        UserinfoActivity never = open("102");
        assertEquals("牙e家认证医师（未认证）", val(never, R.id.authphy_auth_info));
        // A user who never applied leads to the start of certification.
        assertOpens(never, R.id.authphy_auth_info, CheckauthActivity.class);

        // The status is edited on the server, and a fresh open reads it again.
        serverUser("101").getAsJsonObject("_approve").addProperty("approvestatue", 2);
        assertEquals("牙e家认证单位（未通过）", val(open("101"), R.id.authphy_auth_info));
        serverUser("103").getAsJsonObject("_approve").addProperty("approvestatue", 3);
        // Status 3 shows the same text as no application at all.
        assertEquals("牙e家认证医师（未认证）", val(open("103"), R.id.authphy_auth_info));
    }

    @Test
    public void cameraPhotoIsScaledAndUploadedThroughTheProxy() throws Exception {
        // Granting the camera permission lets the camera button start the capture instead of
        // showing a toast.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserinfoActivity activity = open("102");
        PopupWindow popup = avatarPopup(activity);
        popup.getContentView().findViewById(R.id.btn_pop_camera).performClick();
        assertFalse(popup.isShowing());
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's FileProvider, so the camera writes into the app's
        // own external pictures folder.
        assertEquals("com.example.yujian.myapplication.fileprovider", output.getAuthority());

        // The camera writes an 800x652 photo where it was told.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "app_avatar.jpg");
        Bitmap shot = Bitmap.createBitmap(800, 652, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK for the recorded capture intent makes the screen read that file,
        // scale it and upload it.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> ShadowToast.showedToast("头像修改成功！"));

        String avatar = server.user("102").get("avatar").getAsString();
        // The uploaded path starts with the uid, followed by an underscore.
        assertTrue(avatar, avatar.startsWith("/Uploads/avatar/102_"));
        assertEquals(server.user("102").toString(), RxSPTool.getContent(app, "userinfo"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The uploaded picture is fetched from the server, and only its size is decoded.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + avatar).openStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(200, bounds.outWidth);
        // 800 × 652 comes back as 200 × 163, a quarter in each direction with the aspect kept.
        assertEquals(163, bounds.outHeight);

        // The account is gone: the refusal's message shows, from the upload's own thread.
        server.state().getAsJsonArray("users").remove(serverUser("102"));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The toast is the server's own refusal text, raised from the upload's background thread.
        await(() -> ShadowToast.showedToast("用户不存在"));

        // A cancelled camera leaves the photo alone: nothing is rewritten or uploaded.
        assertTrue(photo.delete());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());

        // The screen was started again while the camera was open: the photo still goes up.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A new screen for user 101 receives result code 9999 directly and uploads the photo that
        // is on disk; await polls until the server holds the new path.
        open("101").onActivityResult(9999, Activity.RESULT_OK, null);
        await(() -> server.user("101").get("avatar").getAsString().startsWith("/Uploads/avatar/101_"));
    }

    @Test
    public void galleryPhotoIsUploadedAsAScaledCopy() throws Exception {
        UserinfoActivity activity = open("103");
        Intent picked = new Intent().setData(Uri.parse("content://gallery/7"));
        // The gallery answers with no cursor.
        activity.onActivityResult(8888, Activity.RESULT_OK, picked);
        assertEquals("图片读取失败！", ShadowToast.getTextOfLatestToast());

        File photo = new File(app.getFilesDir(), "IMG_7.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 652, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] original = Files.readAllBytes(photo.toPath());
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{photo.getPath()}});
        // The content resolver answers the picked Uri with one row whose DATA column is the file's
        // path.
        shadowOf(app.getContentResolver()).setCursor(picked.getData(), row);
        activity.onActivityResult(8888, Activity.RESULT_OK, picked);
        await(() -> ShadowToast.showedToast("头像修改成功！"));
        assertTrue(server.user("103").get("avatar").getAsString().startsWith("/Uploads/avatar/103_"));
        // The gallery file is byte for byte unchanged, so the scaling works on a copy.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void staleProfileReopensAndUnknownTimeStays() {
        // All three permissions are granted up front, so opening the screen starts no permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("101");
        JsonObject user = serverUser("101");
        // Moving the server's update time 60 seconds ahead makes the profile stored at login look
        // old.
        user.addProperty("mupdatatime", user.get("mupdatatime").getAsLong() + 60);
        UserinfoActivity stale = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        settle();
        assertTrue(stale.isFinishing());
        // A stale profile closes the screen and starts it again, so the fresh copy is loaded.
        assertEquals(UserinfoActivity.class.getName(), started(stale).getComponent().getClassName());

        // With the user gone, the check cannot compare times, and the screen keeps what it has.
        server.state().getAsJsonArray("users").remove(user);
        UserinfoActivity kept = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        settle();
        assertFalse(kept.isFinishing());
        assertNull(started(kept));
    }

    @Test
    public void withoutPermissionsThePopupSaysSoAndCloses() {
        UserinfoActivity activity = open("102");
        // The start asks for the permissions (the answer never comes here).
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        PopupWindow popup = avatarPopup(activity);
        // The window is dimmed to half alpha while the popup shows, and the dismissal restores it
        // to 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        popup.getContentView().findViewById(R.id.btn_pop_camera).performClick();
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);

        popup = avatarPopup(activity);
        popup.getContentView().findViewById(R.id.btn_pop_album).performClick();
        assertEquals("请打开图片读取权限", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // Neither button starts anything while its permission is missing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
