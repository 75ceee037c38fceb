/*
 * Builds the course home screen. When the view is created, it binds every widget and then fires
 * independent asynchronous requests. These fill a live-lesson pager and grid, a series grid, seven
 * category grids, the camp and training lists, a paged mixed course list and the message dot. Each
 * loader parses its JSON with Gson, then either installs a fresh adapter or fills a list already
 * held by an adapter, and it hides its section when the result is empty. A widget must be looked
 * up before the loader that writes to it runs, because the callbacks assign to those fields
 * directly. The live pager and the live grid share the start-time labelling in getLiveTimeText,
 * and taps go through inline listeners or the id switch in onClick.
 */
package com.example.yujian.myapplication.Fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.example.yujian.myapplication.Activity.LivelistActivity;
import com.example.yujian.myapplication.Activity.MainActivity;
import com.example.yujian.myapplication.Activity.NewStudyOpenclassActivity;
import com.example.yujian.myapplication.Activity.NewStudySeriesActivity;
import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.Activity.OnepxinfoActivity;
import com.example.yujian.myapplication.Activity.OneseriesinfoActivity;
import com.example.yujian.myapplication.Activity.PxlistActivity;
import com.example.yujian.myapplication.Activity.SearchcommonnewActivity;
import com.example.yujian.myapplication.Activity.StudyvipActivity;
import com.example.yujian.myapplication.Activity.TestActivity;
import com.example.yujian.myapplication.Activity.Videolist2Activity;
import com.example.yujian.myapplication.Activity.camp.CampWebPayActivity;
import com.example.yujian.myapplication.Activity.camp.CamplistActivity;
import com.example.yujian.myapplication.Adapter.HomeseriesAdapter;
import com.example.yujian.myapplication.Adapter.PxlistAdapter;
import com.example.yujian.myapplication.Adapter.StudycampAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.AllClassBean;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.BaseVariousRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.IconImageView;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.example.yujian.myapplication.utils.ScaleAlphaPageTransformer;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements View.OnClickListener so that the more links and category tiles registered with this
 * in onCreateView all share one id-based switch.
 */
public class UserFragment extends BaseNormalFragment implements View.OnClickListener {

    private ArrayList<Object> Urls;
    private ViewPager mViewPager;

    /**
     * Holds only the items from the most recent all-class response, so after a load-more it
     * contains just that page, not the accumulated list.
     */
    private List<AllClassBean> mAllClassBean;
    /**
     * The list the grid span lookup reads. It is first set to page one, then to whatever list the
     * adapter passes to bindItem, so appended items also get the right span.
     */
    private List<AllClassBean> mAllClassList1;
    private RecyclerView mAllClassList;
      private BaseVariousRecycleviewAdapter mAllClassAdapter;

    /**
     * Installed version name and code, filled by checkUpdate. The code is compared with the number
     * the server returns.
     */
    private String version;
    private int mVersionCode;

    private SmartRefreshLayout mClassRefresh;
    /**
     * Pull container for the all-class list. Refresh reloads page one, and load-more requests the
     * next page.
     */
    private RefreshLayout mRefreshLayout;
    private UserFragment mUserFragment;
    private UserBean userinfo;

