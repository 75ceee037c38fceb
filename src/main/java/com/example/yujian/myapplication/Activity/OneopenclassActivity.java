/*
 * Shows one open class. A WebView loads the class page for the id passed in the intent, and an
 * async request fetches the lesson details that fill the cover image and the title. The share and
 * play listeners are attached only inside that request's success callback and read the parsed
 * lesson from lessonList3, so they exist only after the response arrives. Play builds a one-item
 * episode list and starts either the full player or the audition player, depending on a VIP check.
 * Page scripts can open a lesson video screen through the bridge named "question".
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The lesson parsed from the detail response is kept in lessonList3, which both click listeners
 * read later.
 */
public class OneopenclassActivity extends ForegroundActivity {
    private RxTitle mRxTitle;
    private WebView mWebView;
    private ImageView mCoverIMG;
    /**
     * Falls back to 1390 when the intent carries no "classId" extra. The same id feeds both the
     * page URL and the detail request.
     */
    private int mClassId;
    private Gson mGson;
    private LessonList3 lessonList3;
    private RelativeLayout mPlayBtn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_oneopenclass);
        mRxTitle = (RxTitle) findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mRxTitle.setRightIconVisibility(true);
        mWebView = findViewById(R.id.lessinfo);
        // JavaScript must be on for the page to call the bridge added next. Scripts reach it as
        // question.over(classId, uid).
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        mClassId = getIntent().getIntExtra("classId",1390);
        mWebView.loadUrl("https://appweb.appserver.example/xxx/classinfo/index/id/" + mClassId);
        mCoverIMG = findViewById(R.id.tea_img);
        mPlayBtn = findViewById(R.id.play_btn);
        // Runs alongside the WebView load. If it fails, the cover, title, share action and play
        // action all stay unset.
        OkHttp.getAsync("http://api.appserver.example/Livelessdetail/index/lessonid/" + mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String json) {
                mGson = new Gson();
                // A TypeToken is needed because generic types are erased at runtime, and Gson
                // needs the full BaseinfonoarrayBean<LessonList3> type to build the inner object.
                Type type = new TypeToken<BaseinfonoarrayBean<LessonList3>>() {}.getType();
                BaseinfonoarrayBean<LessonList3> baseinfonoarrayBean = mGson.fromJson(json, type);
                lessonList3 = baseinfonoarrayBean.getListdata();
                // The cover path from the server is relative, so it is appended to the image host.
                Picasso.with(OneopenclassActivity.this)
                        .load("https://x.appserver.example" + lessonList3.getClasscover())
                        .into(mCoverIMG);
                mRxTitle.setTitle(lessonList3.getClassName());
                mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] shareData;
                        // The share link uses wxid when it is positive and the lesson id
                        // otherwise. For example, wxid 0 and id 57 give
                        // ".../Classinfo/index/id/57/mobile/1". The class name is the second
                        // element.
                        if (lessonList3.getWxid() > 0){
                            shareData = new String[] {"https://x.appserver.example/index.php?s=/Headpage/Classinfo/index/id/" + lessonList3.getWxid() + "/mobile/1", lessonList3.getClassName()};
                        }else {
                            shareData = new String[] {"https://x.appserver.example/index.php?s=/Headpage/Classinfo/index/id/" + lessonList3.getId() + "/mobile/1", lessonList3.getClassName()};
                        }
                                Wxshareutils wxshareutils = new Wxshareutils(OneopenclassActivity.this,OneopenclassActivity.this,shareData);
                                wxshareutils.showPupup();
                                wxshareutils.showturePopup();


                    }
                });
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list always holds exactly one entry with episode id 0, carrying the
                        // lesson's play URL, title and id. An ArrayList is used because the extra
                        // must be Serializable.
                        List<GSPlayerEpisodeBean> episodeList = new ArrayList<>();
                        GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
                        gsPlayerEpisodeBean.setmEpisodeID(0);
                        gsPlayerEpisodeBean.setmPlayCode(lessonList3.getZsplayurl());
                        gsPlayerEpisodeBean.setmTitle(lessonList3.getClassName());
                        gsPlayerEpisodeBean.setId(lessonList3.getId());
                        episodeList.add(gsPlayerEpisodeBean);
                        // When a is null, the audition player opens directly with no server call.
                        if (a != null) {
                            Map<String, String> param = new HashMap<>();

                            param.put("code", a.getAuthcode());
                            OkHttp.postAsync("https://api.appserver.example/Getvipdetail/index2", param, new OkHttp.DataCallBack() {
                                @Override
                                public void requestSuccess(String json) {
                                    Type type = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>() {
                                    }.getType();
                                    BaseinfonoarrayBean<UserVIPBean> userVIPBean = b.fromJson(json, type);
                                    // Only result "0" leads to a player. Any other result and a
                                    // failed request (whose callback is empty) leave the tap with
                                    // no visible effect.
                                    if (userVIPBean.getResult().equals("0")) {
                                        // Remaining time is expiretime minus gettime. For example,
                                        // 1000 − 400 = 600 > 0 opens the full player. A value of 0
                                        // or below goes to the classPower check.
                                        long remainingdays = userVIPBean.getListdata().getExpiretime() - userVIPBean.getListdata().getGettime();
                                        if (remainingdays > 0) {
                                            Intent intent = new Intent(getApplicationContext(), OneCamplessgenseevideoActivity.class);
                                            intent.putExtra("id", lessonList3.getId());
                                            intent.putExtra("episodeList", (Serializable) episodeList);
                                            startActivity(intent);

                                        } else {
                                            // With no time left, classPower 2 opens the audition
                                            // player and every other value still opens the full
                                            // player.
                                            if (lessonList3.getClassPower() == 2) {
                                                Intent intent = new Intent(getApplicationContext(), OnegenseevideoauditionActivity.class);
                                                intent.putExtra("id", lessonList3.getId());
                                                intent.putExtra("episodeList", (Serializable) episodeList);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getApplicationContext(), OneCamplessgenseevideoActivity.class);
                                                intent.putExtra("id", lessonList3.getId());
                                                intent.putExtra("episodeList", (Serializable) episodeList);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void requestFailure(Request request, IOException e) {

                                }
                            });

                        }else {
                            Intent intent = new Intent(getApplicationContext(), OnegenseevideoauditionActivity.class);
                            intent.putExtra("id", lessonList3.getId());
                            intent.putExtra("episodeList", (Serializable) episodeList);
                            startActivity(intent);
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

    public class JavascriptCloseInterface{
        @JavascriptInterface
        public void over(String classId,String uid){
            Intent intent = new Intent(getApplicationContext(),OnelessvideoActivity.class);
            // classId arrives from the page as a string. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            intent.putExtra("classId",Integer.parseInt(classId));
            intent.putExtra("uid",uid);
            startActivity(intent);
        }
    }
}
