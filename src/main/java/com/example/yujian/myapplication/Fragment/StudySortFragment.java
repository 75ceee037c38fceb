/*
 * Shows one study category, picked by the "type" argument, and builds its sections. onCreateView
 * looks up every section view first, then fires asynchronous requests that fill them: a live
 * banner, a series grid, a category lesson grid, a camp list and a training list. Each callback
 * writes straight into views that onCreateView has already found, so the lookups must come before
 * the matching init call. The "more" rows open list screens and pass a tab position that mSortArr
 * maps from the category type. The live banner and the lesson grid both write to mLessonList3s,
 * and whichever response arrives last is what the field holds.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.yujian.myapplication.Activity.NewStudyOpenclassActivity;
import com.example.yujian.myapplication.Activity.NewStudySeriesActivity;
import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.Activity.PxlistActivity;
import com.example.yujian.myapplication.Activity.Videolist2Activity;
import com.example.yujian.myapplication.Activity.camp.CamplistActivity;
import com.example.yujian.myapplication.Adapter.HomeseriesAdapter;
import com.example.yujian.myapplication.Adapter.PxlistAdapter;
import com.example.yujian.myapplication.Adapter.StudycampAdapter;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.IconImageView;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * A simple {@link Fragment} subclass.
 */
public class StudySortFragment extends BaseNormalFragment implements View.OnClickListener {


    private LinearLayout bannerRoot;
    private TextView mSearchTv;
    private View line;
    private int mSort;
    private UserBean userinfo;
    private UserFragment mUserFragment;
    private NotificationDao mNotificationDao;
    private MessageTapVIew mMessage;
    private int mVersionCode;
    private String version;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mLiveRecyclerView;
    private TextView mHomeLiveTitle;
    private TextView mHomeLiveStarttime;
    private ImageView noLive;
    private RecyclerView mSeriesRC;
    private RecyclerView mXiufuRecyclerView;
    private RecyclerView mZhongzhiRecyclerView;
    private RecyclerView mGenguanRecyclerView;
    private RecyclerView mKouneiRecyclerView;
    private RecyclerView mGuanliRecyclerView;
    private RecyclerView mYazhouRecyclerView;
    private RecyclerView mQitaRecyclerView;
    private LinearLayout mLlVideo;
    private LinearLayout mLlLive;
    private LinearLayout mLlseries;
    private LinearLayout mLlpeixun;
    private LinearLayout mLlXiufu;
    private LinearLayout mLlZhongzhi;
    private LinearLayout mLlZhengji;
    private LinearLayout mLlYazhou;
    private LinearLayout mLlGuanli;
    private LinearLayout mLlQita;
    private RecyclerView mPxList;
    private LinearLayout mLiveMore;
    private LinearLayout mSeriesMore;
    private LinearLayout mPxMore;
    private RecyclerView mCampList;
    private CampListModel campListModel;
    private LinearLayout mCampContent;
    private LinearLayout mPxContent;
    private LinearLayout mOpenMore;
    private LinearLayout liveInfo;
    private ViewPager mViewPager;
    private RelativeLayout rlSearch;

    /**
     * Shared by initData and initSortData. Each callback replaces the whole list, so its contents
     * depend on which response arrived last.
     */
    private List<LessonList3> mLessonList3s = new ArrayList<>();
    private List<SerieslessBean> mList = new ArrayList<>();
    private ArrayList<Object> Urls;
    private SliderLayout sliderShow;
    private MyImageAdapter mMyImageAdapter;

    private View view;
    /**
     * Shared parser used by the camp, training and series callbacks. initData and initSortData
     * create their own local Gson instead.
     */
    private Gson gson=new Gson();
    private int currentPosition=0;
    /**
     * Maps a category type to the tab index that the list screens receive as "position".
     * onCreateView fills it, for example type 5 → 1 and type 11 → 6.
     */
    private HashMap<Integer ,Integer> mSortArr=new HashMap<>();
    public StudySortFragment() {
        // Required empty public constructor
    }

