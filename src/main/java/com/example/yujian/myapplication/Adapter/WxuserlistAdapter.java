/*
 * Lists lessons with a name and a cover. A tap picks what to open from the lesson's isStudy string
 * and, for live entries, from the current time. "2" opens a web replay page, "3" opens a video
 * player, "4" opens the live screen when the lesson is inside its time window, and a null or "0"
 * value inside the window opens a web join page built from the stored user's name. Outside the
 * window, null, "0" and "4" show a "not started" toast. addData and clear change the lesson list
 * and send range notices.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.Activity.MuduliveActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

public class WxuserlistAdapter extends RecyclerView.Adapter<WxuserlistAdapter.ViewHolder> {
    private Context mContext;
    private List<LessonList3> mLessonList3s;
    private LayoutInflater mLayoutInflater;

    public WxuserlistAdapter(Context mContext, List<LessonList3> mLessonList3s) {
        this.mContext = mContext;
        // The caller's list object is stored itself, so addData and clear change it in place.
        this.mLessonList3s = mLessonList3s;
    }

    public void addData(List<LessonList3> list) {
        addData(0, list);
    }
    public void clear(){
        // The size is read before clearing so every old row is reported as removed.
        int size = mLessonList3s.size();
        mLessonList3s.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addData(int position, List<LessonList3> list) {
        mLessonList3s.addAll(list);
        // New lessons are appended, and the notice starts at the previous size. For example, 6
        // lessons plus 2 give notifyItemRangeInserted(6, 2).
        notifyItemRangeInserted(mLessonList3s.size() - list.size(), list.size());
    }

    @Override
    public WxuserlistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.wxuser_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WxuserlistAdapter.ViewHolder holder, final int position) {
        holder.mTextView.setText(mLessonList3s.get(position).getClassName());
        // The cover path is appended to a fixed host, and a placeholder shows until Picasso
        // finishes loading.
        Picasso.with(mContext).load("https://x.dentalcourse.example"+mLessonList3s.get(position).getClasscover()).placeholder(R.mipmap.demo1).into(holder.mClasscover);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This branch handles any non-null isStudy other than "0" and "4". Only "2" and
                // "3" open a screen here, so "1" or "" do nothing when tapped.
                if (mLessonList3s.get(position).getIsStudy()!=null&&!mLessonList3s.get(position).getIsStudy().equals("0")&&!mLessonList3s.get(position).getIsStudy().equals("4")) {
                    if (mLessonList3s.get(position).getIsStudy().equals("2")){
                        // For "2", a web page opens with the lesson name as title and the video
                        // URL appended to a replay path, with the "login" flag set.
                        Intent intent = new Intent(mContext, Activitywebviewtest.class);
                        intent.putExtra("title", mLessonList3s.get(position).getClassName());
                        intent.putExtra("url", "http://dentalcourse.gensee.example/webcast/site/vod/play-"+mLessonList3s.get(position).getVideoUrl());
                        intent.putExtra("login", true);
                        mContext.startActivity(intent);

                    }else if (mLessonList3s.get(position).getIsStudy().equals("3")){
                        // For "3", the player gets the video id, the lesson name and a "wx" origin
                        // tag.
                        Intent intent = new Intent(mContext, CcplayActivity.class);
                        intent.putExtra("vid", mLessonList3s.get(position).getVideoUrl());
                        intent.putExtra("vname", mLessonList3s.get(position).getClassName());
                        intent.putExtra("cometype", "wx");
                        mContext.startActivity(intent);
                    }

                }else {
                    // Only null, "0" and "4" reach this branch. The current time in milliseconds
                    // is turned into a string, and dropping its last three digits gives whole
                    // seconds. For example, 1234567890123 becomes 1234567890.
                    String time = RxTimeTool.getCurTimeMills()+"";
                    // Joinable from one hour before the start until the end (times in seconds)
                    if (((mLessonList3s.get(position).getStartTime() - 1 * 60 * 60))<=Integer.parseInt(time.substring(0,time.length()-3)) && Integer.parseInt(time.substring(0,time.length()-3))<=(mLessonList3s.get(position).getEndTime())) {
                        // Inside the time window, only "4" passes this check, because "" and other
                        // values were taken by the outer branch.
                        if (mLessonList3s.get(position).getIsStudy()!=null&&!mLessonList3s.get(position).getIsStudy().equals("")&&!mLessonList3s.get(position).getIsStudy().equals("0")){
                            if (mLessonList3s.get(position).getIsStudy().equals("4")){
                                Intent intent = new Intent(mContext,MuduliveActivity.class);
                                mContext.startActivity(intent);
                            }
                        }else {
                            // The stored "userinfo" JSON is parsed into a UserBean, and its
                            // username goes into the join URL, URI-encoded, as both nickName and
                            // token.
                            String json = RxSPTool.getContent(mContext, "userinfo");
                            UserBean userBean = new Gson().fromJson(json, UserBean.class);
                            Intent intent = new Intent(mContext, Activitywebviewtest.class);
                            intent.putExtra("title", mLessonList3s.get(position).getClassName());
                            // The join URL is the lesson's directPlayUrl appended to a fixed join
                            // path.
                            intent.putExtra("url", "http://dentalcourse.gensee.example/webcast/site/entry/join-" + (mLessonList3s.get(position).getDirectPlayUrl())+"?nickName="+Uri.encode(userBean.getUsername())+"&token="+Uri.encode(userBean.getUsername()));
                            intent.putExtra("login", true);
                            mContext.startActivity(intent);
                        }
                    }else {
                        // The toast says the course has not started. It shows whenever the current
                        // time is outside the window.
                        RxToast.info("课程未开始！");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mLessonList3s == null ? 0 : mLessonList3s.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private ImageView mClasscover;
        private LinearLayout mLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.title);
            mClasscover = itemView.findViewById(R.id.class_cover);
            mLinearLayout = itemView.findViewById(R.id.ll);
        }
    }
}
