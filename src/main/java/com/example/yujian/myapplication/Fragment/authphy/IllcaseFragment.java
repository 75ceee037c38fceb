/*
 * Shows the signed-in user's own articles in a paged list, where pulling up loads the next page
 * and each row can be opened, edited or deleted. onCreateView sets up the refresh layout and list
 * and calls initData, but only when a UserBean was passed in. initData posts for the page named by
 * currentPage. For page 1 it also fetches the user's pending or rejected articles and puts them
 * ahead of the approved ones. showList then builds mAdapter for page 1 or appends to it for later
 * pages. The page counter, the last fetched list and the adapter are fields shared by these
 * callbacks, so page 1 must finish before any append.
 */
package com.example.yujian.myapplication.Fragment.authphy;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class IllcaseFragment extends BaseNormalFragment {
    private RecyclerView mMyArticleList;
    private Gson mGson;
    private RxDialogLoading mRxDialogLoading;
    /**
     * Stays null when the fragment is made through the no-argument constructor; every request
     * reads uid or authcode from it.
     */
    private UserBean userinfo;//用户信息bean
    /**
     * Holds only the most recently fetched page, not the whole list; each response replaces it.
     */
    private List<ZixunBean> mZixunPassList;//文章列表集合
    private MaterialRefreshLayout materialRefreshLayout;//上拉刷新布局
    /**
     * One-based page number sent in the request path; load-more raises it before asking and a
     * failed request lowers it again, so the next pull retries the same page.
     */
    private int currentPage = 1;//初始页
    /**
     * Built only when page 1 is shown; later pages and deletions change this same instance.
     */
    private BaseRecycleviewAdapter<ZixunBean> mAdapter;
    /**
     * Parent that receives the "no content" view when both article requests come back empty.
     */
    private FrameLayout mRootLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_illcase, container, false);
        mGson = new Gson();
        mRxDialogLoading = new RxDialogLoading(getActivity());
        mRxDialogLoading.setLoadingText("数据加载中...");
        // The dialog is dismissed in either callback of the first request in initData.
        if (userinfo != null) mRxDialogLoading.show();

        // Without a user, no view is looked up and no request is sent, so the inflated layout is
        // returned as it is.
        if (userinfo != null) {
            mRootLl = view.findViewById(R.id.root_fm);
            materialRefreshLayout = view.findViewById(R.id.refresh);
            //设置refreshlayout
            materialRefreshLayout.setWaveColor(Color.WHITE);//设置上拉加载waveview颜色
            materialRefreshLayout.setIsOverLay(false);//设置加载圈是否覆盖t头部
            materialRefreshLayout.setWaveShow(true);//是否显示waveview
            materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                //下拉刷新
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Pulling down only ends the animation; it does not reload data.
                    materialRefreshLayout.finishRefresh();

                }

                //上拉加载
                @Override
                public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                    super.onRefreshLoadMore(materialRefreshLayout);
                    // For example, from page 1 this asks for page 2; if it fails, requestFailure
                    // sets it back to 1.
                    currentPage++;
                    initData();
                }
            });
            //初始化列表
            mMyArticleList = view.findViewById(R.id.illcase_zixun_myarticlelist);
            // First load, with currentPage still 1.
            initData();
        }
        return view;
    }

    public IllcaseFragment() {
    }

    /**
     * Android rebuilds fragments through the no-argument constructor, and this argument is not
     * saved in a Bundle, so a rebuilt fragment has a null userinfo.
     */
    @SuppressLint("ValidFragment")
    public IllcaseFragment(UserBean userbean) {
        this.userinfo = userbean;
    }

    /**
     * Fetches one page of articles and passes it to showList, adding the pending or rejected
     * articles first when the page is 1.
     */
    private void initData() {
        //请求文章数据
        Map<String, String> artparms = new HashMap<>();
        artparms.put("isarticle", "1");
        // The user is sent as uid when there is no authcode, and as code otherwise; the pending
        // request and the delete request use the same rule.
        if (userinfo.getAuthcode() == null) {
            artparms.put("uid", "" + userinfo.getUid());
        } else {
            artparms.put("code", userinfo.getAuthcode());
        }
        // The page number goes into the URL path rather than the form fields.
        OkHttp.postAsync("https://api.service.example/Toapprove/Myarticlelist2/pageno/" + currentPage, artparms, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mRxDialogLoading.dismiss();
                // Undoes the increment made in onRefreshLoadMore, so a failed page is asked for
                // again on the next pull.
                currentPage--;
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.error("网络请求失败！");
            }

            @Override
            public void requestSuccess(String result) {
                mRxDialogLoading.dismiss();
                BaseinfoBean<ZixunBean> articleBean = mGson.fromJson(result, new TypeToken<BaseinfoBean<ZixunBean>>() {
                }.getType());
                // Replaces the earlier page; showList appends it to the adapter instead of keeping
                // it here.
                mZixunPassList = articleBean.getListdata();
                // Only the first page also loads articles that are still under review or were
                // rejected, and that request has no paging.
                if (currentPage == 1) {
                    //请求审核数据
                    Map<String, String> artparms1 = new HashMap<>();
                    artparms1.put("isarticle", "1");
                    if (userinfo.getAuthcode() == null) {
                        artparms1.put("uid", "" + userinfo.getUid());
                    } else {
                        artparms1.put("code", userinfo.getAuthcode());
                    }
                    OkHttp.postAsync("https://api.service.example" + "/Toapprove/Myarticlelist", artparms1, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result1) {
                            Log.i("yj", "====" + result1);
                            BaseinfoBean<ZixunBean> pendingBean = mGson.fromJson(result1, new TypeToken<BaseinfoBean<ZixunBean>>() {
                            }.getType());
                            List<ZixunBean> list = pendingBean.getListdata();
                            //未通过和审核都没有内容
                            if (list.toString().equals("[]") && mZixunPassList.toString().equals("[]")) {
                                //显示无内容View
                                EmptyInfoViewUtil emptyView = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                                mRootLl.addView(emptyView.getRootLayout());
                                materialRefreshLayout.setVisibility(View.GONE);
                            }
                            //审核数据插入到列表前面
                            if (!list.toString().equals("[]")) {
                                // Inserting at index i keeps the pending order, ahead of the
                                // approved items: pending [A, B] with approved [X] gives [A, B,
                                // X].
                                for (int i = 0; i < list.size(); i++) {
                                    mZixunPassList.add(i, list.get(i));
                                }
                            }
                            showList(mZixunPassList);
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // If the second request fails, page 1 is still shown with only the
                            // approved articles.
                            showList(mZixunPassList);
                            RxToast.error("网络请求失败！");
                        }
                    });
                } else {
                    //列表展示
                    showList(mZixunPassList);
                }

            }
        });
    }


    //列表展示
    private void showList(final List<ZixunBean> mZixunPassList) {
        if (mZixunPassList != null) {
            // Pages after the first are appended to the existing adapter instead of replacing it.
            if (currentPage > 1) {
                // An empty later page just stops the load-more spinner; currentPage keeps its
                // raised value.
                if (mZixunPassList.size() == 0) {
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                int size = mZixunPassList.size() * currentPage;
                mAdapter.addData(size, mZixunPassList);
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }
            // Page 1 path: stop any spinner, then build a new adapter over this list.
            materialRefreshLayout.finishRefreshLoadMore();
            // Binds each row from datas, the list held by the adapter, so positions refer to that
            // list after appends and removals.
            mAdapter = new BaseRecycleviewAdapter<ZixunBean>(getContext(), mZixunPassList, R.layout.authphy_myarticle_item) {
                @Override
                protected void convert(final BaseViewHolder viewHolder, final int position, final List<ZixunBean> datas) {
                    //标题
                    ((TextView) viewHolder.getView(R.id.illcase_zixun_myarttitle)).setText(datas.get(position).getTitle());

                    //内容
                    String content = datas.get(position).getContent();
                    // Strips tags, then entities, then any run of characters outside the CJK
                    // ideograph range and word characters: "<p>Hi&nbsp;there!</p>" becomes
                    // "Hi&nbsp;there!", then "Hithere!", then "Hithere".
                    final String newcontent = content.replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;", "").replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                    ((TextView) viewHolder.getView(R.id.illcase_zixun_myartcontent)).setText(newcontent);

                    //其它
                    String otherStr = datas.get(position).getLooknum() + "    ";
                    // An anonymous flag overrides the author type: approvetype 1 shows realname, 2
                    // shows workaddr, and any other value shows username.
                    if (datas.get(position).getAnonymous() == 1) {
                        otherStr += "匿名作者" + "    ";
                    } else {
                        if (datas.get(position).getApprovetype() == 1) {
                            otherStr += datas.get(position).getRealname() + "    ";
                        } else if (datas.get(position).getApprovetype() == 2) {
                            otherStr += datas.get(position).getWorkaddr() + "    ";
                        } else {
                            otherStr += datas.get(position).getUsername() + "    ";
                        }
                    }
                    String date = datas.get(position).getPuttime() + "";
                    // puttime is in seconds and Date needs milliseconds, so 86400 becomes 86400000
                    // before it is formatted as month-day.
                    String newtempDate = RxTimeTool.date2String(new Date(Long.valueOf(date) * 1000), new SimpleDateFormat("MM-dd"));
                    otherStr += newtempDate;
                    ((TextView) viewHolder.getView(R.id.illcase_zixun_myartother)).setText(otherStr);

                    //判断是否审核通过
                    final LinearLayout nopasslayout = viewHolder.getView(R.id.illcase_zixun_nopass);
                    //判断审核状态
                    final LinearLayout rootview = viewHolder.getView(R.id.illcase_zixun_myartrootview);
                    //审核通过
                    if (datas.get(position).getStatus() == 2) {
                        nopasslayout.setVisibility(View.INVISIBLE);
                        rootview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转至文章详情
                                Intent detailintent = new Intent(getActivity(), ZixundetailActivity.class);
                                detailintent.putExtra("id", datas.get(position).getId());
                                detailintent.putExtra("title", datas.get(position).getTitle());
                                startActivity(detailintent);
                            }
                        });
                    } else if (datas.get(position).getStatus() != 2) {
                        // Rows that are not approved are made unclickable so they do not open the
                        // detail screen.
                        rootview.setClickable(false);
                        //待审核
                        if (datas.get(position).getStatus() == 1) {
                            ((ImageView) viewHolder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_waitpass);
                            TextView state = ((TextView) viewHolder.getView(R.id.illcase_zixun_nopasstxt));
                            state.setText("待审核");
                            state.setTextColor(Color.parseColor("#FF7800"));
                        } else {
                            ((ImageView) viewHolder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_nopass);
                            TextView state = ((TextView) viewHolder.getView(R.id.illcase_zixun_nopasstxt));
                            state.setText("未通过");
                            state.setTextColor(getResources().getColor(R.color.red));
                        }
                        //不通过、待审核
                        nopasslayout.setVisibility(View.VISIBLE);
                    }

                    ((TextView) viewHolder.getView(R.id.illcase_zixun_modifymyart)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转至文章编辑
                            Intent editorintent = new Intent(getActivity(), ZixuneditorActivity.class);
                            editorintent.putExtra("id", datas.get(position).getId());
                            startActivity(editorintent);
                        }
                    });

                    final TextView delButton = (TextView) viewHolder.getView(R.id.illcase_zixun_delmyart);
                    // The bound position is stored on the button and read back when deletion is
                    // confirmed.
                    delButton.setTag(position);
                    //删除
                    delButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final MyRxDialogSureCancel sureCancelDialog = new MyRxDialogSureCancel(getActivity());
                            sureCancelDialog.setTitle("警告");
                            sureCancelDialog.setContent("删除后无法恢复，确定删除？");
                            sureCancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sureCancelDialog.dismiss();
                                }
                            });
                            // Deletion runs only after the user confirms; cancelling just closes
                            // the dialog.
                            sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //删除标记
                                    final int positionTag = (int) delButton.getTag();
                                    Map<String, String> delArtPar = new HashMap<>();
                                    if (userinfo.getAuthcode() == null) {
                                        delArtPar.put("uid", "" + userinfo.getUid());
                                    } else {
                                        delArtPar.put("code", userinfo.getAuthcode());
                                    }
                                    // The article id is taken from the adapter's list at the
                                    // tagged position.
                                    delArtPar.put("id", "" + datas.get(positionTag).getId());
                                    OkHttp.postAsync("https://api.service.example" + "/Articlelist/deletearticle", delArtPar, new OkHttp.DataCallBack() {
                                        @Override
                                        public void requestSuccess(String result) {
                                            sureCancelDialog.dismiss();
                                            BaseinfonoarrayBean<String> msgbean = mGson.fromJson(result, new TypeToken<BaseinfonoarrayBean<String>>() {
                                            }.getType());
                                            //删除成功
                                            if (msgbean.getResult().equals("0")) {
                                                mAdapter.removeData(positionTag);
                                                RxToast.success("删除成功！");
                                            } else {
                                                RxToast.error("删除失败！");
                                            }
                                        }

                                        @Override
                                        public void requestFailure(Request request, IOException e) {
                                            sureCancelDialog.dismiss();
                                            RxToast.error("网络请求失败！");
                                        }
                                    });
                                }
                            });
                            sureCancelDialog.show();
                        }
                    });
                }
            };
            // Setting the adapter replaces any earlier one, so the page-1 list shows from the top
            // again.
            mMyArticleList.setAdapter(mAdapter);
            mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

}
