/*
 * Settings screen for the current user, with rows for profile, phone binding, password change, app
 * update, account deletion and privacy policy, plus a notification switch. Whether userBean is
 * null decides what appears: the logout button is made visible and account deletion stays shown
 * only when it is set. onRestart reloads it from the "userinfo" preference so the bound phone
 * refreshes after the user returns from another screen. The update flow compares the server's
 * latest version code with the installed one and queues an APK download through DownloadManager,
 * saving the request id under "plato" in the "downloadplato" preferences. Logout and successful
 * deletion both clear stored notifications and user info, finish all activities and reopen
 * MainActivity on item 3.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.NotificationUtils;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.google.gson.Gson;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements View.OnClickListener so one onClick switch serves every settings row.
 */
public class PersoncfgActivity extends ForegroundActivity implements View.OnClickListener {
    private RxTitle mTitle;
    private UserinfolistView mPerInfo;
    private UserinfolistView mDelUser;
    private UserinfolistView mBindingPhone;
    private UserinfolistView mChangePwd;
    private UserinfolistView mUpdateAPP;
    private Button loginOut;
    private Switch mOpenMessage;
    private TextView pPolicy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcfg);
        loginOut = findViewById(R.id.login_out);
        // The logout button is made visible and wired only when a user is loaded. Otherwise its
        // visibility comes from the layout.
        if (userBean != null){
            loginOut.setVisibility(View.VISIBLE);
            loginOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The logout request sends the auth code, the "device_token" stored in
                    // preferences, and regtype "1". Both of its callbacks are empty.
                    Map<String,String> param = new HashMap<>();
                    param.put("code",userBean.getAuthcode());
                    param.put("regid", RxSPTool.getContent(PersoncfgActivity.this,"device_token"));
                    param.put("regtype","1");
                    OkHttp.postAsync("https://api.appserver.example/Quicklogin/loginout", param, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String json) {

                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {

                        }
                    });

                    // Local cleanup starts right after the request is posted, without waiting for
                    // a reply, so the device signs out even if the server call fails.
                    new NotificationDao(PersoncfgActivity.this).delAll();
                    RxSPTool.clearPreference(getApplicationContext(), "userinfo",null);
                    // All open activities are finished before MainActivity starts, so the new task
                    // opens with currentItem 3 and nothing stacked under it.
                    RxActivityTool.finishAllActivity();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("currentItem", 3);
                    startActivity(intent);

                }
            });
        }
        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);
        mPerInfo = (UserinfolistView) findViewById(R.id.per_info);
        mPerInfo.setOnClickListener(this);
        mBindingPhone = (UserinfolistView) findViewById(R.id.binding_phone);
        mBindingPhone.setOnClickListener(this);
        mChangePwd = (UserinfolistView) findViewById(R.id.change_pwd);
        mChangePwd.setOnClickListener(this);
        mUpdateAPP = (UserinfolistView) findViewById(R.id.update_app);
        mUpdateAPP.setOnClickListener(this);
        mDelUser = (UserinfolistView) findViewById(R.id.del_user);
        mDelUser.setOnClickListener(this);
        // Without a user the deletion row is hidden, because its confirm action reads userBean's
        // auth code.
        if (userBean == null){
            mDelUser.setVisibility(View.GONE);
        }
        pPolicy = (TextView) findViewById(R.id.privacy_policy);
        pPolicy.setOnClickListener(this);
        // Shows the user's telephone, or a single space when no user is loaded.
        if (userBean != null){
            mBindingPhone.setListVal(userBean.getTelephone());
        }else {
            mBindingPhone.setListVal(" ");
        }

        mOpenMessage = findViewById(R.id.open_message);
        // The initial checked state is set before the listener is attached, so it does not trigger
        // the settings screen.
        if (NotificationUtils.isPermissionOpen(this)){
            mOpenMessage.setChecked(true);
        }
        mOpenMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any toggle, on or off, only opens the system notification settings. The switch
                // is resynced to the real permission state in onResume.
                NotificationUtils.openPermissionSetting(PersoncfgActivity.this);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Gson returns null for a null JSON string, so with no saved "userinfo" the user becomes
        // null and the phone row shows a space.
        String jsoninfo = RxSPTool.getContent(getApplicationContext(), "userinfo");
        Gson gson = new Gson();
        userBean = gson.fromJson(jsoninfo, UserBean.class);
        if (userBean != null) {
            mBindingPhone.setListVal(userBean.getTelephone());
        }else {
            mBindingPhone.setListVal(" ");
        }

    }

    /**
     * Runs only on API 23 and later. It either asks for WRITE_EXTERNAL_STORAGE with request code
     * 127 or, if already granted, calls dealWithResult with a one-element granted array, so both
     * paths share the same update logic.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmion() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 127);
        } else {
            dealWithResult(127, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void download() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            OkHttp okHttp = OkHttp.getInstance();
            okHttp.getAsync("http://api.appserver.example/Checkupdate/manual", new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String data) {
                    final int latestVersionCode = Integer.parseInt(data);
                    PackageManager packageManager = getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (latestVersionCode > packageInfo.versionCode) {
                        RxToast.showToast("正在下载更新...");
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.appserver.example/app/yaejia.apk"));
                        /*设置状态栏中显示Notification*/
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setTitle("牙e家升级");
                        request.setDescription("牙e家升级");
                        /*设置文件存放路径*/
                        File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        request.setDestinationUri(Uri.fromFile(new File(folder, "yaejia.apk")));
                        /*获取DownloadManager*/
                        DownloadManager downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        /*将下载请求加入下载队列*/
                        long mRequestId = downManager.enqueue(request);
                        getSharedPreferences("downloadplato", MODE_PRIVATE).edit().putLong("plato", mRequestId).commit();
                    } else {
                        RxToast.info("已经是最新版本！");
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    RxToast.error("网络请求失败！");
                }
            });
        } else {
            RxToast.error("牙e家没有读取文件权限");
        }
    }

    /****
     * Android 6.0 运行时权限请求结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is handed to dealWithResult. Codes other than 127 fall through
        // its switch and do nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dealWithResult(requestCode, grantResults);
    }

    private void dealWithResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 127:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and shows the no-permission toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    OkHttp okHttp = OkHttp.getInstance();
                    okHttp.getAsync("http://api.appserver.example/Checkupdate/manual", new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String data) {
                            // The response body must be a plain integer, or parseInt throws
                            // NumberFormatException. For example, "42" against an installed
                            // versionCode of 40 starts a download, while "40" shows the
                            // already-latest toast.
                            final int latestVersionCode = Integer.parseInt(data);
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (latestVersionCode > packageInfo.versionCode) {
                                RxToast.showToast("正在下载更新...");
                                // The notification visibility chosen here keeps the entry shown
                                // while downloading and after completion.
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.appserver.example/app/yaejia.apk"));
                        /*设置状态栏中显示Notification*/
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setTitle("牙e家升级");
                                request.setDescription("牙e家升级");
                        /*设置文件存放路径*/
                                File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                                // The APK is saved as yaejia.apk in the app-specific external
                                // Downloads directory, replacing the name the server would
                                // suggest.
                                request.setDestinationUri(Uri.fromFile(new File(folder, "yaejia.apk")));
                        /*获取DownloadManager*/
                                DownloadManager downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        /*将下载请求加入下载队列*/
                                long mRequestId = downManager.enqueue(request);
                                // enqueue returns the download id. commit() writes it to
                                // "downloadplato" under "plato" synchronously, so it is on disk
                                // before the callback returns.
                                getSharedPreferences("downloadplato", MODE_PRIVATE).edit().putLong("plato", mRequestId).commit();
                            } else {
                                RxToast.info("已经是最新版本！");
                            }
                        }
                        @Override
                        public void requestFailure(Request request, IOException e) {
                            RxToast.error("网络请求失败！");
                        }
                    });

                } else {
                    RxToast.error("牙e家没有读取文件权限");
                }

                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id. The logout button has its own listener and never reaches
        // this switch.
        switch (view.getId()){
            case R.id.per_info:
                startActivity(new Intent(PersoncfgActivity.this,UserinfoActivity.class));
                break;
            case R.id.binding_phone:
                startActivity(new Intent(PersoncfgActivity.this,PhonechangeActivity.class));
                break;
            case R.id.change_pwd:
                startActivity(new Intent(PersoncfgActivity.this,ChangepwdActivity.class));
                break;
            case R.id.update_app:
                goToCheckUpdate();
                break;
            case R.id.del_user:
                // Deletion needs two confirmations. The first dialog's confirm closes it and opens
                // a MyRxDialogSureCancel, and only that second confirm sends the request.
                final RxDialogSureCancel dialog = new RxDialogSureCancel(this);
                dialog.setTitle("注销账户");
                dialog.setContent("注销账户？注销后不可恢复！");
                dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                                dialog.dismiss();
                                final MyRxDialogSureCancel myDialog = new MyRxDialogSureCancel(PersoncfgActivity.this);
                                myDialog.setTitle("注销账户");
                                myDialog.setContent("确认？注销账户不可恢复！");
                                myDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Map<String,String> param = new HashMap<>();
                                        param.put("code",userBean.getAuthcode());
                                        // Posts the auth code. Only a body of exactly "1" counts
                                        // as success; anything else shows an error and clears
                                        // nothing.
                                        OkHttp.postAsync("https://api.appserver.example/Checkupdate/zhuxiao", param, new OkHttp.DataCallBack() {
                                            @Override
                                            public void requestSuccess(String json) {
                                                myDialog.dismiss();
                                                if (!json.equals("1")) {
                                                    RxToast.error("注销失败！");
                                                    return;
                                                }
                                                RxToast.success("注销成功！");
                                                // On success, cleanup mirrors logout: notifications
                                                // and stored user info are cleared, all activities
                                                // are finished, and MainActivity opens on item 3.
                                                new NotificationDao(PersoncfgActivity.this).delAll();
                                                RxSPTool.clearPreference(getApplicationContext(),"userinfo",null);
                                                RxActivityTool.finishAllActivity();
                                                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                                intent.putExtra("currentItem",3);
                                                startActivity(intent);
                                            }
                                            @Override
                                            public void requestFailure(Request request, IOException e) {
                                                // The second dialog is dismissed on both success and
                                                // network failure, so it never stays open after a
                                                // reply.
                                                myDialog.dismiss();
                                                RxToast.error("网络请求失败！");
                                            }
                                        });


                                    }
                                });
                                myDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                    }
                                });
                                myDialog.show();
                             }
                         });
                dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.privacy_policy:
                // 跳转到隐私协议页面
                startActivity(new Intent(PersoncfgActivity.this,PrivacyPolicyActivity.class));
                break;
        }
    }


    public void goToCheckUpdate() {
        // Below API 23 there are no runtime permissions, so the version check and download run
        // straight away. On 23 and later, the path goes through getPersimmion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPersimmion();
        } else {
            OkHttp okHttp = OkHttp.getInstance();
            // Same version comparison and DownloadManager request as in dealWithResult.
            okHttp.getAsync("http://api.appserver.example/Checkupdate/manual", new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String data) {
                    final int latestVersionCode = Integer.parseInt(data);
                    PackageManager packageManager = getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (latestVersionCode > packageInfo.versionCode) {
                        RxToast.showToast("正在下载更新...");
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.appserver.example/app/yaejia.apk"));
                        /*设置状态栏中显示Notification*/
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setTitle("牙e家升级");
                        request.setDescription("牙e家升级");
                        /*设置文件存放路径*/
                        File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        request.setDestinationUri(Uri.fromFile(new File(folder, "yaejia.apk")));
                        /*获取DownloadManager*/
                        DownloadManager downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        /*将下载请求加入下载队列*/
                        long mRequestId = downManager.enqueue(request);
                        getSharedPreferences("downloadplato", MODE_PRIVATE).edit().putLong("plato", mRequestId).commit();
                    } else {
                        RxToast.info("已经是最新版本！");
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    RxToast.error("网络请求失败！");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is removed before setChecked. Otherwise, syncing the switch after returning
        // from system settings would fire it and open settings again. It is reattached right
        // after.
        mOpenMessage.setOnCheckedChangeListener(null);
        if (NotificationUtils.isPermissionOpen(this)){
            mOpenMessage.setChecked(true);
        }else {
            mOpenMessage.setChecked(false);
        }
        mOpenMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                NotificationUtils.openPermissionSetting(PersoncfgActivity.this);
            }
        });

    }
}
