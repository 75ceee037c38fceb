/*
 * Shows the signed-in user's series-course orders as a paged list that can be filtered by payment
 * state. onCreate wires the title bar, the filter popup and the pull-to-refresh listener, then
 * calls loadData for page 1. loadData posts the user's auth code and the filter type to a
 * page-numbered endpoint and parses the reply into SeriesOrderBean. The first non-empty page
 * builds the adapter; later pages are appended to it. The listeners share the state in
 * currentPage, mType, mNewType, adapter and emptyInfoViewUtil, and an OrderNoPayRemoveEvent on the
 * EventBus reloads the list.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.EventBean.OrderNoPayRemoveEvent;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.SeriesOrderBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.DensityUtil;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.RecycleViewDivider;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：系列课订单
 */
public class ClassorderActivity extends PersonbaseActivity {

    private RxTitle mRxTitle;
    private Gson mGson;
    private EmptyInfoViewUtil emptyInfoViewUtil;

    /**
     * One-based page number appended to the request URL. onLoadMore advances it before the
     * request, onRefresh resets it to 1, and requestFailure steps it back.
     */
    private int currentPage = 1;

    /**
     * Applied filter code, "1" to "4". It is sent as the "type" parameter and picks the label that
     * loadData shows.
     */
    private String mType = "1";
    /**
     * Choice made in the open popup. It is copied into mType only when the popup is confirmed, so
     * dismissing the popup discards it.
     */
    private String mNewType = "1";
    private RecyclerView mOrderList;
    /**
     * Stays null until the first non-empty response arrives, which is why onRefresh clears it only
     * if it exists.
     */
    private BaseRecycleviewAdapter<SeriesOrderBean.ListdataBean> adapter;
    private SmartRefreshLayout refresh;
    private RTextView mOrderFilter;
    private RTextView allOrder;
    private RTextView payingOrder;
    private RTextView payedOrder;
    private RTextView cancelOrder;
    private RTextView filterReset;
    private TextView mTypeName;
    private RTextView mEnsure;

    /**
     * Runs on the main thread. autoRefresh fires onRefresh, which reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(OrderNoPayRemoveEvent event) {
        refresh.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classorder);

        // Returns before EventBus registration and before any request, so without a user nothing
        // is loaded.
        if (user == null) {
            return;
        }

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mGson = new Gson();

        mRxTitle = (RxTitle) findViewById(R.id.title);
        mRxTitle.setLeftFinish(this);

        mTypeName = (TextView) findViewById(R.id.series_order_filter_type);
        mOrderFilter = (RTextView) findViewById(R.id.series_order_filter);
        mOrderFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(ClassorderActivity.this);
                // The popup layout is inflated again on every click, so the four filter-button
                // fields are reassigned to new views each time. initFilterBtn relies on these
                // fields being set.
                View view = inflater.inflate(R.layout.popup_series_filter, null, false);
                // The last argument, true, makes the popup focusable, so a touch outside it
                // dismisses it.
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setContentView(view);
                popupWindow.showAsDropDown(findViewById(R.id.series_order_popup_baseline));

                // Tapping the backdrop only dismisses the popup; the pending mNewType is not
                // applied.
                View backView = view.findViewById(R.id.series_order_popup_backview);
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                allOrder = (RTextView) view.findViewById(R.id.series_order_filter_all);
                allOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only highlights the button and records the pending type. No request is
                        // sent until the confirm button is tapped.
                        initFilterBtn(v);
                        mNewType = "1";
                    }
                });
                payingOrder = (RTextView) view.findViewById(R.id.series_order_filter_paying);
                payingOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        mNewType = "2";
                    }
                });
                payedOrder = (RTextView) view.findViewById(R.id.series_order_filter_payed);
                payedOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        mNewType = "3";
                    }
                });
                cancelOrder = (RTextView) view.findViewById(R.id.series_order_filter_cancel);
                cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initFilterBtn(v);
                        mNewType = "4";
                    }
                });

                filterReset = (RTextView) view.findViewById(R.id.series_order_filter_reset);
                filterReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies "all orders" at once and reloads, bypassing mNewType. The next
                        // time the popup opens, mNewType is synced with mType again.
                        initFilterBtn(allOrder);
                        mType = "1";
                        refresh.autoRefresh();
                        popupWindow.dismiss();
                    }
                });

                // Resets the pending choice to the applied filter and highlights the matching
                // button, so reopening the popup shows the current filter. This runs only after
                // all four buttons are assigned.
                mNewType = mType;
                switch (mType) {
                    case "1":
                        initFilterBtn(allOrder);
                        break;
                    case "2":
                        initFilterBtn(payingOrder);
                        break;
                    case "3":
                        initFilterBtn(payedOrder);
                        break;
                    case "4":
                        initFilterBtn(cancelOrder);
                        break;
                }


                mEnsure = (RTextView) view.findViewById(R.id.series_order_filter_confirm);
                mEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes any "no orders" view so it does not stay over the new results.
                        if (emptyInfoViewUtil != null) {
                            emptyInfoViewUtil.removeEmpty();
                        }
                        mType = mNewType;
                        refresh.autoRefresh();
                        popupWindow.dismiss();
                    }
                });
            }
        });

        mOrderList = (RecyclerView) findViewById(R.id.series_order_list);

        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Load-more is re-enabled here and in onRefresh because an empty later page turns it off.
        refresh.setEnableLoadMore(true);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; a failed request undoes this in
                // requestFailure.
                currentPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (emptyInfoViewUtil != null) {
                    emptyInfoViewUtil.removeEmpty();
                }
                // The adapter is emptied so that page 1 of the new results is added to a blank
                // list through addData.
                if (adapter != null) {
                    adapter.clear();
                }
                currentPage = 1;

                loadData();

                refresh.setEnableLoadMore(true);
                // Called right after the asynchronous request is issued, so the refresh spinner
                // stops without waiting for the response.
                refresh.finishRefresh();
            }
        });


        loadData();
    }

    /**
     * Resets all four filter buttons to grey text with a white border, then marks the given button
     * with orange text and border. The view passed in must be one of these RTextViews.
     */
    private void initFilterBtn(View view) {
        allOrder.setTextColor(Color.rgb(153, 153, 153));
        allOrder.setBorderColorNormal(Color.rgb(255, 255, 255));
        payingOrder.setTextColor(Color.rgb(153, 153, 153));
        payingOrder.setBorderColorNormal(Color.rgb(255, 255, 255));
        payedOrder.setTextColor(Color.rgb(153, 153, 153));
        payedOrder.setBorderColorNormal(Color.rgb(255, 255, 255));
        cancelOrder.setTextColor(Color.rgb(153, 153, 153));
        cancelOrder.setBorderColorNormal(Color.rgb(255, 255, 255));

        ((RTextView) (view)).setTextColor(Color.rgb(255, 120, 0));
        ((RTextView) (view)).setBorderColorNormal(Color.rgb(255, 120, 0));
    }

