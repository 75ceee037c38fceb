/*
 * Shows one lesson: a web page with its description, a cover image, the sign-up count and three
 * alternative buttons (sign up, signed up, enter live). The lesson detail request runs first, and
 * only its success callback fills mLessonList3. That callback then installs the share and
 * enter-live handlers and sends the sign-up status request, so everything reading the lesson data
 * waits for it. Signing up posts the same form map as the status check and may open a player
 * straight away. The player screen is chosen in GoLiveRoom by play type, and its jump dialog is
 * dismissed in onRestart when the user returns.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.yujian.myapplication.Fragment.Less1Fragment;
import com.example.yujian.myapplication.Fragment.Less2Fragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.GSPlayerEpisodeBean;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.TabLess;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Also acts as the click listener for the sign-up and enter-live buttons, and both are routed
 * through onClick by view id.
 */
public class OnelessActivity extends ForegroundActivity implements View.OnClickListener {

    /**
     * Lesson id from the classId extra, 1390 when absent; it goes into every request URL, the form
     * map and the extras passed to the player screens.
     */
    private int mClassId;

    private WebView mWebView;

    private ImageView teacherImg;

    private TextView applyNum;

    /**
     * Lesson detail from the detail response; null until that response arrives, and read by the
     * share handler, both status callbacks, onClick and GoLiveRoom.
     */
    private LessonList3 mLessonList3;

    private Button mApply;

    private Button mWatch;

    private Button mApplyed;

    private Button mLiveRightnow;

    private RxTitle mRxTitle;

    /**
     * Form body for both Signupstate and Signupnowlive: classid, regid from the stored
     * device_token and, for a logged-in user, code with the auth code.
     */
    private HashMap<String, String> mLoginMap;

    /**
     * Dialog shown by GoLiveRoom after starting a player screen; held in a field so onRestart can
     * dismiss it when the user comes back.
     */
    private RxDialogLoading mRxDialogLoading;