    // Returns null when the start time matches none of the live/upcoming ranges.
    private LiveTimeBean getLiveTimeText(long startTime) {
        // The start time arrives here in milliseconds. initData multiplies the server value by
        // 1000 before calling.
        Log.i("yj", "" + startTime);
        LiveTimeBean liveTimeBean = null;
        Date date = new Date();
        Calendar cala = new GregorianCalendar();
        cala.setTime(date);
        // Truncates the current time to local midnight so that the day boundaries below fall on
        // whole days.
        cala.set(Calendar.HOUR_OF_DAY, 0);
        cala.set(Calendar.MINUTE, 0);
        cala.set(Calendar.SECOND, 0);
        cala.set(Calendar.MILLISECOND, 0);
        // Moves two days ahead, so d is midnight at the start of the day after tomorrow. The three
        // boundaries are then derived backwards from it.
        cala.add(Calendar.DAY_OF_MONTH, 2);
        Date d = cala.getTime();
        // 24*60*60*1000*2 is 172,800,000, which still fits in an int. So todaStartTime is today's
        // midnight and tomorrowStartTime is tomorrow's midnight.
        long todaStartTime = d.getTime() - 24 * 60 * 60 * 1000 * 2;
        long tomorrowStartTime = d.getTime() - 24 * 60 * 60 * 1000;
        long dayAfterTomorrowStartTime = d.getTime();
        long nextStartTime = d.getTime();
        liveTimeBean = new LiveTimeBean();

        // Any start time already in the past and before tomorrow counts as live, including one
        // from days ago. For example, with now at 10:00 a start of 09:00 today lands here and is
        // shown in red.
        if (RxTimeTool.getCurTimeMills() > startTime && startTime < tomorrowStartTime) {
            liveTimeBean.labelColor = getResources().getColor(R.color.red);
            liveTimeBean.labelText = "正在直播中";
        } else if (RxTimeTool.getCurTimeMills() > todaStartTime && startTime > RxTimeTool.getCurTimeMills() && startTime < tomorrowStartTime) {
            // Reached for a start later today: now 10:00 and start 14:00 gives the label "today
            // 14:00" in orange. A start exactly equal to now matches neither this branch nor the
            // one above.
            liveTimeBean.labelColor = getResources().getColor(R.color.orange1);
            liveTimeBean.labelText = "将于今天 " + RxTimeTool.milliseconds2String(startTime, new SimpleDateFormat("HH:mm")) + " 开始";
        } else if (startTime >= tomorrowStartTime && startTime < dayAfterTomorrowStartTime) {
            // From tomorrow's midnight (inclusive) up to the day after tomorrow (exclusive), the
            // label gives the time of day only.
            liveTimeBean.labelColor = getResources().getColor(R.color.orange1);
            liveTimeBean.labelText = "将于明天 " + RxTimeTool.milliseconds2String(startTime, new SimpleDateFormat("HH:mm")) + " 开始";
        } else if (startTime >= dayAfterTomorrowStartTime) {
            // Anything two or more days ahead also shows the month and day, in the form MM-dd
            // HH:mm.
            liveTimeBean.labelColor = getResources().getColor(R.color.orange1);
            liveTimeBean.labelText = "将于 " + RxTimeTool.milliseconds2String(startTime, new SimpleDateFormat("MM-dd HH:mm")) + " 开始";
        } else {
            // Discards the bean allocated above, so callers must check for null before reading
            // labelColor or labelText.
            liveTimeBean = null;
        }
        return liveTimeBean;
    }

    /**
     * Pairs a resolved color value (not a resource id) with the label text that initData applies
     * to the start-time TextView.
     */
    private class LiveTimeBean {
        int labelColor;
        String labelText;

    }