    /**
     * Reads the installed versionCode, then asks the server for the latest code as a plain integer
     * string. When the server number is larger, it shows a two-button prompt. Integer.parseInt
     * throws NumberFormatException inside the callback if the body is not a number.
     */
    private void checkUpdate() {
        Log.i("home111","&&^*^^%&^%$^$%^%$^");
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = info.versionName;
        mVersionCode = info.versionCode;
        OkHttp.getAsync("http://api.appserver.example/Checkupdate/index", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("home111","&&^*^^%&^%$^$%^%$^");
                int versionCode = Integer.parseInt(result);

                Log.i("home",versionCode+"====="+mVersionCode);
                // Example: installed code 12 and server body "13" shows the prompt; a server body
                // of "12" or lower shows nothing.
                if (versionCode > mVersionCode) {
                    final RxDialogSureCancel dialog = new RxDialogSureCancel(getContext(), false, new DialogInterface.OnCancelListener(){
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    dialog.getTitleView().setText("更新");
                    dialog.getContentView().setText("发现新版本，是否更新？");
                    // The labels are crossed with the view names. The sure view carries the cancel
                    // text and exits the app. The cancel view, labelled for upgrading below,
                    // starts the download.
                    dialog.getSureView().setText("取消");
                    dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores "1" under cancelUpdate; onCreateView reads the same key back.
                            RxSPTool.putContent(getContext(), "cancelUpdate", "1");
                            dialog.cancel();

                            RxToast.info("正在下载更新...");
                            DownloadManager downloadManager = null;
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://api.appserver.example/app/classapp.apk"));
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setTitle("课堂通升级");
                            request.setDescription("课堂通升级");
                            // The APK is saved as classapp.apk in the app's external downloads
                            // directory, and the system notification stays visible after
                            // completion.
                            request.setDestinationUri(Uri.fromFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"classapp.apk")));
                            downloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            // The enqueue id is stored under plato in the downloadplato
                            // preferences so this download can be looked up again by id. commit
                            // writes the value synchronously.
                            final long reference = downloadManager.enqueue(request);
                            SharedPreferences share=getActivity().getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
                            share.edit().putLong("plato",reference).commit();

                        }
                    });
                    dialog.getCancelView().setText("升级");
                    dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // This button closes the dialog and then exits the whole app through
                            // RxActivityTool.AppExit.
                            RxActivityTool.AppExit(getContext());
                        }
                    });
                    dialog.show();

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Classifies a start time in milliseconds against the local calendar day and returns a label
     * with its color, or null when no case matches. It anchors on the midnight two days ahead,
     * then steps back one and two days to get the midnights of tomorrow and today.
     */
    private LiveTimeBean getLiveTimeText(long startTime) {
        Log.i("home", startTime + "");

        Calendar calendar;
        Date date = new Date();
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example: at 10:00 on day D, the anchor is 00:00 on D+2, today is 00:00 on D and tomorrow
        // is 00:00 on D+1. The product 2*86,400,000 fits in an int without overflow.
        calendar.add(Calendar.DATE, 2);
        date = calendar.getTime();
        final long today = date.getTime() - 2 * 60 * 60 * 24 * 1000;
        final long tomorrow = date.getTime() - 60 * 60 * 24 * 1000;
        final long dayAfterTomorrow = date.getTime();
        final long end = date.getTime();
        LiveTimeBean liveTimeBean = new LiveTimeBean();
        // Any start that has already passed and falls before tomorrow's midnight counts as live,
        // so a lesson that began on an earlier day also shows the red live label. Example: start D
        // 09:00 with now D 10:00 gives live.
        if (RxTimeTool.getCurTimeMills() > startTime && startTime < tomorrow) {
            liveTimeBean.color = getResources().getColor(R.color.red);
            liveTimeBean.text = "正在直播中";
            return liveTimeBean;
        }
        // A future start before tonight's midnight, for example D 15:30, gives the today label
        // with 15:30. The first test holds for any current clock, because today is this day's
        // midnight.
        if (RxTimeTool.getCurTimeMills() > today && startTime > RxTimeTool.getCurTimeMills() && startTime < tomorrow) {
            liveTimeBean.color = getResources().getColor(R.color.orange1);
            liveTimeBean.text = "将于今天 " + RxTimeTool.milliseconds2String(startTime, new SimpleDateFormat("HH:mm")) + " 开始";
            return liveTimeBean;
        }
        // A start from D+1 00:00 up to, but not including, D+2 00:00 gives the tomorrow label with
        // its hour and minute.
        if (startTime >= tomorrow && startTime < dayAfterTomorrow) {
            liveTimeBean.color = getResources().getColor(R.color.orange1);
            liveTimeBean.text = "将于明天 " + RxTimeTool.milliseconds2String(startTime, new SimpleDateFormat("HH:mm")) + " 开始";
            return liveTimeBean;
        }
        // Any start from D+2 onward shows the month, day and time, for example 03-07 19:00.
        if (startTime >= dayAfterTomorrow) {
            liveTimeBean.color = getResources().getColor(R.color.orange1);
            liveTimeBean.text = "将于 " + RxTimeTool.milliseconds2String(startTime, new SimpleDateFormat("MM-dd HH:mm")) + " 开始";
            return liveTimeBean;
        }
        // Reached when startTime equals the clock reading, because every earlier start before
        // tomorrow and every later start is caught above. Callers must handle null.
        return null;
    }

    /**
     * Section and category entry tiles. Most route through onClick by view id, while the series,
     * live and video tiles get their own inline listeners.
     */
    private LinearLayout mLiveMore, mSeriesMore;
    private LinearLayout mLlYazhou, mLlXiufu, mLlZhengji, mLlZhongzhi, mLlGuanli, mLlQita,mLlpeixun, mLlseries, mLlLive,mLlVideo;

    private LinearLayout bannerRoot;

    private SliderLayout sliderShow;

    /**
     * Header under the live pager, updated from the first lesson on load and from the selected
     * page on every swipe.
     */
    private TextView mHomeLiveTitle, mHomeLiveStarttime;
    /**
     * mLiveRecyclerView shows live lessons. Each of the others receives one class type from
     * initAllSortData.
     */
    private RecyclerView mLiveRecyclerView, mGuanliRecyclerView, mGenguanRecyclerView, mZhongzhiRecyclerView, mKouneiRecyclerView, mYazhouRecyclerView, mXiufuRecyclerView, mQitaRecyclerView;

    private RecyclerView mSeriesRC;

    /**
     * Shared by initData and every initSortData callback, and overwritten by whichever response
     * arrives last. Each adapter keeps the list reference it was given.
     */
    private List<LessonList3> mLessonList3s = new ArrayList<>();

    /**
     * One Gson instance reused by the loaders that do not create their own.
     */
    private Gson gson = new Gson();
    /**
     * Last selected live page, restored without animation when the pager adapter is replaced.
     */
    private int currentPosition = 0;
    private MyImageAdapter mMyImageAdapter;

    private RelativeLayout rlSearch;

    private TextView mSearchTv;

    private View view;
    /**
     * These three views are shown or hidden together by initData, depending on whether any live
     * lesson came back.
     */
    private ImageView noLive;
    private LinearLayout liveInfo;
    private View line;

    /**
     * Inflates the layout, binds every widget and listener, then starts the loaders. Each loader
     * is called only after the views its callback touches are assigned; for example, initCampList
     * runs after mCampList and mCampContent are found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        mMessage = view.findViewById(R.id.notification_top_message);
        mViewPager = view.findViewById(R.id.view_pager_photo);
        mHomeLiveTitle = (TextView) view.findViewById(R.id.home_live_title);
        mHomeLiveStarttime = (TextView) view.findViewById(R.id.home_live_starttime);
        noLive = view.findViewById(R.id.iv_no_data);
        liveInfo = view.findViewById(R.id.layout_live_info);
        line = view.findViewById(R.id.view_line);

        ScaleAlphaPageTransformer transformer = new ScaleAlphaPageTransformer();

        // The pager shows its neighbours scaled and faded. An offscreen limit of 2 keeps two pages
        // built on each side of the current one, and the 5 px margin separates them.
        transformer.setType(true, true);
        mViewPager.setPageTransformer(true, transformer);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(5);

        mUserFragment = new UserFragment();
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        // Load-more advances the page and re-requests. finishLoadMore is called here at once,
        // before the response arrives, and the success handler calls it again.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                currentPage++;
                initAllClass();

                refreshlayout.finishLoadMore();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page one, which makes initAllClass rebuild the adapter and
                // the grid layout.
                currentPage = 1;
                initAllClass();
                refreshLayout.finishRefresh();
            }
        });

        mSearchTv = (TextView) view.findViewById(R.id.search_tv);
        // The search text and its container both open the same search screen with type "2".
        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchcommonnewActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        rlSearch = view.findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchcommonnewActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        mSeriesRC = view.findViewById(R.id.series);
        mLlYazhou = (LinearLayout) view.findViewById(R.id.ll_video2);
        mLlXiufu = (LinearLayout) view.findViewById(R.id.ll_video3);
        mLlZhengji = (LinearLayout) view.findViewById(R.id.ll_video4);
        mLlZhongzhi = (LinearLayout) view.findViewById(R.id.ll_video5);
        mLlGuanli = (LinearLayout) view.findViewById(R.id.ll_video6);
        mLlQita = (LinearLayout) view.findViewById(R.id.ll_video7);
        mLlpeixun = view.findViewById(R.id.ll_px);

        mLiveMore=(LinearLayout)view.findViewById(R.id.live_more);
        mSeriesMore=(LinearLayout)view.findViewById(R.id.series_more);
        mLiveMore.setOnClickListener(this);
        mSeriesMore.setOnClickListener(this);

        mLlYazhou.setOnClickListener(this);
        mLlXiufu.setOnClickListener(this);
        mLlZhengji.setOnClickListener(this);
        mLlZhongzhi.setOnClickListener(this);
        mLlGuanli.setOnClickListener(this);
        mLlQita.setOnClickListener(this);
        mLlpeixun.setOnClickListener(this);
        mLlseries = view.findViewById(R.id.ll_series);
        //系列课程
        mLlseries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TestActivity.class);
                startActivity(intent);
            }
        });
        mLlLive = view.findViewById(R.id.ll_live);
        //直播
        mLlLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live tile reopens MainActivity and asks for tab index 3 through the
                // currentItem extra.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("currentItem", 3);
                startActivity(intent);
            }
        });
        mLlVideo = view.findViewById(R.id.ll_video);
        //视频
        mLlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video tile opens the video list with type "3", a value the onClick switch
                // does not use.
                Intent intent = new Intent(getContext(), Videolist2Activity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });


        //顶部广告
        bannerRoot = view.findViewById(R.id.banner_root);
        // The banner container is hidden, but the SliderLayout is still created. onStop calls
        // stopAutoCycle on it without a null check, so removing this creation would make onStop
        // throw.
        bannerRoot.setVisibility(View.GONE);   //将广告去掉
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sliderShow = new SliderLayout(getContext());
        sliderShow.setLayoutParams(rl);
        sliderShow.requestLayout();

        //直播集合
        mLiveRecyclerView = (RecyclerView) view.findViewById(R.id.review_living);
        mXiufuRecyclerView = (RecyclerView) view.findViewById(R.id.xiufu_rc);
        mZhongzhiRecyclerView = (RecyclerView) view.findViewById(R.id.zhongzhi_rc);
        mKouneiRecyclerView = (RecyclerView) view.findViewById(R.id.kounei_rc);
        mGenguanRecyclerView = (RecyclerView) view.findViewById(R.id.genguan_rc);
        mYazhouRecyclerView = (RecyclerView) view.findViewById(R.id.yazhou_rc);
        mGuanliRecyclerView = (RecyclerView) view.findViewById(R.id.guanli_rc);
        mQitaRecyclerView = (RecyclerView) view.findViewById(R.id.qita_rc);
        // These three requests run in parallel. Both initData and initSortData assign
        // mLessonList3s, so its final value depends on response order.
        initData();
        initSeriesData();
        initAllSortData();

        // Reads the flag that the download button in checkUpdate writes.
        String cancelUpdate = RxSPTool.getContent(getContext(), "cancelUpdate");
        Log.i("home111", "11111111");
        if (cancelUpdate != null && !cancelUpdate.equals("")) {

        }
        // First message-dot check. onResume repeats it every time the fragment resumes.
        initMessage();
        mCampList = (RecyclerView) view.findViewById(R.id.study_camp_list);
        // Not focusable in touch mode, so touching the camp list does not move focus to it.
        mCampList.setFocusableInTouchMode(false);
        mCampList.requestFocus();
        mCampContent = (LinearLayout) view.findViewById(R.id.study_camp_content);
        mPxList = view.findViewById(R.id.study_px_list);
        mPxMore = view.findViewById(R.id.study_px_more);
        mPxMore.setOnClickListener(this);
        mPxContent = view.findViewById(R.id.study_px_content);
        initCampList();
        initPxList();
        //免费预约开班
        mOpenClass = view.findViewById(R.id.study_open_class);
        mOpenClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewStudyOpenclassActivity.class));
            }
        });
        mSeries = view.findViewById(R.id.study_series_btn);
        mSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewStudySeriesActivity.class));
            }
        });
        mCamp = view.findViewById(R.id.study_camp_listview);
        mCamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CamplistActivity.class));
            }
        });
        //训练营
        view.findViewById(R.id.study_camp_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CamplistActivity.class));
            }
        });
        //点击开启超级VIP
        ImageView view1 = view.findViewById(R.id.study_vip_enter);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StudyvipActivity.class));
            }
        });
        // Each tap re-requests the series list and installs a new adapter and layout manager.
        mSeriesChange = view.findViewById(R.id.series_change);
        mSeriesChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSeriesData();
            }
        });
        // Each tap re-requests all seven category grids at once.
        mOpenChange = view.findViewById(R.id.open_change);
        mOpenChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAllSortData();
            }
        });

        mAllClassList = view.findViewById(R.id.allclass_list);
        // Placeholder linear layout; the page-one response replaces it with a two-column grid.
        // Nested scrolling is off so the list moves with the enclosing refresh layout instead of
        // scrolling itself.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mAllClassList.setLayoutManager(manager);
        mAllClassList.setNestedScrollingEnabled(false);
        initAllClass();
        return view;
    }

    /**
     * A value of 1 selects the index endpoint and rebuilds the list; any higher value selects
     * index2 and appends.
     */
    private int currentPage = 1;

    /**
     * Posts the stored device token under the key filename. The endpoint depends only on
     * currentPage, so pages 2, 3 and onward all send the same body to index2.
     */
    private void initAllClass() {
        Map<String,String> token = new HashMap<>();
         token.put("filename",RxSPTool.getContent(getActivity(),"device_token"));
         String url="";
        if(currentPage == 1){
             url = "http://api.appserver.example/Classlistindex/index";
        }else{
            url = "http://api.appserver.example/Classlistindex/index2";
        }
        OkHttp.postAsync(url, token, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.e("homeTag",result);
                Type type = new TypeToken<BaseinfoBean<AllClassBean>>() {
                }.getType();
                // The body must match BaseinfoBean with a listdata array; when listdata is null,
                // all UI work is skipped.
                BaseinfoBean baseinfoBean = gson.fromJson(result, type);
                 mAllClassBean = baseinfoBean.getListdata();
                if(mAllClassBean != null){
                    if(currentPage>1){
                        // An empty later page only closes the load-more indicator, and currentPage
                        // stays advanced.
                        if(mAllClassBean.size()==0){
                            mRefreshLayout.finishLoadMore();
                            return;
                        }
                        // The insert position is page size times page number: 10 items on page 2
                        // gives 20, and 10 items on page 3 gives 30.
                        int position = mAllClassBean.size() * currentPage;
                        mAllClassAdapter.addData(position, mAllClassBean);
                        mRefreshLayout.finishLoadMore();
                    }else{
                        // First page: keeps the list for the span lookup and builds a new adapter,
                        // replacing whatever was shown before.
                        mAllClassList1 = mAllClassBean;
                        mAllClassAdapter = new BaseVariousRecycleviewAdapter<AllClassBean>(getActivity(), mAllClassBean) {

                            @Override
                            protected void bindItem(BaseViewHolder holder, int position, List<AllClassBean> items) {
                                // Keeps the span lookup in step with the list the adapter is
                                // binding, including any items appended by later pages.
                                mAllClassList1 = items;
                                ((TextView) holder.getView(R.id.rcText)).setText(items.get(position).getClassName());
                                // The cover is loaded asynchronously through Picasso with a
                                // RoundTransform of 8.
                                Picasso.with(getContext()).load(items.get(position).getClasscover()).transform(new RoundTransform(8)).into((ImageView) holder.getView(R.id.teacher_img));
                                // View type 1 is a half-width course card. View types 2 and 3 are
                                // full-width priced items with a different click mapping.
                                if (items.get(position).getViewType() == 1) {
                                    ((TextView) holder.getView(R.id.class_type)).setText(items.get(position).getClassType());
                                    // A classPower of 2 shows the VIP badge; any other value hides
                                    // it, which resets recycled holders.
                                    if (items.get(position).getClassPower() == 2) {
                                        holder.getView(R.id.viplogo).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.viplogo).setVisibility(View.GONE);
                                    }
                                    holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Type 1 opens the single video lesson with classId
                                            // and uid, and type 2 opens the series detail with id.
                                            // Other types ignore the tap.
                                            if (items.get(position).getType() == 1) {
                                                Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
                                                intent.putExtra("classId", items.get(position).getId());
                                                intent.putExtra("uid", items.get(position).getUid());
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(intent);
                                            } else if (items.get(position).getType() == 2) {
                                                Intent intent = new Intent(getActivity(), OneseriesinfoActivity.class);
                                                intent.putExtra("id", items.get(position).getId());
                                                getActivity().startActivity(intent);
                                            }
                                        }
                                    });
                                } else if (items.get(position).getViewType() == 2 || items.get(position).getViewType() == 3) {
                                    // A type 4 item priced 0 shows a see-details label instead of
                                    // the yuan sign followed by 0.
                                    if (items.get(position).getType() == 4 && items.get(position).getStudymoney() == 0) {
                                        ((TextView) holder.getView(R.id.kqbit)).setText("价格见详情");
                                    } else {
                                        ((TextView) holder.getView(R.id.kqbit)).setText("￥ " + items.get(position).getStudymoney());
                                    }
                                    // Only view type 3 fills the date range, built from the begin
                                    // and end stamps in MM.dd-MM.dd form.
                                    if(items.get(position).getViewType() ==3){
                                        ((TextView) holder.getView(R.id.pxtime)).setText(TimeUtil.timeStamp2Date(items.get(position).getPXTimeBegin()+"","MM.dd")+"-"+TimeUtil.timeStamp2Date(items.get(position).getPXTimeEnd()+"","MM.dd"));
                                    }
                                    holder.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Type 3 opens the camp payment page with campid, and
                                            // type 4 opens the training detail with id. Other
                                            // types ignore the tap.
                                            if (items.get(position).getType() == 3) {
                                                Intent intent = new Intent(getActivity(), CampWebPayActivity.class);
                                                intent.putExtra("campid", items.get(position).getId());
                                                getActivity().startActivity(intent);
                                            } else if (items.get(position).getType() == 4) {
                                                Intent intent = new Intent(getActivity(), OnepxinfoActivity.class);
                                                intent.putExtra("id", items.get(position).getId());
                                                getActivity().startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        mAllClassList.setAdapter(mAllClassAdapter);
                        // Two columns: view type 1 takes one span and every other type takes both.
                        // For example, view types [1,1,2] put two cards side by side and the third
                        // on its own row. Before any list is set, every item takes one span.
                        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if(mAllClassList1!=null){
                                    if(mAllClassList1.get(position).getViewType() == 1){
                                        return 1;
                                    }else{
                                        return 2;
                                    }
                                }else{
                                    return 1;
                                }
                            }
                        });
                        mAllClassList.setLayoutManager(manager);
                    }

                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    private RecyclerView mCampList;
    private LinearLayout mCampContent;
    /**
     * Last parsed camp response, kept as a field.
     */
    private CampListModel campListModel;

    /**
     * Attaches an adapter over a local list immediately, then fills that same list from the camp
     * top-list response. The adapter sees the new items only through notifyDataSetChanged.
     */
    private void initCampList() {
        final List mList = new ArrayList<>();
        mCampList.setLayoutManager(new LinearLayoutManager(getContext()));
        mCampList.setNestedScrollingEnabled(false);
        // Vertical divider 2 dp thick in the line color between camp rows.
        mCampList.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 2),
                getContext().getResources().getColor(R.color.line)));
        final StudycampAdapter studycampAdapter = new StudycampAdapter(getActivity(), mList);
        mCampList.setAdapter(studycampAdapter);
        OkHttp.getAsync("http://api.appmirror.example/Selectclass/camptoplist", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Parses only bodies that contain the text message. Any other body leaves the list
                // empty and the section visible.
                if (result.contains("message")) {
                    campListModel = gson.fromJson(result, CampListModel.class);

                    mList.clear();
                    // An empty list hides the whole camp section. This method has no branch that
                    // shows it again.
                    if (campListModel.getListdata().size() <= 0) {
                        mCampContent.setVisibility(View.GONE);
                    } else {
                        mList.addAll(campListModel.getListdata());
                    }
                    studycampAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private RecyclerView mPxList;
    private LinearLayout mPxContent, mPxMore;

    /**
     * Same pattern as initCampList for the training list: an adapter over a local list is attached
     * first, then filled from a BaseinfoBean of PxlessonBean.
     */
    private void initPxList() {
        final List<PxlessonBean> mList = new ArrayList<>();
        mPxList.setLayoutManager(new LinearLayoutManager(getContext()));
        mPxList.setNestedScrollingEnabled(false);
        mPxList.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getContext(), 2),
                getContext().getResources().getColor(R.color.line)));
        final PxlistAdapter pxlistAdapter = new PxlistAdapter(getActivity(), mList);
        mPxList.setAdapter(pxlistAdapter);
        OkHttp.getAsync("http://px.appserver.example/index.php?s=/Headpage/Newclass/selectclasspxtoplist", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (result.contains("message")) {

                    Type type = new TypeToken<BaseinfoBean<PxlessonBean>>() {
                    }.getType();
                    BaseinfoBean baseinfoBean = gson.fromJson(result, type);
                    mList.clear();
                    // An empty training list hides the whole training section, including its more
                    // link.
                    if (baseinfoBean.getListdata().size() <= 0) {
                        mPxContent.setVisibility(View.GONE);
                    } else {
                        mList.addAll(baseinfoBean.getListdata());
                    }
                    pxlistAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    /**
     * The latest series list, replaced with a new list on each response rather than filled in
     * place.
     */
    private List<SerieslessBean> mList = new ArrayList<>();
    private RTextView mSeriesChange;
    private RTextView mOpenChange;
    private LinearLayout mOpenClass;
    private LinearLayout mSeries;
    private LinearLayout mCamp;

    /**
     * Fetches the series top list and, on every success, installs a fresh HomeseriesAdapter and a
     * two-column grid. Repeated calls from the change button therefore discard the previous
     * adapter.
     */
    private void initSeriesData() {
        OkHttp.getAsync("http://api.appserver.example/Serieslessontoplist/indexnew", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("home", "initSeriesData:" + result);
                Type type = new TypeToken<BaseinfoBean<SerieslessBean>>() {
                }.getType();
                BaseinfoBean baseinfoBean = gson.fromJson(result, type);
                mList = baseinfoBean.getListdata();
                mSeriesRC.setAdapter(new HomeseriesAdapter(getContext(), mList));
                // Vertical scrolling is disabled so the grid lays out every row and moves with the
                // page instead of scrolling on its own.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mSeriesRC.setLayoutManager(gridLayoutManager);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Class types 1, 7, 5, 3, 4, 8 and 11 go in order to the Xiufu, Zhongzhi, Kounei, Genguan,
     * Yazhou, Guanli and Qita grids. All seven use the same item layout and the same four view
     * ids.
     */
    private void initAllSortData() {
        initSortData(1, mXiufuRecyclerView, R.layout.homesortclass_item, new int[]{R.id.live_title, R.id.live_num, R.id.tea_pic, R.id.howkqbit});
        initSortData(7, mZhongzhiRecyclerView, R.layout.homesortclass_item, new int[]{R.id.live_title, R.id.live_num, R.id.tea_pic, R.id.howkqbit});
        int[] ints = new int[]{R.id.live_title, R.id.live_num, R.id.tea_pic, R.id.howkqbit};
        initSortData(5, mKouneiRecyclerView, R.layout.homesortclass_item, ints);
        initSortData(3, mGenguanRecyclerView, R.layout.homesortclass_item, ints);
        initSortData(4, mYazhouRecyclerView, R.layout.homesortclass_item, ints);
        initSortData(8, mGuanliRecyclerView, R.layout.homesortclass_item, ints);
        initSortData(11, mQitaRecyclerView, R.layout.homesortclass_item, ints);
    }

    /**
     * Requests the top list for one class type by appending it to the URL path. It then sets a
     * homeSortAdapter bound to layoutId and viewIds, plus a non-scrolling two-column grid, on the
     * given recycler view. The calls are independent, so the grids fill in whatever order the
     * responses arrive.
     */
    private void initSortData(int classType, final RecyclerView recyclerView, final int layoutId, final int[] viewIds) {
        OkHttp.getAsync("http://api.appmirror.example/Classlessontoplist/indexnew/classtype/" + classType, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("home", result);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType();
                BaseinfoBean baseinfoBean = gson.fromJson(result, type);
                // Overwrites the shared field; the adapter created next is handed this particular
                // list.
                mLessonList3s = baseinfoBean.getListdata();
                recyclerView.setAdapter(new homeSortAdapter(getContext(), mLessonList3s, layoutId, viewIds));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView.setLayoutManager(gridLayoutManager);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    //直播
    private void initData() {

        OkHttp.getAsync("http://api.appserver.example/Livelessontoplist", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Stops when the fragment is detached, because getResources and getContext below
                // need an attached fragment.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType();
                BaseinfoBean baseinfoBean = gson.fromJson(result, type);
                // An empty list, detected by its printed form [], shows the no-data image and
                // hides the info block, the more link and the divider.
                if(baseinfoBean.getListdata().toString().equals("[]")){
                    noLive.setVisibility(View.VISIBLE);
                    liveInfo.setVisibility(View.GONE);
                    mLiveMore.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }else{
                    noLive.setVisibility(View.GONE);
                    liveInfo.setVisibility(View.VISIBLE);
                    mLiveMore.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
                mLessonList3s = baseinfoBean.getListdata();
                // A final local copy captured by the page listener, so later writes to
                // mLessonList3s by initSortData do not change which lesson a page maps to.
                final List<LessonList3> lessons = baseinfoBean.getListdata();

                if (!mLessonList3s.isEmpty()) {
                    mHomeLiveTitle.setText(mLessonList3s.get(0).getClassName());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                    // getStartTime is in seconds, and new Date(x).getTime() returns x, so
                    // multiplying by 1000 gives milliseconds; for example, 3600 seconds becomes
                    // 3,600,000 ms.
                    Date date = new Date(mLessonList3s.get(0).getStartTime());
                    LiveTimeBean liveTimeBean = getLiveTimeText(date.getTime() * 1000);
                    if (liveTimeBean != null) {
                        mHomeLiveStarttime.setTextColor(liveTimeBean.color);
                        mHomeLiveStarttime.setText(liveTimeBean.text);
                    }
                }
                // A fresh adapter on each load. currentPosition restores the last selected page
                // without animation.
                mMyImageAdapter = new MyImageAdapter(mLessonList3s, getActivity());
                mViewPager.setAdapter(mMyImageAdapter);
                mViewPager.setCurrentItem(currentPosition, false);
                // onPageSelected keeps currentPosition and the header label in step with the
                // pager; onPageScrolled only delegates.
                mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        currentPosition = position;
                        mHomeLiveTitle.setText(lessons.get(position).getClassName());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                        Date date = new Date(lessons.get(position).getStartTime());
                        LiveTimeBean liveTimeBean = getLiveTimeText(date.getTime() * 1000);
                        if (liveTimeBean != null) {
                            mHomeLiveStarttime.setTextColor(liveTimeBean.color);
                            mHomeLiveStarttime.setText(liveTimeBean.text);
                        }
                    }
                });
                mLiveRecyclerView.setAdapter(new homeAdapter(getContext(), mLessonList3s));

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                // The first live item spans both columns and the rest take one each, so the rows
                // are 0, then 1 and 2, then 3 and 4.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? 2 : 1;
                    }
                });
                mLiveRecyclerView.setLayoutManager(gridLayoutManager);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });


    }

    private NotificationDao mNotificationDao;

    /**
     * Message icon whose red dot initMessage turns on or off.
     */
    private MessageTapVIew mMessage;

    /**
     * Decides whether the message dot shows. It checks the local notification tables first, and
     * only when nothing unread is stored does it ask the server. An empty userinfo string selects
     * the not-logged-in path.
     */
    private void initMessage() {
        Log.i("homeTag","11111");
        mMessage.setShowCircle(false);
        mNotificationDao = new NotificationDao(getActivity());
        String userinfo1 = RxSPTool.getContent(getContext(), "userinfo");
        if (userinfo1.equals("")) {
            /*
            1.如果消息总表中 有未读小红点的话 直接 显示小红点
            2.如果消息总表中没有小红点
                        2.1 如果最新的条目为空  直接显示没有
                        2.2 如果最新的条目不为空
                                直接请求数据 和最新的数据来进行比较是否有小红点
            3.如果登陆
                                直接请求数据 和最新的数据来进行比较是否有小红点
             */
            boolean havingNoReadWithoutLogin = mNotificationDao.isHavingNoReadWithoutLogin();
            if (havingNoReadWithoutLogin) {
                mMessage.setShowCircle(true);
                return;
            }


            // The newest ten stored notifications from page 1. The server reply is compared
            // against the puttime of the first entry.
            final List<NotificationInfoBean> notifications = mNotificationDao.selectAll(1, 10);


            Map<String, String> map = new HashMap<>(1);
            // The anonymous request sends an empty code.
            map.put("code", "");
            OkHttp.postAsync("http://api.appserver.example/Toaddmessage/togetclassmessage/pageno/1", map, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Type type = new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                    }.getType();
                    BaseinfoBean baseinfoBean = gson.fromJson(result, type);

                    // With no local history, the dot simply follows whether the server returned
                    // any item.
                    if (notifications == null && baseinfoBean.getListdata().size() > 0) {
                        mMessage.setShowCircle(true);

                    }

                    if (notifications == null && baseinfoBean.getListdata().size() <= 0) {
                        mMessage.setShowCircle(false);

                    }
                    // With local history, any server item newer than the first stored entry turns
                    // on the dot and ends the check. For example, stored 100 and server [90, 120]
                    // shows the dot at 120.
                    if (notifications != null && baseinfoBean.getListdata().size() > 0) {
                        for (NotificationInfoBean notificationInfoBean : (List<NotificationInfoBean>) baseinfoBean.getListdata()) {
                            if (notificationInfoBean.getPuttime() > notifications.get(0).getPuttime()) {
                                mMessage.setShowCircle(true);
                                return;
                            }
                        }
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
            // Keeps the logged-in path below from running for anonymous users.
            return;
        }
        // The logged-in path parses the stored UserBean for its uid and authcode.
        userinfo = gson.fromJson(userinfo1, UserBean.class);
        // 第一步 读取本地的总表已读未读状态
        boolean isHavingNoRead = mNotificationDao.isHavingNoRead(userinfo.getUid());
        // 如果有未读
        if (isHavingNoRead) {
            mMessage.setShowCircle(true);
            return;
        }
        // Cleared first, so a dot from an earlier check stays off unless the server reports
        // something.
        mMessage.setShowCircle(false);
        // 如果无未读
        Map<String, String> map = new HashMap<>(1);
        map.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("https://api.appserver.example/Toaddmessage/messageisread", map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // 检查result 是否返回1
                if (result.equals("1")) {
                    // Only the exact body "1" turns on the dot; any other reply leaves it off.
                    mMessage.setShowCircle(true);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });


    }

    /**
     * Recomputes the message dot every time the fragment resumes and restarts the slider cycle
     * when the slider exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        initMessage();
        if (sliderShow != null) {
            sliderShow.startAutoCycle();
        }


    }

    /**
     * sliderShow is assigned in onCreateView, so this call relies on the view having been created.
     */
    @Override
    public void onStop() {
        sliderShow.stopAutoCycle();
        super.onStop();
    }

    /**
     * Pager adapter that builds one rounded cover image per live lesson on demand and removes it
     * on destroy. The returned view itself serves as the page key.
     */
    private class MyImageAdapter extends PagerAdapter {

        private FragmentActivity activity;
        private List<LessonList3> lessons;

        public MyImageAdapter(List<LessonList3> lessons, FragmentActivity activity) {
            this.lessons = lessons;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return lessons != null ? lessons.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The cover path is switched to its big variant: every ad/ in it becomes ad/big_, so
            // /ad/x.jpg becomes /ad/big_x.jpg, and the image host is then prefixed.
            String url = "https://x.appserver.example" + lessons.get(position).getClasscover().replace("ad/", "ad/big_");

            IconImageView photoView = new IconImageView(activity);
            Date date = new Date(lessons.get(position).getStartTime());
            // The overlay text comes from getLiveTimeText after the same seconds-to-milliseconds
            // conversion as the header.
            LiveTimeBean liveTimeBean = getLiveTimeText(date.getTime() * 1000);
            photoView.setmText(liveTimeBean.text);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(activity).load(url).placeholder(R.mipmap.demo2).transform(new RoundTransform(10)).into(photoView);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the lesson screen with the uid and classId of this page's
                    // lesson.
                    Intent intent = new Intent(activity, OnelessActivity.class);
                    intent.putExtra("uid", lessons.get(position).getUid());
                    intent.putExtra("classId", lessons.get(position).getId());
                    activity.startActivity(intent);
                }
            });
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Result of getLiveTimeText: the display text and an already resolved color int.
     */
    private class LiveTimeBean {
        String text;
        int color;
    }

    /**
     * Routes the views registered with this listener by id; study_px_more and ll_px share one
     * branch. The category tiles all open the same video list, differing only in the type strings
     * 4, 1, 5, 7, 8 and 20.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.series_more:
                Intent intent6 = new Intent(getContext(), NewStudySeriesActivity.class);
                startActivity(intent6);
                break;
            case R.id.live_more:
                Intent intent7 = new Intent(getContext(), LivelistActivity.class);
                startActivity(intent7);
                break;
            case R.id.study_px_more:
            case R.id.ll_px:
                Intent intent8 = new Intent(getContext(), PxlistActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_video2:
                Intent intent = new Intent(getContext(), Videolist2Activity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.ll_video3:
                Intent intent2 = new Intent(getContext(), Videolist2Activity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;
            case R.id.ll_video4:
                Intent intent3 = new Intent(getContext(), Videolist2Activity.class);
                intent3.putExtra("type", "5");
                startActivity(intent3);
                break;
            case R.id.ll_video5:
                Intent intent4 = new Intent(getContext(), Videolist2Activity.class);
                intent4.putExtra("type", "7");
                startActivity(intent4);
                break;
            case R.id.ll_video6:
                Intent intent1 = new Intent(getContext(), Videolist2Activity.class);
                intent1.putExtra("type", "8");
                startActivity(intent1);
                break;
            case R.id.ll_video7:
                Intent intent5 = new Intent(getContext(), Videolist2Activity.class);
                intent5.putExtra("type", "20");
                startActivity(intent5);
                break;
        }
    }
}