    private LayoutInflater mInflater;
    private Context mContext = this;
    private FragmentTabHost mTabHost;
    private List<TabLess> mTabs = new ArrayList<>();
    private Button mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneless);
        mClassId = getIntent().getIntExtra("classId",1390);
        mLoginMap = new HashMap<>();
        // Without a logged-in user no code entry is added, so the server receives only classid and
        // regid.
        if(userBean!=null){
            mLoginMap.put("code",userBean.getAuthcode());
        }
        mLoginMap.put("classid",mClassId+"");
        mLoginMap.put("regid", RxSPTool.getContent(this, "device_token"));

        mRxTitle = (RxTitle) findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(this);
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mRxTitle.setRightIconVisibility(true);

        applyNum = (TextView) findViewById(R.id.apply_num2);

        mWebView = (WebView) findViewById(R.id.lessinfo);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes JavascriptCloseInterface to the page under the name question; JavaScript is
        // enabled just before, which the page needs to call it.
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        mWebView.loadUrl("https://appweb.lesson-host.example/xxx/classinfo/index/id/"+mClassId);

        teacherImg = (ImageView) findViewById(R.id.tea_img);

        // Loads the lesson detail; the sign-up status request is nested in its success callback,
        // so it is only sent once mLessonList3 is known.
        OkHttp.getAsync("http://api.lesson-host.example/Livelessdetail/index/lessonid/"+mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // 请求失败
                RxToast.error("网络请求失败！");
                // Leaves sign-up disabled when the detail cannot be loaded, because onClick and
                // GoLiveRoom read mLessonList3.
                mApply.setEnabled(false);
            }

            @Override
            public void requestSuccess(String result) {
                Log.i("lesson",result);
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // LessonList3 for getListdata instead of a generic map.
                BaseinfonoarrayBean<LessonList3> baseinfonoarrayBean = new Gson().fromJson(result, new TypeToken<BaseinfonoarrayBean<LessonList3>>(){}.getType());
                mLessonList3 = baseinfonoarrayBean.getListdata();
                mRxTitle.setTitle(" ");
                mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path;
                        // Shares by wxid when it is positive, otherwise by the lesson id; the
                        // array handed to Wxshareutils is the link followed by the lesson name.
                        if(mLessonList3.getWxid()>0){
                            path = "https://x.lesson-host.example/index.php?s=/Headpage/Classinfo/index/id/"+mLessonList3.getWxid()+"/mobile/1";
                        }else {
                            path = "https://x.lesson-host.example/index.php?s=/Headpage/Classinfo/index/id/"+mLessonList3.getId()+"/mobile/1";
                        }
                        String[] shareData = {path,mLessonList3.getClassName()};
                        Wxshareutils wxshareutils = new Wxshareutils(OnelessActivity.this,OnelessActivity.this,shareData);
                        wxshareutils.showPupup();
                        wxshareutils.showturePopup();
                    }
                });

                // endTime is in seconds; multiplying by the long literal 1000L gives milliseconds
                // in long arithmetic, e.g. an end of 5000 s becomes 5000000 ms before the
                // comparison.
                if(mLessonList3.getEndTime()*1000L<RxTimeTool.getCurTimeMills()){
                    mApply.setText("课程已结束");
                    mApply.setBackgroundColor(getResources().getColor(R.color._9));
                }
                Log.e("lesson",mLessonList3.getEndTime()+"====="+RxTimeTool.getCurTimeMills());

                // The enter-live listener is attached only here, after mLessonList3 is set, so
                // this button always reaches GoLiveRoom with lesson data.
                mLiveRightnow.setOnClickListener(OnelessActivity.this);

                applyNum.setText("已有 "+mLessonList3.getInfactEnrollNum() + " 人报名");
                // Switches to the large cover by inserting big_ after every ad/, e.g.
                // /upload/ad/a.jpg becomes /upload/ad/big_a.jpg; the host is prefixed when
                // loading.
                String url = mLessonList3.getClasscover().replace("ad/","ad/big_");
                Picasso.with(getApplicationContext())
                        .load("https://x.lesson-host.example"+ url)
                        .placeholder(R.mipmap.demo2)
                        .into(teacherImg);

                /*报名状态*/
                Log.i("lesson",mLoginMap.toString());
                // Sign-up status check; a failure is ignored and leaves the buttons as laid out.
                OkHttp.postAsync("https://api.lesson-host.example/Signupstate", mLoginMap, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 请求失败
                    }

                    @Override
                    public void requestSuccess(String result) {

                        Log.i("lesson1",result);
                        // Only a body of exactly 0 changes the buttons; any other reply keeps the
                        // default sign-up button.
                        if(result.equals("0")){
                            // Current time as a millisecond string; dropping its last three
                            // characters gives whole seconds, e.g. 5000123 becomes 5000, to
                            // compare with the lesson times.
                            String cur = RxTimeTool.getCurTimeMills()+"";
                            if(mLessonList3.getEndTime()>Integer.parseInt(cur.substring(0,cur.length()-3))){/*直播未结束*/
                                // The live window opens 3600 seconds before startTime and lasts to
                                // endTime; inside it only the enter-live button shows, before it
                                // only the signed-up button.
                                if((mLessonList3.getStartTime()-3600)<=Integer.parseInt(cur.substring(0,cur.length()-3))&&Integer.parseInt(cur.substring(0,cur.length()-3))<=mLessonList3.getEndTime()){/*直播时段中*/
                                    mApply.setVisibility(View.GONE);
                                    mApplyed.setVisibility(View.GONE);
                                    mLiveRightnow.setVisibility(View.VISIBLE);
                                }else {/*未在直播时段中*/
                                    mApply.setVisibility(View.GONE);
                                    mApplyed.setVisibility(View.VISIBLE);
                                    mLiveRightnow.setVisibility(View.GONE);
                                }
                            }else {/*直播已结束*/
                                // After the end, enter-live stays available until 23:59:59 of the
                                // end date: endTime is formatted as yyyy-MM-dd, that clock time
                                // appended, and TimeUtil.getTime returns a numeric string compared
                                // with the current seconds.
                                String star = TimeUtil.timeStamp2Date(mLessonList3.getEndTime()+"","yyyy-MM-dd");
                                int curtime = Integer.parseInt(cur.substring(0,cur.length()-3));
                                int endtime = Integer.parseInt(TimeUtil.getTime(star+" 23:59:59"));
                                if(curtime<endtime){
                                    mApply.setVisibility(View.GONE);
                                    mApplyed.setVisibility(View.GONE);
                                    mLiveRightnow.setVisibility(View.VISIBLE);
                                }else {
                                    mApply.setVisibility(View.GONE);
                                    mApplyed.setVisibility(View.VISIBLE);
                                    mLiveRightnow.setVisibility(View.GONE);
                                    mApplyed.setText("直播已结束");
                                }
                            }

                        }

                    }
                });

            }
        });

        mApply = (Button) findViewById(R.id.sub_apply);
        mWatch = (Button) findViewById(R.id.go_watch);
        mApplyed = (Button) findViewById(R.id.applyed);
        mLiveRightnow = (Button) findViewById(R.id.live_rightnow);

        /**
         * 报名
         */
        mApply.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the enter-live case only fires once the detail callback has
        // attached this listener to that button.
        switch (v.getId()){
            case R.id.sub_apply:/*报名*/
                // Without a logged-in user, opens login with a gotag link carrying the lesson id,
                // e.g. lessonid=1390 for the default id.
                if (userBean ==null){
                    Intent intent = new Intent(OnelessActivity.this,NewLoginActivity.class);
                    intent.putExtra("gotag","comkqcn://live/?lessonid="+mClassId);
                    startActivity(intent);
                }else {
                    // A final local so the anonymous callback can dismiss it; it is separate from
                    // the field that onRestart dismisses.
                    final RxDialogLoading mRxDialogLoading = new RxDialogLoading(OnelessActivity.this);
                    mRxDialogLoading.getTextView().setText("报名中...");
                    mRxDialogLoading.show();
                    // Signs up with the same form map that was built in onCreate.
                    OkHttp.postAsync("https://api.lesson-host.example/Signupnowlive", mLoginMap, new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // 请求失败
                            mRxDialogLoading.dismiss();
                            RxToast.error("网络请求失败！");
                        }

                        @Override
                        public void requestSuccess(String result) {

                            Log.i("lesson",result);
                            mRxDialogLoading.dismiss();
                            // Only a reply of exactly 1 counts as success; any other reply just
                            // closes the dialog. The time checks mirror the status callback, but
                            // inside the live window they open the player at once.
                            if(result.equals("1")) {

                                String cur = RxTimeTool.getCurTimeMills()+"";
                                if(mLessonList3.getEndTime()>Integer.parseInt(cur.substring(0,cur.length()-3))){/*直播未结束*/
                                    if((mLessonList3.getStartTime()-3600)<=Integer.parseInt(cur.substring(0,cur.length()-3))&&Integer.parseInt(cur.substring(0,cur.length()-3))<=mLessonList3.getEndTime()){/*直播时段中*/
                                        GoLiveRoom();
                                    }else {/*未在直播时段中*/
                                        RxToast.success("报名成功！");
                                        mApply.setVisibility(View.GONE);
                                        mApplyed.setVisibility(View.VISIBLE);
                                        mLiveRightnow.setVisibility(View.GONE);
                                    }
                                }else {/*直播已结束*/
                                    RxToast.success("报名成功！");
                                    String star = TimeUtil.timeStamp2Date(mLessonList3.getEndTime()+"","yyyy-MM-dd");
                                    int curtime = Integer.parseInt(cur.substring(0,cur.length()-3));
                                    int endtime = Integer.parseInt(TimeUtil.getTime(star+" 23:59:59"));
                                    // Before the end of the end date, signing up both shows the
                                    // enter-live button and opens the player.
                                    if(curtime<endtime){
                                        mApply.setVisibility(View.GONE);
                                        mApplyed.setVisibility(View.GONE);
                                        mLiveRightnow.setVisibility(View.VISIBLE);
                                        GoLiveRoom();
                                    }else {
                                        mApply.setVisibility(View.GONE);
                                        mApplyed.setVisibility(View.VISIBLE);
                                        mLiveRightnow.setVisibility(View.GONE);
                                        mApplyed.setText("直播已结束");
                                    }
                                }

                            }
                        }
                    });
                }
                break;
        case R.id.live_rightnow:
            GoLiveRoom();
            break;
        }
    }

    /**
     * Opens the player matching the lesson play type; types other than 1, 3, 4, 13 and 14 do
     * nothing. Requires mLessonList3 to be loaded.
     */
    private void GoLiveRoom(){
        switch (mLessonList3.getPlayType()){
        case 1:
            // Type 1 first asks the server for a room number; a reply of 0 is reported as a live
            // error, and any other body is passed on as genseenumber.
            OkHttp.getAsync("http://api.lesson-host.example/Videoplay/index/cid/"+mClassId, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    // 请求失败
                }

                @Override
                public void requestSuccess(String result) {
                    Log.i("lesson",result);
                    if(result.equals("0")){
                        RxToast.error("直播异常！");
                    }else {
                        Intent intent = new Intent(OnelessActivity.this,GenseeliveActivity.class);
                        intent.putExtra("genseenumber",result);
                        // classId goes out as a String here and in types 3, 4 and 13, but as an
                        // int for type 14 and in the JavaScript bridge; receivers must read the
                        // matching type.
                        intent.putExtra("classId",mClassId+"");
                        startActivity(intent);
                    }
                }
            });

            break;
        case 3:
            Intent intent = new Intent(OnelessActivity.this,MuduwebviewActivity.class);
            intent.putExtra("title",mLessonList3.getClassName());
                    // Type 3 builds a watch link from videoUrl, while type 4 passes videoUrl
                    // unchanged.
                    intent.putExtra("url","http://mudu.tv/watch/"+mLessonList3.getVideoUrl());
            intent.putExtra("classId",mClassId+"");
            startActivity(intent);
            // The dialog is shown after startActivity and stays until onRestart dismisses it when
            // the user returns to this screen.
            mRxDialogLoading = new RxDialogLoading(this);
            mRxDialogLoading.getTextView().setText("跳转中...");
            mRxDialogLoading.show();
            break;
        case 4:
            Intent intent2 = new Intent(OnelessActivity.this,MuduwebviewActivity.class);
            intent2.putExtra("title",mLessonList3.getClassName());
                    intent2.putExtra("url",mLessonList3.getVideoUrl());
            intent2.putExtra("classId",mClassId+"");
            startActivity(intent2);
            mRxDialogLoading = new RxDialogLoading(this);
            mRxDialogLoading.getTextView().setText("跳转中...");
            mRxDialogLoading.show();
            break;
        case 13:
                    /*穆读视频--跳转视频页面*/
            Intent intent4 = new Intent(OnelessActivity.this,MuduvideoActivity.class);
            intent4.putExtra("title",mLessonList3.getClassName());
                    // Type 13 builds a video link from videoUrl with /origin appended.
                    intent4.putExtra("url","http://mudu.tv/show/videolink/"+mLessonList3.getVideoUrl()+"/origin");
            intent4.putExtra("classId",mClassId+"");
            startActivity(intent4);
            mRxDialogLoading = new RxDialogLoading(this);
            mRxDialogLoading.getTextView().setText("跳转中...");
            mRxDialogLoading.show();
            break;
        case 14:

            // Type 14 wraps the lesson as a single-episode list with episode id 0 and zsplayurl as
            // play code; the ArrayList travels through the Serializable putExtra overload.
            ArrayList<GSPlayerEpisodeBean> list = new ArrayList<>();
            GSPlayerEpisodeBean gsPlayerEpisodeBean = new GSPlayerEpisodeBean();
            gsPlayerEpisodeBean.setmEpisodeID(0);
            gsPlayerEpisodeBean.setmPlayCode(mLessonList3.getZsplayurl());
            gsPlayerEpisodeBean.setmTitle(mLessonList3.getClassName());
            gsPlayerEpisodeBean.setId(mLessonList3.getId());
            list.add(gsPlayerEpisodeBean);
            Intent intent5 = new Intent(getApplicationContext()/* 上下文 */,
                    OneCamplessgenseevideoActivity.class/* 希望链接到目标 */);
            intent5.putExtra("id",mClassId);
            intent5.putExtra("episodeList",list);
            // 页面跳转 (带数据)
            Log.e("lessonvideo",(mLessonList3.getVideoUrl()+"-------"+mLessonList3.getClassName()+"========"+mLessonList3.getId()+"-------"+ mClassId));
            startActivity(intent5);

            break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Dismisses the jump dialog from GoLiveRoom; the field is null when no player has been
        // opened yet.
        if(mRxDialogLoading!=null){
            mRxDialogLoading.dismiss();
        }
    }
    private void initTab() {
        mInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);

        TabLess tab1 = new TabLess("课程详情", Less1Fragment.class);
        TabLess tab2 = new TabLess("TA的课程", Less2Fragment.class);
        mTabs.add(tab1);
        mTabs.add(tab2);
        for (int i = 0; i < mTabs.size(); i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabs.get(i).getTitle());
            tabSpec.setIndicator(buildIndicator(mTabs.get(i)));
            mTabHost.addTab(tabSpec, mTabs.get(i).getFragment(), null);
        }

    }

    private View buildIndicator(TabLess tab) {
        View view = mInflater.inflate(R.layout.tabless, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_indicator);
        textView.setText(tab.getTitle());
        return view;
    }

    /**
     * Bridge object the page calls as question; only methods annotated with JavascriptInterface
     * are reachable from JavaScript on current Android versions.
     */
    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(String classId, String uid) {
            // Opens the video screen for the lesson the page names; classId must be numeric text,
            // otherwise Integer.parseInt throws NumberFormatException.
            Intent intent = new Intent(OnelessActivity.this,OnelessvideoActivity.class);
            intent.putExtra("classId",Integer.parseInt(classId));
            intent.putExtra("uid",uid);
            startActivity(intent);
        }
    }
}
