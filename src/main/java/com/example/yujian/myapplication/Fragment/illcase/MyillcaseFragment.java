/*
 * Shows the signed-in user's own case articles as a paged list with pull-up loading, review-status
 * badges, thumbnails, and edit and delete actions. onCreateView wires the refresh layout and calls
 * initData, which posts the page given by currentPage. For page 1 it also fetches a second,
 * unpaged endpoint and puts those items in front before calling showList. showList builds a new
 * adapter on page 1 and appends to the existing one on later pages. currentPage is shared state:
 * load-more raises it, a failed page request lowers it again, and showList and the append offset
 * both read it.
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
import com.example.yujian.myapplication.Activity.illcase.IllcasedetailActivity;
import com.example.yujian.myapplication.Activity.illcase.IllcaseeditorActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.ZixunBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.EmptyInfoViewUtil;
import com.example.yujian.myapplication.utils.MyRxDialogSureCancel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Lint is suppressed because the fragment takes its user through a non-default constructor instead
 * of arguments.
 */
@SuppressLint("ValidFragment")
public class MyillcaseFragment extends BaseNormalFragment {
    /**
     * Container that receives the empty-state view when both requests return nothing.
     */
    private FrameLayout mRootLl;
    private Gson mGson = new Gson();
    /**
     * Holds the latest paged result; on page 1 the unpaged items are inserted into this same list
     * before display.
     */
    private List<ZixunBean> mZixunPassList;
    private UserBean mUserInfo;
    private RecyclerView mMyArticleList;
    /**
     * Shared by every bind; it is overwritten with each row's parsed thumbnail URLs.
     */
    private List<String> mSmallPics;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * One-based page number sent in the request URL and read by showList to choose between
     * building and appending.
     */
    private int currentPage = 1;
    private BaseRecycleviewAdapter<ZixunBean> mAdapter;
    public MyillcaseFragment(UserBean userBean){
        this.mUserInfo = userBean;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myillcase,container,false);
        // Without a user there is no auth code for the requests, so only the bare layout is
        // returned and no views or listeners are set up.
        if (mUserInfo == null){
            return view;
        }
        mRootLl = view.findViewById(R.id.root_fm);
        materialRefreshLayout = view.findViewById(R.id.refresh);
        materialRefreshLayout.setWaveColor(Color.WHITE);
        materialRefreshLayout.setIsOverLay(false);
        materialRefreshLayout.setWaveShow(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down refresh only closes the indicator; it does not reload data or reset
                // currentPage.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page number is raised before the request; initData's failure path lowers it
                // so the same page is retried next time.
                currentPage++;
                initData();
            }
        });
        mMyArticleList = view.findViewById(R.id.illcase_zixun_myarticlelist);
        initData();
        return view;
    }


    /**
     * Both requests send isarticle=2 and the user's auth code as form fields.
     */
    private void initData() {
        Map<String,String> map = new HashMap<>();
        map.put("isarticle","2");
        map.put("code",mUserInfo.getAuthcode());
        // The page number goes into the path: with currentPage 2 the request goes to WEB_URL +
        // "/Articlelist/Myarticlelist2/pageno/2".
        OkHttp.postAsync(GlobalConfigs.getInstance().WEB_URL + "/Articlelist/Myarticlelist2/" + "pageno/" + currentPage, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.i("devlog", result);
                BaseinfoBean<ZixunBean> mZixunList = mGson.fromJson(result,new TypeToken<BaseinfoBean<ZixunBean>>(){}.getType());
                // The list is kept in a field because the nested page-1 callback adds to it and
                // passes it to showList later.
                mZixunPassList = mZixunList.getListdata();

                // Only the first page also loads the unpaged list, so those items appear once,
                // above the paged ones.
                if(currentPage == 1){
                    Map<String,String> map = new HashMap<>();
                    map.put("isarticle","2");
                    map.put("code",mUserInfo.getAuthcode());
                    OkHttp.postAsync(GlobalConfigs.getInstance().WEB_URL + "/Articlelist/" + "Myarticlelist", map, new OkHttp.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) {
                            Log.i("devlog", "====" + result);
                            BaseinfoBean<ZixunBean> mZixunList = mGson.fromJson(result,new TypeToken<BaseinfoBean<ZixunBean>>(){}.getType());
                            List<ZixunBean> mZixunList2 = mZixunList.getListdata();
                            // A list's toString of "[]" serves as the emptiness test. When both
                            // lists are empty, the empty-state view is added and the refresh
                            // layout is hidden. The code still goes on to showList afterwards.
                            if (mZixunList2.toString().equals("[]") && mZixunPassList.toString().equals("[]")) {
                                EmptyInfoViewUtil emptyInfoViewUtil = new EmptyInfoViewUtil(getActivity(), "没有任何内容");
                                mRootLl.addView(emptyInfoViewUtil.getRootLayout());
                                materialRefreshLayout.setVisibility(View.GONE);
                            }
                            // Each item is inserted at its own index, so the order is kept in
                            // front of the paged items. For example, second list A,B and paged
                            // list C give A,B,C.
                            if (!mZixunList2.toString().equals("[]")) {
                                for (int i = 0; i < mZixunList2.size(); i++) {
                                    mZixunPassList.add(i, mZixunList2.get(i));
                                }
                            }
                            showList(mZixunPassList);
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // If the unpaged request fails, page 1 is still shown with only the
                            // paged items.
                            showList(mZixunPassList);
                            RxToast.error("网络请求失败！");
                        }
                    });
                }else{
                    showList(mZixunPassList);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Undoing the increment keeps the next load-more on the same page. On a failed
                // first load, currentPage goes from 1 to 0, and the next load-more brings it back
                // to 1.
                currentPage--;
                materialRefreshLayout.finishRefreshLoadMore();
                RxToast.error("网络请求失败！");
            }
        });
        }
    /**
     * Renders one response: page 1 creates the adapter and attaches it, and any later page appends
     * to mAdapter. That means page 1 must have been shown before a later page arrives.
     */
    private void showList(List<ZixunBean> list) {
            if (list == null){
                return;
            }
            // An empty later page only stops the load-more indicator and leaves the list
            // unchanged.
            if (currentPage > 1){
                if (list.size() == 0){
                    materialRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                // The insert offset is list size times page: ten items on page 3 are added
                // starting at position 30.
                mAdapter.addData(list.size()*currentPage,list);
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }
            // Closing the load-more indicator here also covers the first-page path.
            materialRefreshLayout.finishRefreshLoadMore();
            mAdapter = new BaseRecycleviewAdapter<ZixunBean>(getContext(),list,R.layout.illcase_myillcase_item) {
                @Override
                protected void convert(BaseViewHolder holder, final int position, final List<ZixunBean> list) {
                    Picasso.with(getContext()).load(GlobalConfigs.getInstance().http_host + list.get(position).getAvatar()).placeholder(R.mipmap.wxshare108).transform(new CircleTransform()).into((ImageView) holder.getView(R.id.illcase_illcase_avatar));
                    ((TextView)holder.getView(R.id.illcase_illcase_title)).setText(list.get(position).getUsername());
                    ((TextView)holder.getView(R.id.illcase_zixun_myarttitle)).setText(list.get(position).getTitle());
                    // The first pattern removes HTML tags. The second removes named entities such
                    // as &nbsp;. A third pattern, built from a CJK range and \w, then deletes the
                    // other runs it matches, leaving a plain-text preview.
                    String text = list.get(position).getContent().replaceAll("</?[^>]+>", "").replaceAll("&[a-zA-Z]+;", "").replaceAll("[^[\u4e00-\u9fa5\\w]]+", "");
                    ((TextView)holder.getView(R.id.illcase_zixun_myartcontent)).setText(text);
                    // View count and publish date share one text, separated by four spaces.
                    String timeStr = list.get(position).getLooknum()+"    ";
                    // puttime is taken as seconds and multiplied into milliseconds; 1000 becomes
                    // 1,000,000 ms before it is formatted as month-day.
                    timeStr += RxTimeTool.date2String(new Date(list.get(position).getPuttime() * 1000L),new SimpleDateFormat("MM-dd"));
                    ((TextView)holder.getView(R.id.illcase_zixun_myartother)).setText(timeStr);
                    final LinearLayout mNoPassLl = (LinearLayout) holder.getView(R.id.illcase_zixun_nopass);
                    LinearLayout mMyTittleDirectInfo = (LinearLayout) holder.getView(R.id.illcase_zixun_myartrootview);

                    // Only status 2 hides the badge and makes the row open the detail screen with
                    // the article's id and title.
                    if (list.get(position).getStatus() == 2) {
                        mNoPassLl.setVisibility(View.INVISIBLE);
                        mMyTittleDirectInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), IllcasedetailActivity.class);
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("title", list.get(position).getTitle());
                                startActivity(intent);
                            }
                        });
                    } else if (list.get(position).getStatus() != 2) {
                        // Other statuses turn off clicks on the row. Status 1 gets the waiting
                        // badge in orange, and any other value gets the not-passed badge in red.
                        mMyTittleDirectInfo.setClickable(false);
                        if (list.get(position).getStatus() == 1){
                            ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_waitpass);
                            TextView mTvNoPass = (TextView) holder.getView(R.id.illcase_zixun_nopasstxt);
                            mTvNoPass.setText("待审核");
                            mTvNoPass.setTextColor(Color.parseColor("#FF7800"));
                        } else {
                            ((ImageView) holder.getView(R.id.illcase_zixun_nopassimg)).setImageResource(R.mipmap.icon_illcase_nopass);
                            TextView mTvNoPass = (TextView) holder.getView(R.id.illcase_zixun_nopasstxt);
                            mTvNoPass.setText("未通过");
                            mTvNoPass.setTextColor(getResources().getColor(R.color.red));
                        }
                        mNoPassLl.setVisibility(View.VISIBLE);
                    }
                    // smallcontent is parsed as a JSON array of image URLs; a null result shows no
                    // thumbnails.
                    mSmallPics = mGson.fromJson(list.get(position).getSmallcontent(),new TypeToken<List<String>>(){}.getType());
                    LinearLayout itemRootView = (LinearLayout)holder.getView(R.id.illcase_case_smallpic);
                    // Holders are reused, so thumbnails from a previously bound row are cleared
                    // before new ones are added.
                    itemRootView.removeAllViews();
                    if (mSmallPics != null){
                        for(int i = 0; i < mSmallPics.size();i++){
                            // At most the first three URLs become 110dp square images. Only the
                            // first two get a 4dp right margin, so the last one sits flush.
                            if (i < 3){
                                ImageView iv = new ImageView(getContext());
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RxImageTool.dp2px(110.0F),RxImageTool.dp2px(110.0F));
                                Picasso.with(getContext()).load(mSmallPics.get(i)).placeholder(R.mipmap.wxshare108).centerCrop().resize(RxImageTool.dp2px(110.0F),RxImageTool.dp2px(110.0F)).into(iv);
                                if (i < 2){
                                    lp.setMargins(0,0,RxImageTool.dp2px(4.0F),0);
                                }
                                iv.setLayoutParams(lp);
                                itemRootView.addView(iv);
                            }

                        }
                    }

                    ((TextView)holder.getView(R.id.illcase_zixun_modifymyart)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing opens the editor with only the article id.
                            Intent intent = new Intent(getActivity(), IllcaseeditorActivity.class);
                            intent.putExtra("id",list.get(position).getId());
                            startActivity(intent);
                        }
                    });

                    final TextView tv = (TextView) holder.getView(R.id.illcase_zixun_delmyart);
                    // The position is stored as a tag at bind time and read back when deletion is
                    // confirmed, so the request uses the row this holder was last bound to.
                    tv.setTag(position);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final MyRxDialogSureCancel myRxDialogSureCancel = new MyRxDialogSureCancel(getActivity());
                            myRxDialogSureCancel.setTitle("警告");
                            myRxDialogSureCancel.setContent("删除后无法恢复，确定删除？");
                            myRxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myRxDialogSureCancel.dismiss();
                                }
                            });
                            myRxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cast back to int because the tag was stored as an Integer.
                                    final int thisPosition = (int) tv.getTag();
                                    Map<String,String> map = new HashMap<>();
                                    map.put("code",mUserInfo.getAuthcode());
                                    // The id is sent as a string together with the auth code.
                                    map.put("id",list.get(thisPosition).getId()+"");
                                    OkHttp.postAsync(GlobalConfigs.getInstance().WEB_URL + "/Articlelist/" + "deletearticle", map, new OkHttp.DataCallBack() {
                                        @Override
                                        public void requestSuccess(String result) {
                                            // The dialog is closed on both success and failure
                                            // before any toast is shown.
                                            myRxDialogSureCancel.dismiss();
                                            BaseinfonoarrayBean<String> baseinfonoarrayBean = mGson.fromJson(result,new TypeToken<BaseinfonoarrayBean<String>>(){}.getType());
                                            // A result field of "0" counts as success; only then
                                            // is the row removed from the adapter.
                                            if(baseinfonoarrayBean.getResult().equals("0")){
                                                mAdapter.removeData(thisPosition);
                                                RxToast.success("删除成功！");
                                            }else{
                                                RxToast.error("删除失败！");
                                            }
                                        }

                                        @Override
                                        public void requestFailure(Request request, IOException e) {
                                            myRxDialogSureCancel.dismiss();
                                            RxToast.error("网络请求失败！");
                                        }
                                    });
                                }
                            });
                            myRxDialogSureCancel.show();


                        }
                    });
                }
            };
            // The adapter is replaced on each page-1 load, and the layout manager is created
            // afresh each time.
            mMyArticleList.setAdapter(mAdapter);
            mMyArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

}
