/*
 * Shows the signed-in user's profile, lets each field be edited, and replaces the avatar with a
 * photo picked from the album or taken with the camera. onCreate fills every row from the
 * inherited userBean. It maps the numeric codes for sex, speciality, duty and education to labels
 * through the arrays it builds, and asks the server for the birthplace text and the certification
 * status. Tapping a row goes through onClick to a wheel picker, the province/city/county picker,
 * the avatar popup or a text-edit screen. Each accepted change is posted to the server, and on
 * result "0" the returned listdata JSON replaces the "userinfo" string in shared preferences.
 * Avatar uploads finish on OkHttp's background thread and hand off to mHandler, and onResume
 * restarts the screen when the server reports a newer update time than userBean holds.
 */
package com.example.yujian.myapplication.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.Activity.authphysician.AuthcomformActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivity;
import com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity;
import com.example.yujian.myapplication.Adapter.UserinfoItemAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.HomeItemDecoration;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.UserWheel;
import com.example.yujian.myapplication.utils.UserinfolistView;
import com.example.yujian.myapplication.utils.Yjssx;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @功能： 用户信息表以及修改更换头像
 */

public class UserinfoActivity extends ForegroundActivity implements View.OnClickListener {

    /**
     * @param 属性区: 页面的界面元素控件
     */
    private RxTitle mTitle;
    /**
     * Text rows built from the mUserItem labels and the content values that onCreate assembles
     * from userBean.
     */
    private RecyclerView mUserList;
    /**
     * Clickable profile rows; onClick tells them apart by view id, so each id here must have a
     * matching case there.
     */
    private UserinfolistView mUsertype, mSex, mSsx, mSpeciality, mDuty, mLearn, mSignature, mIntroduction;
    private LinearLayout mUpdateAvatar;
    private SimpleDraweeView mAvatarNologo;
    private UserinfolistView mAuthInfo;
    /**
     * Row labels handed to UserinfoItemAdapter together with the values built in onCreate.
     */
    private String[] mUserItem = {"昵称"};
    /**
     * Label tables indexed by the numeric codes stored in userBean. The index picked on a wheel is
     * what gets posted for every key except usertype, so array order must match the server's code
     * order.
     */
    private String[] usertypeArr, sexArr, specialityArr, dutyArr, learnArr;
    /**
     * @param 属性区: 更新头像方面
     */
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to choose the album or
     * camera branch, so they must differ from each other.
     */
    private static final int CAMERA = 9999;
    private static final int ALBUM = 8888;
    /**
     * Target file for the camera capture. onActivityResult rebuilds the same path instead of
     * reading this field, so result handling does not depend on the field surviving while the
     * camera app is in front.
     */
    private File mAvatar;

    /**
     * Set in onCreate. mHandler and every network callback parse with it, so none of them may run
     * before onCreate has assigned it.
     */
    Gson gson;

    private ProgressDialog pd;      // 进度条 pd


