/*
 * Shows training courses in a RecyclerView, one item_pxlist row per PxlessonBean with its name,
 * date range and price, and opens OnepxinfoActivity for the tapped course. The adapter keeps the
 * caller's list object itself, so later changes to that list are what the rows show after a notify
 * call.
 */
package com.example.yujian.myapplication.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnepxinfoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.PxlessonBean;
import com.example.yujian.myapplication.utils.TimeUtil;

import java.util.List;

/**
 * 培训课程列表：名称、培训日期、价格，点击进入培训详情
 */
public class PxlistAdapter extends RecyclerView.Adapter<PxlistAdapter.ViewHodler> {
    private Activity mActivity;
    private List<PxlessonBean> mList;

    public PxlistAdapter(Activity mActivity, List<PxlessonBean> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_pxlist, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        holder.mTitle.setText(mList.get(position).getClassName());
        // The begin and end times go to TimeUtil.timeDuration together with the pattern "MM.dd".
        holder.mTime.setText(TimeUtil.timeDuration(mList.get(position).getPXTimeBegin(), mList.get(position).getPXTimeEnd(), "MM.dd"));
        // A price of zero shows the see-details text instead of a ￥ 0 amount. Any other amount is
        // shown after the ￥ sign and a space.
        if (mList.get(position).getStudymoney() == 0) {
            holder.mPrice.setText("价格见详情");
        } else {
            holder.mPrice.setText("￥ " + mList.get(position).getStudymoney());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OnepxinfoActivity.class);
                // The course id is sent as the "id" extra. The position used is the one captured
                // when this row was bound.
                intent.putExtra("id", mList.get(position).getId());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return mList == null ? 0 : mList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mTime;
        private TextView mPrice;

        public ViewHodler(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.px_item_title);
            mTime = (TextView) itemView.findViewById(R.id.px_item_time);
            mPrice = (TextView) itemView.findViewById(R.id.px_item_price);
        }
    }
}
