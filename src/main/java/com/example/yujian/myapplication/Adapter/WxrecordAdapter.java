/*
 * Shows a user's video watch history as RecyclerView rows. Each row has the class name, a cover
 * image, the watch time, a round progress bar and text such as "02:05/10:00" for watched and total
 * time. addData and clear change the record list and send range notices. A tap on a row opens the
 * lesson video screen for that record's class id.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.VideorecordBean;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.view.roundprogressbar.RxRoundProgressBar;

import java.util.List;

public class WxrecordAdapter extends RecyclerView.Adapter<WxrecordAdapter.ViewHolder> {
    private Context mContext;
    private List<VideorecordBean> mRecords;
    private LayoutInflater mLayoutInflater;

    /**
     * Turns a millisecond count into "mm:ss". For example, 125400 ms rounds to 125 s, giving
     * minute 2 and second 5, so the result is "02:05". Minutes are not capped at 59, so 6000 s
     * gives "100:00".
     */
    private String getTime(int time) {

        // Dividing by 1000f and rounding gives whole seconds. Integer division and remainder by 60
        // then split them into minutes and seconds.
        long minute = Math.round(time / 1000f) / 60;
        long second = Math.round(time / 1000f) % 60;

        String strMin = "";
        if (minute < 10) { //如果时间小于10必须补上0
            strMin += "0";
        }
        strMin += minute + ":";
        if (second < 10) { //如果时间小于10必须补上0
            strMin += "0";
        }
        strMin += second;

        return strMin;
    }

    public WxrecordAdapter(Context mContext, List<VideorecordBean> mRecords) {
        this.mContext = mContext;
        // The caller's list object is kept itself, so clear and addData change it directly.
        this.mRecords = mRecords;
    }

    public void addData(List<VideorecordBean> list) {
        addData(0, list);
    }
    public void clear(){
        // The size is taken before clearing so the removal notice covers all the old rows.
        int size = mRecords.size();
        mRecords.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addData(int position, List<VideorecordBean> list) {
        mRecords.addAll(list);
        // The inserted range starts at the old end of the list. For example, 4 records plus 3 new
        // ones give notifyItemRangeInserted(4, 3).
        notifyItemRangeInserted(mRecords.size() - list.size(), list.size());
    }

    @Override
    public WxrecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.wxuser_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WxrecordAdapter.ViewHolder holder, final int position) {
        // Both times are held as doubles so the ratio below uses floating-point division and not
        // integer division.
        double overtime = mRecords.get(position).getOvertime();
        double alltime = mRecords.get(position).getAlltime();
        holder.mPercentNum.setText(getTime(mRecords.get(position).getOvertime()) +"/"+getTime(mRecords.get(position).getAlltime()));
        // The percentage is truncated to an int, so 30000 of 120000 ms gives 25. If alltime is 0,
        // the double division gives NaN, which casts to 0, or Infinity, which casts to
        // Integer.MAX_VALUE.
        holder.mPercent.setProgress((int) (float) (overtime / alltime * 100f));
        holder.mTextView.setText(mRecords.get(position).getClassname());
        // The watch time is turned into a string and formatted with the pattern "MM-dd HH:mm".
        holder.mWatchTime.setText(TimeUtil.timeStamp2Date(mRecords.get(position).getWatchtime()+"","MM-dd HH:mm"));
        // A placeholder image shows until Picasso finishes loading the cover.
        Picasso.with(mContext).load("https://x.dentalcourse.example"+mRecords.get(position).getClasscover()).placeholder(R.mipmap.demo1).into(holder.mClasscover);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessvideoActivity.class);
                // The record's cid is a string and is parsed to an int for the "classId" extra. A
                // value that is not numeric throws NumberFormatException when the row is tapped.
                intent.putExtra("classId",Integer.parseInt(mRecords.get(position).getCid()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mRecords == null ? 0 : mRecords.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private ImageView mClasscover;
        private LinearLayout mLinearLayout;
        private RxRoundProgressBar mPercent;
        private TextView mPercentNum;
        private TextView mWatchTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.title);
            mClasscover = itemView.findViewById(R.id.class_cover);
            mLinearLayout = itemView.findViewById(R.id.ll);
            mPercent = itemView.findViewById(R.id.rx_round_pd4);
            mPercentNum = itemView.findViewById(R.id.percentnum);
            mWatchTime = itemView.findViewById(R.id.watchtime);
        }
    }
}