    /**
     * Built on the main thread, so messages sent from OkHttp's background callbacks are handled on
     * the UI thread. Message 0 means an avatar upload succeeded and preferences already hold the
     * new user JSON.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    RxToast.info("头像修改成功！");
                    // Memory and disk caches are dropped so Fresco cannot keep showing the old
                    // picture when the new avatar is served under the same path.
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.clearMemoryCaches();
                    imagePipeline.clearDiskCaches();
                    imagePipeline.clearCaches();


                    // Reads the JSON the upload callback just stored rather than the userBean
                    // field, which this class never updates.
                    String userinfostr = RxSPTool.getContent(UserinfoActivity.this, "userinfo");
                    UserBean userbean = gson.fromJson(userinfostr, UserBean.class);
                    // The avatar path is appended to the same server host that onCreate uses.
                    mAvatarNologo.setImageURI("http://api.dentclinic.example" + userbean.getAvatar());
                    break;
            }
        }
    };

    /**
     * @method AuthphyState  查看认证状态
     */
    private void AuthphyState() {
        // With no user there is no code to send, so the row shows the not-certified text and gets
        // no click listener.
        if (userBean == null) {

            mAuthInfo.setListVal("牙e家认证医师（未认证）");

            return;
        }

        // 创建一个Map
        Map<String, String> map = new HashMap<String, String>();
        // The user's authcode is the identifier sent with every request in this class.
        map.put("code", userBean.getAuthcode());
        OkHttp.postAsync("https://api.dentclinic.example/Toapprove/getapprovestatue", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                // The TypeToken keeps the generic argument, so Gson fills listdata as an
                // AuthphyPersonBean instead of a plain map.
                Type type = new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
                }.getType();
                //解析请求的数据
                BaseinfonoarrayBean<AuthphyPersonBean> baseinfonoarrayBean = gson.fromJson(result, type);
                AuthphyPersonBean baseinfoBean = baseinfonoarrayBean.getListdata();
                String authinfo = null;
                // Null listdata means no application exists; the row then shows not certified and
                // tapping it opens CheckauthActivity.
                if (baseinfoBean == null) {
                    UserinfoActivity.this.mAuthInfo.setListVal("牙e家认证医师（未认证）");
                    UserinfoActivity.this.mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, CheckauthActivity.class));
                        }
                    });
                    return;
                }

                // Result "1" routes taps to CheckauthActivity with the doctor label. Otherwise
                // approvetype picks the form: 1 opens AuthformActivity as a doctor, and 2 opens
                // AuthcomformActivity as a unit.
                if (baseinfonoarrayBean.getResult().equals("1")) {
                    UserinfoActivity.this.mAuthInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(UserinfoActivity.this, CheckauthActivity.class));
                        }
                    });
                    authinfo = "医师";
                } else {
                    if (baseinfoBean.getApprovetype() == 1) {
                        UserinfoActivity.this.mAuthInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivity(new Intent(UserinfoActivity.this, AuthformActivity.class));
                            }
                        });
                        authinfo = "医师";
                    } else if (baseinfoBean.getApprovetype() == 2) {
                        UserinfoActivity.this.mAuthInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivity(new Intent(UserinfoActivity.this, AuthcomformActivity.class));
                            }
                        });
                        authinfo = "单位";
                    }
                }

                // Status 1 to 4 map to certified, rejected, not certified and in review; any other
                // value leaves the row text unchanged.
                switch (baseinfonoarrayBean.getListdata().getApprovestatue()) {
                    case 1:UserinfoActivity.this.mAuthInfo.setListVal("牙e家认证" + authinfo + "（已认证）");
                        break;
                    case 2:UserinfoActivity.this.mAuthInfo.setListVal("牙e家认证" + authinfo + "（未通过）");
                        break;
                    case 3:UserinfoActivity.this.mAuthInfo.setListVal("牙e家认证" + authinfo + "（未认证）");
                        break;
                    case 4:UserinfoActivity.this.mAuthInfo.setListVal("牙e家认证" + authinfo + "（认证中）");
                        break;
                }
            }

            // Network failures are ignored, so the row keeps whatever text and listener it had.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }


    /**
     * Decodes an image file at reduced size in two passes. The first pass reads only the
     * dimensions. The sample size comes from the longer side: for 4000x3000 with a 200x200
     * request, floor(4000/200) gives 20, which the decoder may round down to a power of two. An
     * image already within both limits keeps a sample size of 1. Returns null when the file cannot
     * be decoded.
     */
    public static Bitmap getScaledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;
        int inSampleSize = 1;

        // Shrinking happens only when a dimension exceeds its limit. Dividing the longer side
        // keeps that side near its limit while preserving the aspect ratio.
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            if (srcWidth > srcHeight) {
                inSampleSize = (int) Math.floor(srcWidth / reqWidth);
            } else {
                inSampleSize = (int) Math.floor(srcHeight / reqHeight);
            }
        }

        // A fresh Options object is needed because the old one still has inJustDecodeBounds set,
        // which would make the second decode return no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * 点击修改用户信息
     *
     * @param //targetTextView 用于改变显示值
     */
    private void postUserWheel(final UserinfolistView targetTextView, final String[] arrayData, final String key) {

        final UserWheel userWheel = new UserWheel(this, arrayData);

        userWheel.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWheel.dismiss();
            }
        });

        userWheel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 创建一个Map
                Map<String, String> map = new HashMap<String, String>();
                // userBean is non-null here because onCreate finishes the activity before any row
                // listener is attached when it is null.
                map.put("code", userBean.getAuthcode());
                map.put("key", key);
                // usertype is sent as the label text itself. Every other key is sent as the picked
                // position: choosing the third sex entry posts "2" and later shows sexArr[2].
                if (key.equals("usertype")) {
                    map.put("value", arrayData[Integer.parseInt(userWheel.getLocalPosition())]);
                } else {
                    map.put("value", userWheel.getLocalPosition());
                }
                // 请求附带map参数
                OkHttp.postAsync("https://api.dentclinic.example/Mydetailupdate", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {

                        Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                        }.getType();
                        //解析请求的数据
                        final BaseinfonoarrayBean<UserBean> baseinfonoarrayBean = gson.fromJson(result, type);

                        // On "0" the raw listdata object is re-serialised and stored, so later
                        // reads of "userinfo" in this class see the updated profile.
                        if (baseinfonoarrayBean.getResult().equals("0")) {
                            RxToast.success("修改成功!");

                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(result);

                            String listdata = element.getAsJsonObject().get("listdata").toString();
                            RxSPTool.putContent(UserinfoActivity.this, "userinfo", listdata);
                            targetTextView.setListVal(arrayData[Integer.parseInt(userWheel.getLocalPosition())]);
                        } else {
                            // Any other result leaves the row and the stored JSON untouched.
                            RxToast.success("修改失败!");
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });

                // The wheel closes right after the request is queued, without waiting for the
                // reply.
                userWheel.dismiss();
            }
        });

        userWheel.show();
    }

    /**
     * 更新头像跳出弹窗选择方式
     */
    private void showPopueWindow() {
        mPopView = View.inflate(this, R.layout.popue_window, null);

        Button mPopAlbum = (Button) mPopView.findViewById(R.id.btn_pop_album);
        Button mPopCamera = (Button) mPopView.findViewById(R.id.btn_pop_camera);
        Button mPopCancel = (Button) mPopView.findViewById(R.id.btn_pop_cancel);

        int mPopupWidth = getResources().getDisplayMetrics().widthPixels;

        int mPopupHeight = getResources().getDisplayMetrics().heightPixels * 1 / 3;

        mPopupWindow = new PopupWindow(mPopView, mPopupWidth, mPopupHeight);
        // Focus plus outside-touch lets the back key or a tap outside close the popup, which fires
        // the dismiss listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int permission_READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(UserinfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                // Only the current grant is checked here; permissions are requested once in
                // onCreate.
                if (permission_READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                    RxToast.error("请打开图片读取权限");

                    mPopupWindow.dismiss();
                } else {
                    Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(albumIntent, ALBUM);

                    mPopupWindow.dismiss();
                }

            }
        });

        mPopCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int permission_CAMERA = ContextCompat.checkSelfPermission(UserinfoActivity.this, Manifest.permission.CAMERA);

                if (permission_CAMERA != PackageManager.PERMISSION_GRANTED) {
                    RxToast.error("请打开相机权限");

                    mPopupWindow.dismiss();
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture always goes to the same file in the app's own pictures folder,
                    // so each new shot overwrites the last.
                    File mFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    mAvatar = new File(mFile, "app_avatar.jpg");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri mImageUri = FileProvider.getUriForFile(UserinfoActivity.this.getApplicationContext(), UserinfoActivity.this.getPackageName() + ".fileprovider", mAvatar);

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                    } else {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mAvatar));
                    }

                    startActivityForResult(cameraIntent, CAMERA);
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Restores full opacity whichever way the popup was closed.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // Dims the activity to half opacity for as long as the popup stays open.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
    }

    /**
     * Fetches the server's last update time for this user. If it is larger than userBean's, for
     * example 1600 against 1500, the screen finishes and starts itself again so onCreate runs
     * afresh.
     */
    private void upInfo() {

        OkHttp.getAsync("http://api.dentclinic.example/Mydetailupdate/getTime/uid/" + userBean.getUid(), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                Log.e("cc=====", userBean.getMupdatatime() + "");

                // The regex keeps parseInt away from non-numeric replies, and a zero time is
                // treated as no information.
                if (!result.matches("\\d+") || Integer.parseInt(result)==0)  return;

                if (userBean.getMupdatatime() < Integer.parseInt(result)) {
                    finish();
                    startActivity(new Intent(UserinfoActivity.this, UserinfoActivity.class));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }


    /**
     * 显示更新头像弹窗
     */
    private void showAvatarPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 50);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The album branch turns the picked content URI into a file path via the DATA column
        // before scaling and uploading.
        if (requestCode == ALBUM && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Stops with an error toast when there is no cursor, no row, or no file path, as
            // happens with providers that expose no DATA value. The cursor is closed on this exit
            // path.
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(cursor.getColumnIndex(filePathColumn[0])) == null) {
                if (cursor != null) cursor.close();
                RxToast.error("图片读取失败！");
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);

            // The scaled copy is written into the app's pictures folder under the source file's
            // name, so the original image is never modified.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(picturePath).getName());
            Bitmap bitmap = getScaledBitmap(picturePath, 200, 200);

            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody;

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);


            // The multipart form carries two parts: "file" with the JPEG and "code" with the
            // user's authcode.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_JPEG, file));

            String userinfostr = RxSPTool.getContent(getApplicationContext(), "userinfo");
            // This local userBean shadows the field and is read fresh from preferences.
            UserBean userBean = gson.fromJson(userinfostr, UserBean.class);
            builder.addFormDataPart("code", userBean.getAuthcode());

            requestBody = builder.build();

            Request request = new Request.Builder()
                    .url("http://api.dentclinic.example/Uploadimg/index")
                    .post(requestBody)
                    .build();

            // enqueue runs the callbacks on an OkHttp worker thread, which is why the UI refresh
            // goes through mHandler.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("yj", "faild");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //get data from json
                    String str = response.body().string();

                    Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                    }.getType();
                    final BaseinfonoarrayBean<UserBean> baseinfonoarrayBean = gson.fromJson(str, type);

                    // Gson returns null for an empty body, so the null check covers a blank reply
                    // before result is read.
                    if (baseinfonoarrayBean != null && baseinfonoarrayBean.getResult().equals("0")) {

                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(str);

                        String listdata = element.getAsJsonObject().get("listdata").toString();
                        RxSPTool.putContent(UserinfoActivity.this.getApplicationContext(), "userinfo", listdata);
                        mHandler.sendEmptyMessage(0);
                    } else RxToast.error(baseinfonoarrayBean == null ? "头像修改失败！" : baseinfonoarrayBean.getMessage());
                }
            });

            // The cursor is closed only after its path has been copied out and the upload queued.
            cursor.close();
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            // The path is rebuilt from the same folder and name used when the camera was launched.
            mAvatar = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "app_avatar.jpg");

            // Scaled against 200x163: a 4000x3000 photo gives floor(4000/200) = 20 as the sample
            // size.
            final Bitmap bitmap = getScaledBitmap(mAvatar.toString(), 200, 163);

            try {
                // Write to SD Card
                FileOutputStream out = new FileOutputStream(mAvatar);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                RxToast.error("头像修改失败！");
                return;
            }

            final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody;

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            builder.addFormDataPart("file", mAvatar.getName(), RequestBody.create(MEDIA_TYPE_JPEG, mAvatar));

            String userinfostr = RxSPTool.getContent(UserinfoActivity.this, "userinfo");
            UserBean userBean = gson.fromJson(userinfostr, UserBean.class);
            builder.addFormDataPart("code", userBean.getAuthcode());

            requestBody = builder.build();

            Request request = new Request.Builder()
                    .url("http://api.dentclinic.example/Uploadimg/index")
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("yj", "faild");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //get data from json
                    String str = response.body().string();

                    Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                    }.getType();
                    final BaseinfonoarrayBean<UserBean> baseinfonoarrayBean = gson.fromJson(str, type);

                    // A null parse result, or a result other than "0", shows an error and returns
                    // before mHandler is told to refresh.
                    if (baseinfonoarrayBean != null) {
                        if (baseinfonoarrayBean.getResult().equals("0")) {

                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(str);

                            String listdata = element.getAsJsonObject().get("listdata").toString();
                            RxSPTool.putContent(UserinfoActivity.this, "userinfo", listdata);
                        } else {
                            RxToast.error(baseinfonoarrayBean.getMessage());
                            return;
                        }
                    } else {
                        RxToast.error("头像修改失败！");
                        return;
                    }
                    if (bitmap != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // Routes a tap by the row's view id; each picker row opens its own dialog, and the text
        // rows open ChangeuserActivity.
        switch (v.getId()) {
            case R.id.usertype:
                postUserWheel(mUsertype, usertypeArr, "usertype");
                break;
            case R.id.sex:
                postUserWheel(mSex, sexArr, "sex");
                break;
            case R.id.ssx:
                // The province/city/county picker posts three codes as birthaddr_p, birthaddr_c
                // and birthaddr_t. On success the row shows the three names joined by "-".
                final Yjssx yjssx = new Yjssx(this);
                yjssx.getCancleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yjssx.dismiss();
                    }
                });

                yjssx.getSureView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String sheng = yjssx.getShengInt();
                                String shi = yjssx.getShiInt();
                                String xian = yjssx.getXianInt();
                                // 创建一个Map
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("code", userBean.getAuthcode());
                                map.put("birthaddr_p", sheng);
                                map.put("birthaddr_c", shi);
                                map.put("birthaddr_t", xian);

                                OkHttp.postAsync("https://api.dentclinic.example/Mydetailupdatecity", map, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        Type type = new TypeToken<BaseinfonoarrayBean<UserBean>>() {
                                        }.getType();
                                        //解析请求的数据
                                        final BaseinfonoarrayBean<UserBean> baseinfonoarrayBean = gson.fromJson(result, type);

                                        if (baseinfonoarrayBean.getResult().equals("0")) {
                                            RxToast.success("修改成功!");

                                            JsonParser parser = new JsonParser();
                                            JsonElement element = parser.parse(result);

                                            String listdata = element.getAsJsonObject().get("listdata").toString();
                                            RxSPTool.putContent(UserinfoActivity.this, "userinfo", listdata);
                                            mSsx.setListVal(yjssx.getShengStr() + "-" + yjssx.getShiStr() + "-" + yjssx.getXianStr());
                                        } else {
                                            RxToast.success("修改失败!");
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {

                                    }
                                });

                                yjssx.dismiss();
                            }
                        }

                );

                yjssx.show();
                break;
            case R.id.speciality:
                postUserWheel(mSpeciality, specialityArr, "speciality");
                break;
            case R.id.duty:
                postUserWheel(mDuty, dutyArr, "duty");
                break;
            case R.id.learn:
                postUserWheel(mLearn, learnArr, "learn");
                break;
            case R.id.update_avatar:
                showPopueWindow();
                // The popup is rebuilt on every tap and shown 500 ms later through mHandler on the
                // main thread, after showPopueWindow has already dimmed the window.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 50);
                    }
                }, 500);

                break;
            case R.id.signature:
                Intent changeuser_signature = new Intent(this, ChangeuserActivity.class);
                changeuser_signature.putExtra("fieldname", "个性签名");
                // A null signature or introduction is sent as an empty string. The position extra,
                // 4 or 5, goes to ChangeuserActivity along with the field label.
                if (userBean.getSignature() == null) changeuser_signature.putExtra("fieldval", "");
                else changeuser_signature.putExtra("fieldval", userBean.getSignature());
                changeuser_signature.putExtra("position", 4);
                startActivity(changeuser_signature);
                break;
            case R.id.introduction:
                Intent changeuser_introduction = new Intent(this, ChangeuserActivity.class);
                changeuser_introduction.putExtra("fieldname", "详细介绍");
                if (userBean.getIntroduction() == null) changeuser_introduction.putExtra("fieldval", "");
                else changeuser_introduction.putExtra("fieldval", userBean.getIntroduction());
                changeuser_introduction.putExtra("position", 5);
                startActivity(changeuser_introduction);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing inside onCreate skips onResume, so upInfo and every listener below never run
        // without a user.
        if (userBean == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_userinfo);

        // gson must be set before the async requests started later in this method can complete.
        gson = new Gson();

        //起始就判断是否有读写权限 如果没有 要求
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asks for camera and storage together with request code 1 when the camera is not
            // granted. The loop below may ask again for storage with code 101, once for each
            // storage permission still missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };

        for (String permission : mPermissionList) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // SUPPORT M VERSION

                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(mPermissionList, 101);
                }
            }
        }


        pd = new ProgressDialog(getApplicationContext());

        mTitle = (RxTitle) findViewById(R.id.title);
        mTitle.setLeftFinish(this);

        mUserList = (RecyclerView) findViewById(R.id.user_list);

        // Null fields become empty strings before they reach the adapter.
        String[] mUserContent={nullToEmpty(userBean.getUsername()),nullToEmpty(userBean.getRealname()),nullToEmpty(userBean.getQq()),nullToEmpty(userBean.getWorkaddr())};
        UserinfoItemAdapter mUserItemAdapter = new UserinfoItemAdapter(this, mUserItem, mUserContent);
        mUserList.setAdapter(mUserItemAdapter);
        mUserList.setLayoutManager(new LinearLayoutManager(this));
        mUserList.addItemDecoration(new HomeItemDecoration());

        mUsertype = (UserinfolistView) findViewById(R.id.usertype);
        // Code "0" means no type is set. Any other value is stored label text and is shown as it
        // is, matching what postUserWheel sends for usertype.
        if (userBean.getUsertype().equals("0")) mUsertype.setListVal("");
        else mUsertype.setListVal(userBean.getUsertype());

        usertypeArr = new String[]{
                "口腔医务工作者",
                "口腔诊所、医院老板",
                "医疗器械企业从业人员",
                "义齿加工企业从业人员",
                "想了解口腔知识的大众用户",
        };
        mUsertype.setOnClickListener(this);

        mSex = (UserinfolistView) findViewById(R.id.sex);
        sexArr = new String[]{
                "请选择",
                "男",
                "女",
        };
        // The sex code is used as an index: 0 shows the placeholder, and 1 and 2 the two choices.
        // A non-numeric or out-of-range code throws here.
        mSex.setListVal(sexArr[Integer.parseInt(userBean.getSex())]);
        mSex.setOnClickListener(this);

        mSsx = (UserinfolistView) findViewById(R.id.ssx);

        // The three birthplace codes are joined by "-" into the request path, and the reply text
        // is shown unchanged.
        OkHttp.getAsync("http://api.dentclinic.example/Getsheng/index/ssxStr/"
                + userBean.getBirthaddr_p()
                + "-"
                + userBean.getBirthaddr_c()
                + "-"
                + userBean.getBirthaddr_t(), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mSsx.setListVal(result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

        mSsx.setOnClickListener(this);

        mSpeciality = (UserinfolistView) findViewById(R.id.speciality);
        specialityArr = new String[]{
                "无",
                "行政管理",
                "五官科医师",
                "器材销售",
                "设备维修",
                "口腔护理",
                "口腔技工",
                "口腔预防",
                "基础理论",
                "口腔影像",
                "口腔种植",
                "口腔正畸",
                "口腔修复",
                "口腔外科",
                "口腔儿牙",
                "牙体牙髓",
                "牙周口腔医师",
                "其它",
                "综合口腔医师"
        };
        // Speciality codes must lie from 0 to 18 to index this 19-entry array.
        mSpeciality.setListVal(specialityArr[Integer.parseInt(userBean.getSpeciality())]);
        mSpeciality.setOnClickListener(this);

        mDuty = (UserinfolistView) findViewById(R.id.duty);
        dutyArr = new String[]{
                "暂无职称",
                "助理医师",
                "执业医师",
                "主治医师",
                "副主任医师",
                "主任医师",
                "口腔护士",
                "口腔技工师",
                "口腔治疗师",
                "其他"
        };
        // Duty codes must lie from 0 to 9.
        mDuty.setListVal(dutyArr[Integer.parseInt(userBean.getDuty())]);
        mDuty.setOnClickListener(this);

        mLearn = (UserinfolistView) findViewById(R.id.learn);

        learnArr = new String[]{
                "高中及以下", "中专", "大专", "本科", "硕士", "博士及以上"
        };
        // Education codes must lie from 0 to 5.
        mLearn.setListVal(learnArr[Integer.parseInt(userBean.getLearn())]);
        mLearn.setOnClickListener(this);

        mAvatarNologo = (SimpleDraweeView) findViewById(R.id.avatar_nologo);

        Uri uri = Uri.parse("http://api.dentclinic.example" + userBean.getAvatar());
        mAvatarNologo.setImageURI(uri);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        // Rounding as a circle replaces the 5-pixel corner radius set just above.
        roundingParams.setRoundAsCircle(true);
        mAvatarNologo.getHierarchy().setRoundingParams(roundingParams);

        mUpdateAvatar = (LinearLayout) findViewById(R.id.update_avatar);
        mUpdateAvatar.setOnClickListener(this);

        // The certification row gets no listener here; AuthphyState's callback attaches one that
        // depends on the status.
        mAuthInfo = (UserinfolistView) findViewById(R.id.authphy_auth_info);
        mSignature = (UserinfolistView) findViewById(R.id.signature);
        mSignature.setOnClickListener(this);
        mIntroduction = (UserinfolistView) findViewById(R.id.introduction);
        mIntroduction.setOnClickListener(this);
        // Runs last because its callback writes to mAuthInfo and parses with gson, both set above.
        AuthphyState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, including coming back from ChangeuserActivity, so
        // edits made elsewhere trigger a restart.
        upInfo();
    }

    /**
     * Turns a null string into an empty one and returns any other value as it is.
     */
    private  String nullToEmpty(String str) {
        if (str==null){
            return "";
        }else {
          return   str;
        }
    }
}
