/*
 * Shows a list of course series as RecyclerView cards, each with a title, a price, a teacher name,
 * a rounded cover image and a VIP badge. Callers fill or empty the list through addData and clear,
 * which change the list and then send the matching range notice. onBindViewHolder reads the item
 * at the bound position and wires a tap that opens the series detail screen with that item's id.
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

import com.example.yujian.myapplication.Activity.OneseriesinfoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.SerieslessBean;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxImageTool;

import java.util.List;

public class HomeseriesAdapter extends RecyclerView.Adapter<HomeseriesAdapter.ViewHodler> {
    private Context mContext;
    /**
     * The constructor keeps the caller's list object itself, so addData and clear change that same
     * list.
     */
    private List<SerieslessBean> mList;

    public HomeseriesAdapter(Context mContext, List<SerieslessBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Delegates to the two-argument form, which appends to the end of the list.
     */
    public void addData(List<SerieslessBean> list) {
        addData(0, list);
    }
    public void clear(){
        // The size is read before clearing so the removal notice still covers every old row. For
        // example, 8 rows give notifyItemRangeRemoved(0, 8).
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addData(int position, List<SerieslessBean> list) {
        mList.addAll(list);
        // The start index is the new size minus the added count. For example, 10 rows plus 5 new
        // ones give start 10 and count 5.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }



    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.homeseries_item, parent, false);
        return new ViewHodler(view);
    }



    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        holder.mTitle.setText(mList.get(position).getLessname());
        // The price gets a yuan sign in front of it.
        holder.mPrice.setText("￥" + mList.get(position).getPaymoney());
        holder.mTeacherName.setText(mList.get(position).getTeachername());
        // The item's cover path is appended to a fixed host to form the image address.
        Uri uri = Uri.parse("https://x.dentalcourse.example" + mList.get(position).getLesscover());
        // Picasso loads the cover asynchronously and rounds its corners by 5 dp, converted to
        // pixels.
        Picasso.with(mContext).load(uri).transform(new RoundTransform(RxImageTool.dp2px(5))).into(holder
                .mTeaPic);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OneseriesinfoActivity.class);
                // The series detail screen receives this item's id under the extra key "id".
                intent.putExtra("id", mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        // A classPower of 2 shows both the VIP logo and the VIP button. Both branches set the
        // visibility because holders are reused, so a recycled row would otherwise keep the last
        // item's state.
        if (mList.get(position).getClassPower() == 2) {
            holder.mVipLogo.setVisibility(View.VISIBLE);
            holder.mVipBtn.setVisibility(View.VISIBLE);
        } else {
            holder.mVipLogo.setVisibility(View.GONE);
            holder.mVipBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mTeacherName;
        private ImageView mTeaPic;
        private LinearLayout mLinearLayout;
        private TextView mPrice;
        private ImageView mVipLogo;
        private TextView mVipBtn;

        public ViewHodler(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.live_title);
            mTeacherName = (TextView) itemView.findViewById(R.id.live_num);
            mTeaPic = (ImageView) itemView.findViewById(R.id.tea_pic);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mVipLogo = (ImageView) itemView.findViewById(R.id.viplogo);
            mVipBtn = (TextView) itemView.findViewById(R.id.study_series_vip_btn);
        }
    }

}