    /**
     * Sets the header label for mType, then requests one page of 10 orders. For example,
     * currentPage 3 requests the URL ending in "/pageno/3".
     */
    private void loadData() {
        switch (mType) {
            case "1":
                mTypeName.setText("全部订单");
                break;
            case "2":
                mTypeName.setText("待付款");
                break;
            case "3":
                mTypeName.setText("已付款");
                break;
            case "4":
                mTypeName.setText("已取消");
                break;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("code", user.getAuthcode());
        map.put("type", mType);

        OkHttp.postAsync("https://api.courses.example/Mylessonlist/index/pagesize/10/pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // Ends the load-more spinner and steps back the page that onLoadMore advanced (a
                // failed refresh goes back to 0, so the next load-more asks page 1 again).
                refresh.finishLoadMore();
                currentPage--;
                RxToast.error("网络请求失败！");
            }

            @Override
            public void requestSuccess(String result) {
                // Each reply is parsed into a new bean; only its list of rows is used.
                SeriesOrderBean mData = mGson.fromJson(result, SeriesOrderBean.class);

                // There are three outcomes. An empty page 1 shows the empty view. A non-empty page
                // appends rows or builds the adapter. An empty later page means the list has
                // ended. For example, with 25 orders, pages 1 to 3 return 10, 10 and 5 rows, and
                // page 4 returns 0, taking the last branch.
                if (mData.getListdata().size() == 0 && currentPage == 1) {
                    emptyInfoViewUtil = new EmptyInfoViewUtil(ClassorderActivity.this, "暂无相关订单");
                    emptyInfoViewUtil.showEmpty();
                }else if (mData.getListdata().size() > 0){
                    if (adapter != null) {
                        adapter.addData(mData.getListdata());
                        refresh.finishLoadMore();
                    } else {
                        // Built from the first page's rows. The layout manager and divider are
                        // added only here, so later pages do not stack extra dividers.
                        adapter = new BaseRecycleviewAdapter<SeriesOrderBean.ListdataBean>(ClassorderActivity.this, mData.getListdata(), R.layout.adapter_series_order) {
                            @Override
                            protected void convert(BaseViewHolder holder, final int position, final List<SeriesOrderBean.ListdataBean> datas) {
                                ((TextView) holder.getView(R.id.series_order_item_title)).setText(datas.get(position).getLessname());
                                // The relative cover path is appended to the image host, and the
                                // image is drawn with rounded corners (radius 10).
                                Picasso.with(ClassorderActivity.this).load("https://x.courses.example" + datas.get(position).getLesscover()).placeholder(R.mipmap.demo1).transform(new RoundTransform(10)).into((ImageView) holder.getView(R.id.series_order_item_cover));

                                ((TextView) holder.getView(R.id.series_order_item_num)).setText("订单编号  " + datas.get(position).getExpendid());
                                // State 1 shows pending payment, state 2 shows paid, and any other
                                // value shows cancelled.
                                if (datas.get(position).getExpendState() == 1) {
                                    ((TextView) holder.getView(R.id.series_order_item_paystate)).setText("待付款");
                                } else if (datas.get(position).getExpendState() == 2) {
                                    ((TextView) holder.getView(R.id.series_order_item_paystate)).setText("已付款");
                                } else {
                                    ((TextView) holder.getView(R.id.series_order_item_paystate)).setText("已取消");
                                }
                                ((TextView) holder.getView(R.id.series_order_item_teacher)).setText(datas.get(position).getCompanyname());

                                holder.getView(R.id.series_order_item).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent info = new Intent(ClassorderActivity.this, SeriesorderinfoActivity.class);
                                        // Hands the tapped order to the detail screen under the
                                        // extra key "info".
                                        info.putExtra("info", datas.get(position));
                                        startActivity(info);
                                    }
                                });

                                // Runs on every row bind, so the load-more spinner ends once new
                                // rows are drawn.
                                refresh.finishLoadMore();
                            }
                        };

                        mOrderList.setAdapter(adapter);
                        mOrderList.setLayoutManager(new LinearLayoutManager(ClassorderActivity.this));
                        // The divider height is 10dp, converted to pixels for this screen.
                        mOrderList.addItemDecoration(new RecycleViewDivider(ClassorderActivity.this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(ClassorderActivity.this, 10), getResources().getColor(R.color.rv_line_color)));
                    }
                }else {
                    refresh.finishLoadMore();
                    // Stops further load-more attempts until the next refresh turns it back on.
                    refresh.setEnableLoadMore(false);
                    RxToast.info("没有更多了！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the subscription added in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
