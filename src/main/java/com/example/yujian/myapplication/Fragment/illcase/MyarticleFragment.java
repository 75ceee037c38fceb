/*
 * Shows the signed-in user's own articles in a paged list that grows through pull-to-load-more,
 * and lets the user open, edit or delete each one. onCreateView wires the refresh layout and calls
 * initData, which posts for the current page and hands the parsed list to showList. For page 1 a
 * second, unpaged request runs first, and its articles are put ahead of the paged ones. showList
 * builds a new adapter for page 1 and appends later pages to it. currentPage is the shared state:
 * load-more raises it before each request, and a failed paged request lowers it again.
 */
package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.example.yujian.myapplication.Activity.illcase.ZixundetailActivity;
import com.example.yujian.myapplication.Activity.illcase.ZixuneditorActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class MyarticleFragment extends BaseNormalFragment {

    private RecyclerView mMyArticleList;
    private RxDialogLoading mRxDialogLoading;
    private Gson mGson = new Gson();
    /**
     * Page counter starting at 1; it sets the page in the request URL and tells showList whether
     * to rebuild the adapter or append to it.
     */
    private int currentPage = 1;
    private FrameLayout mRootLl;
    /**
     * Holds the articles of the most recent paged response, with the unpaged articles inserted in
     * front of them when that response is page 1.
     */
    private List<ZixunBean> mZixunPassList;
    private BaseRecycleviewAdapter<ZixunBean> mAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    private UserBean mUserInfo;

    /**
     * The user is kept for its auth code, which every request sends. If it is null, onCreateView
     * returns the bare layout and no request is made.
     */
    public MyarticleFragment(UserBean info) {
        mUserInfo = info;
    }

    /**
     * Posts the paged request and then chooses a path by page number: page 1 waits for the second
     * request before showing anything, and any later page goes straight to showList.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("isarticle", "1");
        params.put("code", mUserInfo.getAuthcode());
        // The page number is part of the URL path, not a form field, so page 3 posts to
        // ".../Myarticlelist2/pageno/3" with only isarticle and code in the body.
        OkHttp.postAsync(GlobalConfigs.getInstance().WEB_URL + "/Articlelist/Myarticlelist2/pageno/" + currentPage, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // The loading dialog is dismissed on failure as well, so a failed first load does
                // not leave it covering the screen. A failed page stops the load-more indicator
                // and steps the counter back, so the next pull asks for that page again.
                mRxDialogLoading.dismiss();
                currentPage--;
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.error("网络请求失败！");
            }

            @Override
            public void requestSuccess(String result) {
                mRxDialogLoading.dismiss();
                Type type = new TypeToken<BaseinfoBean<ZixunBean>>() {
                }.getType();
                BaseinfoBean baseinfoBean = mGson.fromJson(result, type);
                mZixunPassList = baseinfoBean.getListdata();
                if (currentPage == 1) {
                    // On the first page, the articles of the second list are put in front
                    Map<String, String> params = new HashMap<>();
                    params.put("isarticle", "1");
                    params.put("code", mUserInfo.getAuthcode());
                    // This unpaged request runs only while currentPage is 1, so its articles are
                    // fetched once per first load and never for later pages.
                    OkHttp.postAsync(GlobalConfigs.getInstance().WEB_URL + "/Articlelist/Myarticlelist", params, new OkHttp.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // If the second request fails, the paged articles are still shown on
                            // their own rather than leaving the screen empty.
                            showList(mZixunPassList);
                            RxToast.error("网络请求失败！");
                        }

                        @Override
                        public void requestSuccess(String result) {
                            Log.i("yj", "====" + result);
                            Type type = new TypeToken<BaseinfoBean<ZixunBean>>() {
                            }.getType();
                            BaseinfoBean baseinfoBean1 = mGson.fromJson(result, type);
                            List<ZixunBean> mDataList = baseinfoBean1.getListdata();
                            // Both lists are tested for emptiness through their string form, where
                            // an empty list prints as "[]". When both are empty, a placeholder
                            // view is added to the root frame and the refresh layout is hidden.
                            // showList is still called below and builds an adapter over the empty
                            // list.
                            if ((mDataList.toString()).equals("[]") && mZixunPassList.toString().equals("[]")) {
                                EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                                mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                                materialRefreshLayout.setVisibility(View.GONE);
                            }
                            if (!(mDataList.toString()).equals("[]")) {
                                for (int i = 0; i < mDataList.size(); i++) {
                                    // Inserting at index i keeps the second list's order and
                                    // places it ahead of the paged items. For example, paged [A,
                                    // B] and second [X, Y] become [X, Y, A, B].
                                    mZixunPassList.add(i, mDataList.get(i));
                                }
                            }
                            showList(mZixunPassList);
                        }
                    });
                } else {
                    showList(mZixunPassList);
                }
            }
        });
    }

    /**
     * A null list is ignored and leaves the list and the load-more indicator as they are.
     */
    private void showList(final List<ZixunBean> mDataList) {
        if (mDataList != null) {
            if (currentPage > 1) {
                // An empty later page adds nothing and only stops the indicator. currentPage keeps
                // its raised value.
                if (mDataList.size() == 0) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                // The insert position is the page's size times the page number. A page of 10 items
                // loaded as page 2 gives position 20.
                int startPosition = mDataList.size() * currentPage;
                mAdapter.addData(startPosition, mDataList);
                materialRefreshLayout.finishRefreshLoadMore();
            } else {
                // The adapter is rebuilt only for page 1. Later pages are appended to this
                // instance through addData. After a failed first load a pull asks for page 1, so
                // the load-more indicator is stopped here as well.
                materialRefreshLayout.finishRefreshLoadMore();
                // Each row is bound in convert, using the list passed to the adapter here. Click
                // handlers read from that list by row position.
                mAdapter = new BaseRecycleviewAdapter<ZixunBean>(getContext(), mDataList, R.layout.illcase_myarticle_item) {
                    @Override
                    protected void convert(BaseRecycleviewAdapter.BaseViewHolder holder, final int position, final List<ZixunBean> mDataList) {
                        ((TextView) holder.getView(R.id.illcase_zixun_myarttitle)).setText(mDataList.get(position).getTitle());
                        // Strip HTML tags, entities and other symbols from the content
                        String content = mDataList.get(position).getContent();
                        // The first pattern drops opening and closing tags and the second drops
                        // named entities. For example, "<p>Hi&nbsp;there</p>" becomes
                        // "Hi&nbsp;there" and then "Hithere".
                        String newContent = content.replaceAll("</?[^>]+>", "");
                        String newContent1 = newContent.replaceAll("&[a-zA-Z]+;", "");
                        newContent1 = newContent1.replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                        ((TextView) holder.getView(R.id.illcase_zixun_myartcontent)).setText(newContent1);
                        // The info line is the view count, then the author or an anonymous label
                        // when getAnonymous() is 1, then the month-day publish date. The parts are
                        // separated by four spaces.
                        String other = mDataList.get(position).getLooknum() + "    ";
                        if (mDataList.get(position).getAnonymous() == 1) {
                            other += "匿名作者    ";
                        } else {
                            other += mDataList.get(position).getUsername() + "    ";
                        }
                        // puttime is taken as seconds and multiplied by 1000 to get the
                        // milliseconds Date expects. The long literal makes the multiplication run
                        // in long arithmetic.
                        String timeStr = RxTimeTool.date2String(new Date(mDataList.get(position).getPuttime() * 1000L), new SimpleDateFormat("MM-dd"));
                        other += timeStr;
                        ((TextView) holder.getView(R.id.illcase_zixun_myartother)).setText(other);
                        LinearLayout nopass = ((LinearLayout) holder.getView(R.id.illcase_zixun_nopass));
                        LinearLayout zixunChild = (LinearLayout) holder.getView(R.id.illcase_zixun_myartrootview);
                        // Only status 2 hides the status banner and makes the row open the detail
                        // screen. Any other status makes the row unclickable and shows the banner:
                        // status 1 gets the waiting icon and orange text, and every other value
                        // gets the rejected icon and red text.
                        if (mDataList.get(position).getStatus() == 2) {
                            nopass.setVisibility(View.INVISIBLE);
                            zixunChild.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ZixundetailActivity.class);
                                    // The detail screen receives the article id and title as
                                    // extras.
                                    intent.putExtra("id", mDataList.get(position).getId());
                                    intent.putExtra("title", mDataList.get(position).getTitle());
                                    startActivity(intent);
                                }
                            });
                        } else if (mDataList.get(position).getStatus() != 2) {
                            zixunChild.setClickable(false);
                            if (mDataList.get(position).getStatus() == 1) {
                                ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_waitpass);
                                TextView view = ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt));
                                view.setText("待审核");
                                view.setTextColor(Color.parseColor("#FF7800"));
                            } else {
                                ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_nopass);
                                TextView view = ((TextView) holder.getView(R.id.illcase_zixun_nopasstxt));
                                view.setText("未通过");
                                view.setTextColor(getResources().getColor(R.color.red));
                            }
                            nopass.setVisibility(View.VISIBLE);
                        }
                        ((TextView) holder.getView(R.id.illcase_zixun_modifymyart)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ZixuneditorActivity.class);
                                // The editor is opened with only the article id. The list is not
                                // reloaded afterwards.
                                intent.putExtra("id", mDataList.get(position).getId());
                                startActivity(intent);
                            }
                        });
                        final TextView delView = ((TextView) holder.getView(R.id.illcase_zixun_delmyart));
                        // The row position is stored on the delete button, and the confirm handler
                        // reads it back when the user confirms.
                        delView.setTag(position);
                        delView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new confirmation dialog is built on each delete tap. Cancel
                                // only closes it, and the request is sent only from the confirm
                                // button.
                                final MyRxDialogSureCancel cancel = new MyRxDialogSureCancel(getActivity());
                                cancel.setTitle("警告");
                                cancel.setContent("删除后无法恢复，确定删除？");
                                cancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancel.dismiss();
                                    }
                                });
                                cancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int deletePos = (int) delView.getTag();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("code", mUserInfo.getAuthcode());
                                        // The article is identified to the server by its id,
                                        // turned into a string for the form body.
                                        params.put("id", mDataList.get(deletePos).getId() + "");
                                        OkHttp.postAsync(GlobalConfigs.getInstance().WEB_URL + "/Articlelist/deletearticle", params, new OkHttp.DataCallBack() {
                                            @Override
                                            public void requestFailure(Request request, IOException e) {
                                                cancel.dismiss();
                                                RxToast.error("网络请求失败！");
                                            }

                                            @Override
                                            public void requestSuccess(String result) {
                                                // The dialog is closed when a response arrives, as it
                                                // is on a network failure.
                                                cancel.dismiss();
                                                // The delete response is parsed as
                                                // BaseinfonoarrayBean<String>, whose result field
                                                // carries the outcome code.
                                                Type type = new TypeToken<BaseinfonoarrayBean<String>>() {
                                                }.getType();
                                                BaseinfonoarrayBean<String> baseinfoBean = mGson.fromJson(result, type);
                                                // A result of "0" counts as success, and only then
                                                // is the row removed from the adapter. Any other
                                                // code leaves the list unchanged and shows a failure
                                                // toast.
                                                if (baseinfoBean.getResult().equals("0")) {
                                                    mAdapter.removeData(deletePos);
                                                    RxToast.success("删除成功！");
                                                } else {
                                                    RxToast.error("删除失败！");
                                                }
                                            }
                                        });
                                    }
                                });
                                cancel.show();
                            }
                        });
                    }
                };
                // Each rebuild for page 1 replaces the adapter on the RecyclerView, so rows from
                // earlier pages are dropped.
                mMyArticleList.setAdapter(mAdapter);
                mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading dialog is created before the null-user check and shown only with a user, as
        // only then does a request run. It is dismissed by the first request's callbacks.
        mRxDialogLoading = new RxDialogLoading(getActivity());
        mRxDialogLoading.setLoadingText("数据加载中...");
        if (mUserInfo != null) mRxDialogLoading.show();
        View view = inflater.inflate(R.layout.fragment_myarticle, container, false);
        // With no user the method returns before any listeners, views or requests are set up, so
        // the refresh fields stay null.
        if (mUserInfo == null)
            return view;
        mRootLl = ((FrameLayout) view.findViewById(R.id.root_fm));
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // The refresh header draws a white wave and does not overlay the list content.
        materialRefreshLayout.setWaveColor(Color.WHITE);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only closes its indicator and does not reload any data. New data
                // comes only through load-more.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Pages are numbered from 1, so the first load-more requests page 2. The counter
                // is increased before the request and is stepped back when the request fails.
                currentPage++;
                initData();
            }
        });
        // The RecyclerView must be looked up before initData runs, because showList sets its
        // adapter when the first response arrives.
        mMyArticleList = (RecyclerView) view.findViewById(R.id.illcase_zixun_myarticlelist);
        initData();
        return view;
    }
}
