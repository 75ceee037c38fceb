/*
 * Builds the course-detail tab of a lesson screen and drives its enrol, pay, watch and share
 * buttons. initData fetches the course record by the class id from the launching Intent, loads the
 * course page into the WebView and decides between a live flow and a video flow by comparing the
 * course end time with the current time in seconds. changeBtn then asks the server about the
 * stored user's enrolment and swaps the activity's buttons to join-live, not-started or watch. The
 * enrol button posts a sign-up request and, when the server answers "2" in the video path, opens a
 * recharge dialog whose payment result comes back through mHandler. Title bar, buttons, cover
 * image and count label belong to the host activity's layout, so the fragment must run inside an
 * activity that defines those ids.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.Activity.MuduliveActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.TagUtil;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.module.wechat.share.WechatShareModel;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Besides its own WebView, every view touched here is looked up on the host activity rather than
 * on the inflated fragment root.
 */
public class Less1Fragment extends BaseNormalFragment {


    private WebView mWebView;
    /**
     * Class id read from the activity Intent, falling back to 1390 when no "classId" extra is
     * present, and used in both the detail request and the WebView URL.
     */
    private int mClassId;
    /**
     * Overwritten from the "userinfo" preference by changeBtn, initData and several click
     * handlers, so it reflects the last parse of that JSON.
     */
    private UserBean userinfo;
    /**
     * Filled by the detail request in initData and read later by the share icon, the enrol button
     * and the purchase dialog; those listeners are registered only after it is assigned.
     */
    private LessonList3 mLessonList3;
    private RxTitle mRxTitle;
    private Button mSubApply;
    private ImageView teacherImg;
    private TextView applyNum;
    /**
     * Assigned in onCreateView from the activity layout; changeBtn hides mApply and shows exactly
     * one of the other buttons depending on the course timing.
     */
    private Button mApply, mApplyed, mLiveRightnow, mWatch, mBackBtn;
    /**
     * Created in the recharge dialog; mHandler calls hideDialog on it, so a payment message is
     * only expected after a recharge has built it.
     */
    private PayUtils payUtils;
    /**
     * Either "live" or "video", set in initData before the enrol button gets its listener, which
     * branches on it.
     */
    private String liveType;
    /**
     * Created on the thread running field initialisation, so payment results posted to it are
     * handled on that thread's looper; PayUtils receives it in the recharge flow.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only messages whose what is 1111 are handled; their obj must be the Map that
            // PayResult wraps, anything else would fail the unchecked cast.
            switch (msg.what) {
                case 1111:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    payUtils.hideDialog();
                    // Each listed status string maps to a fixed toast; any other value, including
                    // null, ends in the generic failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RxToast.info("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        RxToast.info("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        RxToast.info("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        RxToast.info("网络异常");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        RxToast.info("重复请求");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        RxToast.info("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void alipay(String expendid) {
        OkHttp.getAsync("https://zf.school.example/index.php?s=/Person/Apppay/index/expendid/" + expendid, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(final String result) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask对象
                        String orderinfo = result;
                        // 调用支付接口
                        if (!"".equals(orderinfo)) {
                            PayTask alipay = new PayTask(getActivity());
                            Map<String, String> result = alipay.payV2(orderinfo, true);
                            Message msg = new Message();
                            msg.what = 1111;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    /**
     * Exposed to the page's JavaScript under the name "question" in onCreateView, letting the
     * course page open the video screen.
     */
    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(String classId, String uid) {
            Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
            // The page passes the id as text; it is parsed to int here, so a non-numeric value
            // throws NumberFormatException instead of starting the activity.
            intent.putExtra("classId", Integer.parseInt(classId));
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

    /**
     * Reads the stored user, posts its auth code and class id to urlapi, and switches buttons
     * according to the returned lesson record and the current time.
     */
    private void changeBtn(final String urlapi) {
        String uinfo2 = RxSPTool.getContent(getContext(), "userinfo");
        Gson gson2 = new Gson();
        // The stored JSON is not checked here; callers in initData only invoke this after
        // confirming the same preference parses to a non-null user.
        userinfo = gson2.fromJson(uinfo2, UserBean.class);
        Map<String, String> map = new HashMap<>(2);
        map.put("code", userinfo.getAuthcode());
        // Uses the Intent's class id again rather than mClassId; both read the same extra with the
        // same 1390 default.
        int classid = getActivity().getIntent().getIntExtra("classId", 1390);
        map.put("classid", classid + "");
        OkHttp.postAsync(urlapi, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // A body of "2" leaves all buttons untouched; any other body is treated as lesson
                // JSON.
                if (!result.equals("2")) {
                    Gson gson = new Gson();
                    final LessonList3 lesson = gson.fromJson(result, LessonList3.class);
                    // Current time in milliseconds is turned into seconds by dropping its last
                    // three digits, e.g. 5000123 becomes "5000123", then "5000", then 5000 to
                    // compare with the server's second-based times.
                    long aTimestamp = RxTimeTool.getCurTimeMills();
                    String aString = aTimestamp + "";
                    // One hour in seconds, so the live button appears from an hour before the
                    // start time.
                    long hour = 3600;

                    if (lesson.getEndTime() > Integer.parseInt(aString.substring(0, aString.length() - 3))) { //直播
                        // Worked case: start 10000, end 13600; at now 6400 the check 10000 - 3600
                        // <= 6400 holds and the live button shows, at 6399 the not-started button
                        // shows instead.
                        if (lesson.getStartTime() - hour <= Integer.parseInt(aString.substring(0, aString.length() - 3)) && Integer.parseInt(aString.substring(0, aString.length() - 3)) <= lesson.getEndTime()) {  //直播开始
                            mApply.setVisibility(View.GONE);
                            mLiveRightnow.setVisibility(View.VISIBLE);
                            mLiveRightnow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String uinfo = RxSPTool.getContent(getContext(), "userinfo");
                                    Gson gson = new Gson();
                                    userinfo = gson.fromJson(uinfo, UserBean.class);
                                    // isStudy null, empty or "0" falls through to the web join
                                    // page; among other values only "4" opens the live activity
                                    // and the rest do nothing on click.
                                    if (lesson.getIsStudy() != null && !lesson.getIsStudy().equals("") && !lesson.getIsStudy().equals("0")) {
                                        if (lesson.getIsStudy().equals("4")) {  //去进直播间
                                            Intent intent = new Intent(getContext(), MuduliveActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        // Opens the in-app web viewer on a join page built from
                                        // the lesson's direct-play code, passing the username as
                                        // both nickName and token query values.
                                        Intent intent = new Intent(getContext(), Activitywebviewtest.class);

                                        intent.putExtra("title", lesson.getClassName());
                                        intent.putExtra("url", "http://school.gensee.example/webcast/site/entry/join-" + lesson.getDirectPlayUrl() + "?nickName=" + userinfo.getUsername() + "&token=" + userinfo.getUsername());
                                        intent.putExtra("login", true);
                                        startActivity(intent);

                                    }
                                }

                            });
                        } else {
                            // Before the one-hour window the enrolled user sees a button that only
                            // toasts that the course has not started.
                            mApply.setVisibility(View.GONE);
                            mApplyed.setVisibility(View.VISIBLE);
                            mApplyed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RxToast.info("课程未开始！");
                                }
                            });
                        }
                    } else {
                        // Once the end time has passed, the watch button always replaces the enrol
                        // button, but it gets a click action only when isStudy is "2" or "3".
                        mApply.setVisibility(View.GONE);
                        mWatch.setVisibility(View.VISIBLE);
                        // "2" plays the recorded session in the web viewer using the lesson's
                        // video id appended to the playback path.
                        if ("2".equals(lesson.getIsStudy())) {
                            mWatch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), Activitywebviewtest.class);
                                    intent.putExtra("title", lesson.getClassName());
                                    intent.putExtra("url", "http://school.gensee.example/webcast/site/vod/play-" + lesson.getVideoUrl());
                                    intent.putExtra("login", true);
                                    startActivity(intent);
                                }
                            });
                        } else if ("3".equals(lesson.getIsStudy())) {
                            mWatch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), CcplayActivity.class);
                                    intent.putExtra("vid", lesson.getVideoUrl());
                                    intent.putExtra("vname", lesson.getClassName());
                                    intent.putExtra("classid", lesson.getId());
                                    intent.putExtra("cometype", "wx");
                                    getActivity().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {


            }
        });

    }

    /**
     * Entry point from onCreateView: fetches the course record, fills header views, chooses live
     * or video mode and wires the share and enrol buttons.
     */
    private void initData() {
        //构建一个请求对象
        OkHttp.getAsync("https://x.school.example/index.php?s=/Headpage/Classinfo/getdetail/id/" + mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The callback may arrive after the fragment is detached; returning here avoids
                // getContext and getActivity calls on a null activity.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                mLessonList3 = gson.fromJson(result, LessonList3.class);
                // The WebView page needs both the class id and the class type from the fetched
                // record, so it can only be loaded after the response arrives.
                mWebView.loadUrl("https://x.school.example/index.php?s=/Headpage/Classinfo/android/id/" + mClassId + "/androidid/" + mLessonList3.getClassType() + "/mobile/1");
                long aTimestamp = RxTimeTool.getCurTimeMills();
                String aString = aTimestamp + "";
                // Same milliseconds-to-seconds conversion as changeBtn; a course whose end is
                // still ahead is handled as live, otherwise as video.
                if (mLessonList3.getEndTime() > Integer.parseInt(aString.substring(0, aString.length() - 3))) {
                    String uinfo = RxSPTool.getContent(getContext(), "userinfo");
                    userinfo = gson.fromJson(uinfo, UserBean.class);
                    // Logged-out users skip the enrolment check, so the enrol button stays as laid
                    // out.
                    if (userinfo != null) {
                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                    }
                    liveType = "live";
                    // Live courses show the flownum2 count while video courses below show the
                    // actual enrolment count.
                    applyNum.setText("已有 " + mLessonList3.getFlownum2() + " 人报名");
                } else {
                    String uinfo = RxSPTool.getContent(getContext(), "userinfo");
                    userinfo = gson.fromJson(uinfo, UserBean.class);
                    if (userinfo != null) {
                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isapplywx");
                    }
                    liveType = "video";
                    applyNum.setText("已有 " + mLessonList3.getInfactEnrollNum() + " 人报名");
                }
                // The cover path from the server is relative and is prefixed with the site host;
                // the demo image shows until it loads.
                Picasso.with(getContext()).load("https://x.school.example" + mLessonList3.getClasscover()).placeholder(R.mipmap.demo1).into(teacherImg);
                mRxTitle.setTitle(mLessonList3.getClassName());
                mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share helper receives a two-element array of the course page URL and
                        // the course name.
                        String[] strings = {"https://x.school.example/index.php?s=/Headpage/Classinfo/index/id/" + mLessonList3.getId() + "/mobile/1", mLessonList3.getClassName()};
                        Wxshareutils wxshareutils = new Wxshareutils(getContext(), getActivity(), strings);
                        wxshareutils.showPupup();
                        wxshareutils.showturePopup();
                    }
                });
                // Re-looks up the same sub_apply button that onCreateView stores in mApply; the
                // listener set here is the one that handles enrol clicks.
                mSubApply = (Button) getActivity().findViewById(R.id.sub_apply);
                mSubApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String uinfo3 = RxSPTool.getContent(getContext(), "userinfo");

                        // An empty or null "userinfo" preference means no login, so the user is
                        // sent to the login screen instead of enrolling.
                        if (RxDataTool.isNullString(uinfo3)) {
                            Intent intent9 = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent9);
                        } else {
                            if (liveType.equals("live")) {
                                Map<String, String> map = new HashMap<>();
                                String uinfo = RxSPTool.getContent(getActivity(), "userinfo");
                                Gson gson = new Gson();
                                // The preference may be non-empty yet unparseable into a user,
                                // which is reported as an illegal permission.
                                UserBean userinfo = gson.fromJson(uinfo, UserBean.class);
                                if (userinfo == null) {
                                    RxToast.error("非法权限");
                                    return;
                                }
                                map.put("code", userinfo.getAuthcode());
                                map.put("classid", mLessonList3.getId() + "");

                                // Live sign-up: "2" reports insufficient balance, "1" and "0" both
                                // refresh buttons through the live status endpoint, other bodies
                                // are ignored.
                                OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Yygj/signupnowlive", map, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        if (result == null) {
                                            RxToast.error("没有权限");
                                        } else if (result.equals("2")) {
                                            RxToast.error("余额不足！");
                                        } else {
                                            if (result.equals("1")) {
                                                RxToast.success("报名成功！");
                                                changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                            }
                                            if (result.equals("0")) {
                                                RxToast.info("已报名！");
                                                changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        RxToast.error("网络请求失败！");
                                    }
                                });
                            } else {
                                // Video courses require confirming the KQ coin price first.
                                final RxDialogSureCancel sureDialog = new RxDialogSureCancel(getContext());
                                sureDialog.getTitleView().setText("支付");
                                sureDialog.getContentView().setText("确认支付" + mLessonList3.getKQ() + "KQ币？");
                                // The dialog's labels are swapped: the sure view reads cancel and
                                // only closes, while the cancel view reads confirm and runs the
                                // purchase below.
                                sureDialog.getSureView().setText("取消");
                                sureDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Map<String, String> map = new HashMap<>();
                                        String uinfo = RxSPTool.getContent(getActivity(), "userinfo");
                                        Gson gson = new Gson();
                                        final UserBean userinfo = gson.fromJson(uinfo, UserBean.class);
                                        if (userinfo == null) {
                                            RxToast.error("非法权限");
                                            return;
                                        }
                                        map.put("code", userinfo.getAuthcode());
                                        map.put("classid", mLessonList3.getId() + "");
                                        // isStudy not null and not "0" or "4" goes to the paid
                                        // video sign-up; null, "0" and "4" go to the live sign-up
                                        // endpoint instead.
                                        if (mLessonList3.getIsStudy() != null && !mLessonList3.getIsStudy().equals("0") && !mLessonList3.getIsStudy().equals("4")) {   //报名进视频
                                            OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Yygj/signupnow", map, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    if (result == null) {
                                                        RxToast.error("没有权限");
                                                    } else if (result.equals("2")) {
                                                        RxToast.error("KQ币不足！");
                                                        // A "2" reply means not enough coins, so a recharge
                                                        // dialog asks for an amount before payment.
                                                        final RxDialogEditSureCancel rxDialogEditSureCancel = new RxDialogEditSureCancel(getActivity());
                                                        rxDialogEditSureCancel.getTitleView().setText("充值KQ币");
                                                        rxDialogEditSureCancel.getEditText().setHint("请输入KQ币数额");
                                                        // Number input type limits the field to digits, so
                                                        // the empty and zero checks below cover the
                                                        // remaining invalid amounts.
                                                        rxDialogEditSureCancel.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        rxDialogEditSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                String edittext = rxDialogEditSureCancel.getEditText().getText().toString();
                                                                if (edittext.equals("")) {
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                // Rejects zero; the amount is sent as text under
                                                                // "score" together with the user's auth code.
                                                                int cost = Integer.parseInt(edittext);
                                                                if (cost <= 0) {
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }

                                                                // The amount dialog is closed before the payment
                                                                // popup opens so the two do not overlap.
                                                                rxDialogEditSureCancel.cancel();
                                                                Map<String, String> chongzhimap = new HashMap<>(2);
                                                                chongzhimap.put("score", cost + "");
                                                                chongzhimap.put("code", userinfo.getAuthcode());
                                                                // PayUtils gets mHandler, whose 1111 case reports
                                                                // the outcome and hides this object's dialog.
                                                                payUtils = new PayUtils(getContext(), getActivity(), chongzhimap, "https://x.school.example/index.php?s=/Headpage/Yygj/chongzhiapp", mHandler);

                                                                payUtils.showPupup();
                                                                payUtils.showturePopup();
                                                            }
                                                        });
                                                        rxDialogEditSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                rxDialogEditSureCancel.cancel();
                                                            }
                                                        });
                                                        rxDialogEditSureCancel.show();
                                                    } else {
                                                        // Only "1" is handled after the insufficient-coins
                                                        // case; other bodies leave the buttons unchanged.
                                                        if (result.equals("1")) {
                                                            RxToast.success("报名成功！");
                                                            changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isapplywx");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    RxToast.error("网络请求失败！");
                                                }
                                            });


                                        } else {    //报名进直播
                                            // Same response handling as the live sign-up path
                                            // above, refreshing buttons through the live status
                                            // endpoint.
                                            OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Yygj/signupnowlive", map, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    if (result == null) {
                                                        RxToast.error("没有权限");
                                                    } else if (result.equals("2")) {
                                                        RxToast.error("余额不足！");
                                                    } else {
                                                        if (result.equals("1")) {
                                                            RxToast.success("报名成功！");
                                                            changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                        }
                                                        if (result.equals("0")) {
                                                            RxToast.info("已报名！");
                                                            changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    RxToast.error("网络请求失败！");
                                                }
                                            });
                                        }
                                        // Runs right after the request is started, so the dialog
                                        // closes without waiting for the server reply.
                                        sureDialog.cancel();
                                    }
                                });
                                sureDialog.getCancelView().setText("确定");
                                // Closes the dialog without any request.
                                sureDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        sureDialog.cancel();
                                    }
                                });
                                sureDialog.show();
                            }
                        }
                    }
                });
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络请求失败！");
            }
        });
    }

    private void showPopueWindow() {
        View contentView = View.inflate(getContext(), R.layout.popup_share, null);
        final Button wxFriendsButton = (Button) contentView.findViewById(R.id.wxfriends);
        Button wxFriendButton = (Button) contentView.findViewById(R.id.wxfriend);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_pop_cancel);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setOutsideTouchable(true);
        WechatShareTools.init(getContext(), "YOUR_WECHAT_APP_ID");
        byte[] bytes3 = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.mipmap.logo3), Bitmap.CompressFormat.PNG);
        final WechatShareModel shareModel = new WechatShareModel("https://x.school.example/index.php?s=/Headpage/Classinfo/index/id/1484/mobile/1", "APP测试", "隐形的魅力与美丽--李华（直播）", bytes3);

        wxFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagUtil.setShareType(1);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Zone);
                popupWindow.dismiss();
            }
        });
        wxFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagUtil.setShareType(2);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);
                popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The title bar is in the host activity; its left button finishes that activity and its
        // right icon later gets the share listener in initData.
        mRxTitle = (RxTitle) getActivity().findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(getActivity());
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mRxTitle.setRightIconVisibility(true);

        // Stored before initData runs, since the detail request and WebView URL are built from it.
        mClassId = getActivity().getIntent().getIntExtra("classId", 1390);

        View root = inflater.inflate(R.layout.fragment_less1, container, false);

        // Header count and cover image are activity views filled when the detail response arrives.
        applyNum = (TextView) getActivity().findViewById(R.id.apply_num2);
        teacherImg = (ImageView) getActivity().findViewById(R.id.tea_img);
        mWebView = (WebView) root.findViewById(R.id.lessinfo);
//当为true时，表示使用JavaScript脚本
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the page to call the "question" bridge registered on the
        // next line.
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new Less1Fragment.JavascriptCloseInterface(), "question");

        // The button fields below are assigned after this call returns, and changeBtn reads them
        // when it switches visibility.
        initData();
        mApply = (Button) getActivity().findViewById(R.id.sub_apply);
        mWatch = (Button) getActivity().findViewById(R.id.go_watch);
        mApplyed = (Button) getActivity().findViewById(R.id.applyed);
        mLiveRightnow = (Button) getActivity().findViewById(R.id.live_rightnow);
        return root;
    }

    /**
     * Both lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