    /**
     * Sets up the camp list with an empty backing list and adapter, then fills that same list when
     * the camp request for mSort answers.
     */
    private void initCampList() {
        // The adapter keeps this list. The callback clears and refills it in place and then calls
        // notifyDataSetChanged instead of setting a new adapter.
        List<CampListModel.ListdataBean> items = new ArrayList<>();
        mCampList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the list scrolls with the outer page instead of on its
        // own.
        mCampList.setNestedScrollingEnabled(false);

        mCampList.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(getContext(), 2), getContext().getResources().getColor(R.color.line)));
        StudycampAdapter campAdapter = new StudycampAdapter(getActivity(), items);

        mCampList.setAdapter(campAdapter);
        OkHttp.getAsync("http://api.course-cn.example/Selectclass/camptoplisttype/type/" + mSort, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // Bodies without "message" are ignored and the list stays empty. Failures are
                // ignored as well.
                if (result.contains("message")) {

                    campListModel = gson.fromJson(result, CampListModel.class);
                    items.clear();
                    // An empty result hides the whole camp section. Nothing in this class makes it
                    // visible again.
                    if (campListModel.getListdata().size() <= 0) {
                        mCampContent.setVisibility(View.GONE);
                    } else {
                        items.addAll(campListModel.getListdata());
                    }
                    campAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Loads the live lessons, toggles the live banner or the no-live image, and puts the first
     * lesson's title and start label into the banner.
     */
    private void initData() {
        OkHttp.getAsync("http://api.course.example/Livelessontoplist", new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络请求失败！");
            }

            @Override
            public void requestSuccess(String result) {
                // The page may have been left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType();
                BaseinfoBean<LessonList3> mBaseinfoBean = gson.fromJson(result, type);

                // An empty list prints as "[]", so this branch covers an empty result. It hides
                // the banner, its "more" row and the divider, and shows the placeholder image.
                if (mBaseinfoBean.getListdata().toString().equals("[]")){
                    noLive.setVisibility(View.VISIBLE);
                    liveInfo.setVisibility(View.GONE);
                    mLiveMore.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);

                }
                else {
                    noLive.setVisibility(View.GONE);
                    liveInfo.setVisibility(View.VISIBLE);
                    mLiveMore.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);

                }


                mLessonList3s = mBaseinfoBean.getListdata();
                // The visibility is already set for an empty result. Returning here skips indexing
                // element 0 of an empty list.
                if (mLessonList3s.isEmpty()) {
                    return;
                }

                mHomeLiveTitle.setText(mLessonList3s.get(0).getClassName());

                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                Date startDate = new Date(mLessonList3s.get(0).getStartTime());
                // The server start time is multiplied by 1000, which treats it as seconds:
                // 1,700,000,000 becomes 1,700,000,000,000 ms. The Date round trip leaves the value
                // unchanged.
                LiveTimeBean liveTimeBean = getLiveTimeText(startDate.getTime() * 1000);
                // When no label matches, the start-time view keeps its previous text and color.
                if (liveTimeBean != null) {
                    mHomeLiveStarttime.setTextColor(liveTimeBean.labelColor);
                    mHomeLiveStarttime.setText(liveTimeBean.labelText);
                }


            }
        });

    }


    /**
     * Same pattern as initCampList, but for training courses of category mSort. The adapter keeps
     * pxlessonBeans, which the callback refills in place.
     */
    private void initPxList() {
        List<PxlessonBean> pxlessonBeans = new ArrayList<>();
        mPxList.setLayoutManager(new LinearLayoutManager(getContext()));
        mPxList.setNestedScrollingEnabled(false);

        mPxList.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(getContext(), 2), getContext().getResources().getColor(R.color.line)));
        PxlistAdapter pxlistAdapter = new PxlistAdapter(getActivity(), pxlessonBeans);
        mPxList.setAdapter(pxlistAdapter);
        OkHttp.getAsync("http://px.course.example/index.php?s=/Headpage/Newclass/selectclasspxtoplisttype/type/" + mSort, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {


                // Only responses that contain "message" are parsed. Failures leave the list empty.
                if (result.contains("message")) {
                    Type type = new TypeToken<BaseinfoBean<PxlessonBean>>() {
                    }.getType();
                    BaseinfoBean<PxlessonBean> baseinfoBean = gson.fromJson(result, type);

                    pxlessonBeans.clear();
                    // An empty result hides the training section, including its "more" row, for
                    // the life of this view.
                    if (baseinfoBean.getListdata().size() <= 0) {
                        mPxContent.setVisibility(View.GONE);
                    } else {
                        pxlessonBeans.addAll(baseinfoBean.getListdata());
                    }



                    pxlistAdapter.notifyDataSetChanged();

                }

            }
        });
    }

    /**
     * Loads the series lessons for mSort. Each response installs a new adapter and a fresh layout
     * manager instead of updating the existing ones.
     */
    private void initSeriesData() {
        OkHttp.getAsync("http://api.course.example/Serieslessontoplist/indexbytype/type/" + mSort, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", "initSeriesData:" + result);
                Type type = new TypeToken<BaseinfoBean<SerieslessBean>>() {
                }.getType();
                BaseinfoBean<SerieslessBean> mBaseinfoBean = gson.fromJson(result, type);
                mList = mBaseinfoBean.getListdata();
                mSeriesRC.setAdapter(new HomeseriesAdapter(getContext(), mList));
                // A two-column grid with vertical scrolling turned off, so every item is laid out
                // and the enclosing page does the scrolling.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };


                mSeriesRC.setLayoutManager(gridLayoutManager);
            }
        });

    }

    /**
     * classType picks the server category. layoutId and viewIds (the item layout and its view ids)
     * are handed to the item adapter unchanged.
     */
    private void initSortData(int classType, final RecyclerView recyclerView, final int layoutId, final int[] viewIds) {
        // Fetches the lessons for classType and shows them in recyclerView. layoutId and viewIds
        // are passed to homeSortAdapter unchanged.
        OkHttp.getAsync("http://api.course.example/Classlessontoplist/indexbytime/classtype/" + classType, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                Log.i("yj", result);


                Gson gson = new Gson();
                Type type = new TypeToken<BaseinfoBean<LessonList3>>() {
                }.getType();
                BaseinfoBean<LessonList3> mBaseinfoBean = gson.fromJson(result, type);
                // This overwrites the field that initData also sets. The adapter below receives
                // this response's list.
                mLessonList3s = mBaseinfoBean.getListdata();
                recyclerView.setAdapter(new homeSortAdapter(getContext(), mLessonList3s, layoutId, viewIds));
                // Another non-scrolling two-column grid, so the outer page scrolls the whole
                // category.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                recyclerView.setLayoutManager(gridLayoutManager);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Requires an arguments Bundle. getArguments() must be non-null, and a missing "type" reads as
     * 0, which has no entry in mSortArr.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sort_study, container, false);
        mSort = getArguments().getInt("type");
        // The keys are the category types used in the request URLs. The values are the tab indexes
        // passed on as "position".
        mSortArr.put(1, 0);
        mSortArr.put(5, 1);
        mSortArr.put(3, 2);
        mSortArr.put(4, 3);
        mSortArr.put(7, 4);
        mSortArr.put(8, 5);
        mSortArr.put(11, 6);

        mHomeLiveTitle = (TextView) view.findViewById(R.id.home_live_title);
        mHomeLiveStarttime = (TextView) view.findViewById(R.id.home_live_starttime);
        noLive = (ImageView) view.findViewById(R.id.iv_no_data);
        liveInfo=(LinearLayout)view.findViewById(R.id.layout_live_info);
        mLiveMore = (LinearLayout) view.findViewById(R.id.live_more);
        mLiveMore.setOnClickListener(this);

        line = (View) view.findViewById(R.id.view_line);
        mUserFragment = new UserFragment();
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull to refresh only closes the indicator after 1000 ms. It does not reload any section.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
            }
        });

        mSeriesRC = (RecyclerView) view.findViewById(R.id.series);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Created here so that onResume and onStop always have an instance. onStop calls it
        // without a null check.
        sliderShow = new SliderLayout(getContext());
        sliderShow.setLayoutParams(params2);
        sliderShow.requestLayout();

        mLiveRecyclerView = (RecyclerView) view.findViewById(R.id.review_living);
        mXiufuRecyclerView = (RecyclerView) view.findViewById(R.id.xiufu_rc);


        // These requests answer asynchronously. Their callbacks rely on the views found above and
        // on mSort already being read.
        initData();
        initSeriesData();
        // The lesson grid uses the same category type, mSort, as its classtype.
        initSortData(mSort, mXiufuRecyclerView, R.layout.homesortclass_item, new int[]{R.id.live_title, R.id.live_num, R.id.tea_pic, R.id.howkqbit});


        String flag = RxSPTool.getContent(getContext(), "cancelUpdate");
        Log.i("yj111", "11111111");
        if (flag != null && !flag.equals("")) {


        }
        initMessage();

        mCampList = (RecyclerView) view.findViewById(R.id.study_camp_list);
        mCampContent = (LinearLayout) view.findViewById(R.id.study_camp_content);
        // Must follow the lookups of mCampList and mCampContent, since the method and its callback
        // use both fields.
        initCampList();


        mPxList = (RecyclerView) view.findViewById(R.id.study_px_list);
        mPxMore = (LinearLayout) view.findViewById(R.id.study_px_more);
        mPxMore.setOnClickListener(this);
        mPxContent = (LinearLayout) view.findViewById(R.id.study_px_content);
        view.findViewById(R.id.study_camp_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CamplistActivity.class));
            }
        });

        // Runs only after mPxList and mPxContent are assigned, because initPxList configures the
        // former and its callback may hide the latter.
        initPxList();
        mSeriesMore = (LinearLayout) view.findViewById(R.id.series_more);
        mSeriesMore.setOnClickListener(this);
        mOpenMore = (LinearLayout) view.findViewById(R.id.study_open_more);
        mOpenMore.setOnClickListener(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        initMessage();
        // Restarts the slider's automatic paging each time the fragment becomes visible again.
        // onStop pauses it.
        if (sliderShow != null) {
            sliderShow.startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        sliderShow.stopAutoCycle();

        super.onStop();

    }

    private void initMessage() {
    }


    /**
     * onCreateView registers this listener on four rows: live, series, training and open class
     * "more". The training, series and open class screens get the tab index that mSortArr maps
     * from mSort.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each video case opens the same list screen and differs only in the "type" string
            // extra.
            case R.id.ll_video2:
                Intent intent2 = new Intent(getContext(), Videolist2Activity.class);
                intent2.putExtra("type", "4");
                startActivity(intent2);
                break;
            case R.id.ll_video3:
                Intent intent3 = new Intent(getContext(), Videolist2Activity.class);
                intent3.putExtra("type", "1");

                startActivity(intent3);
                break;
            case R.id.ll_video4:
                Intent intent4 = new Intent(getContext(), Videolist2Activity.class);
                intent4.putExtra("type", "5");

                startActivity(intent4);
                break;
            case R.id.ll_video5:
                Intent intent5 = new Intent(getContext(), Videolist2Activity.class);
                intent5.putExtra("type", "7");

                startActivity(intent5);
                break;
            case R.id.ll_video6:
                Intent intent6 = new Intent(getContext(), Videolist2Activity.class);
                intent6.putExtra("type", "8");

                startActivity(intent6);
                break;
            case R.id.ll_video7:
                Intent intent7 = new Intent(getContext(), Videolist2Activity.class);
                intent7.putExtra("type", "20");
                startActivity(intent7);
                break;
            case R.id.series_more:
                Intent intent = new Intent(getContext(), NewStudySeriesActivity.class);
                // For a type missing from mSortArr, get returns null, and that null is what goes
                // into the extra.
                intent.putExtra("position",mSortArr.get(mSort));
                startActivity(intent);
                break;
            // Both ids lead to the training list screen at the current category's tab.
            case R.id.study_px_more:
            case R.id.ll_px:
                Intent intentpx = new Intent(getContext(), PxlistActivity.class);
                intentpx.putExtra("position",mSortArr.get(mSort));
                startActivity(intentpx);
                break;
            case R.id.study_open_more:
                Intent intentop = new Intent(getContext(), NewStudyOpenclassActivity.class);
                intentop.putExtra("position",mSortArr.get(mSort));
                startActivity(intentop);
                break;

            // The live list is opened without any category or position extra.
            case R.id.live_more:
                startActivity(new Intent(getContext(), LivelistActivity.class));
                break;
        }
    }


    /**
     * Pager adapter that builds one rounded cover image per lesson. Tapping an image opens that
     * lesson.
     */
    private class MyImageAdapter extends PagerAdapter {
        private List<LessonList3> lessons;
        private FragmentActivity activity;

        public MyImageAdapter(List<LessonList3> lessons, FragmentActivity activity) {
            this.lessons = lessons;
            this.activity = activity;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the pager shows no pages.
            if (lessons != null)
                return lessons.size();
            else
                return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, instead of keeping stale images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inserts "big_" after every "ad/" in the cover path, so "/up/ad/a.jpg" becomes
            // "/up/ad/big_a.jpg", and then prefixes the host.
            String url = "https://x.course.example" + lessons.get(position).getClasscover().replace("ad/", "ad/big_");
            ImageView imageView = new IconImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Shows a placeholder until the image loads, then rounds its corners with
            // RoundTransform(10) and scales it to fill the view.
            Picasso.with(activity).load(url).placeholder(R.mipmap.demo2).transform(new RoundTransform(10)).into(imageView);

            container.addView(imageView);

            // The click reads the lesson at this position at tap time and passes its uid and id to
            // the single-lesson screen.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OnelessActivity.class);
                    intent.putExtra("uid", lessons.get(position).getUid());
                    intent.putExtra("classId", lessons.get(position).getId());
                    activity.startActivity(intent);
                }
            });

            return imageView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // when it is that same object.
            return view == object;
        }
    }

}
