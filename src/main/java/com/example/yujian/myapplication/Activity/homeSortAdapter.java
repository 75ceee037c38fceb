/*
 * Shows a list of LessonList3 lessons in a RecyclerView, using a row layout and a view-id array
 * both supplied by the caller. Each row shows the class name, enrolment count, KQ price, a cover
 * image loaded from a fixed host plus the item's cover path, and a VIP or free badge chosen by
 * classPower. Tapping a row opens OnelessvideoActivity with that lesson's classId and uid. The
 * adapter keeps the caller's list object, so clear and addData change that same list.
 */
package com.example.yujian.myapplication.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.NiceImageView;
import com.example.yujian.myapplication.bean.LessonList3;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class homeSortAdapter extends RecyclerView.Adapter<homeSortAdapter.ViewHodler> {
    private Context mContext;
    private List<LessonList3> mList;
    private int mLayoutId;
    /**
     * Read by position: [0] title, [1] enrolment count, [2] cover image, [3] KQ text; fewer than
     * four entries throws when a holder is built.
     */
    private int[] mElementId;

    public homeSortAdapter(Context context, List<LessonList3> list, int layoutId, int[] elements) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
        mElementId = elements;
    }

    /**
     * Starts the refreshed range at 0, so every row is rebound.
     */
    public void addData(List<LessonList3> newList) {
        addData(0, newList);
    }
    /**
     * Empties the list the caller passed in, not a copy.
     */
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }


    /**
     * New items always go to the end; position only sets where the notified range starts, and its
     * count is the whole new size, e.g. 5 items plus 3 notify 8 rows from 0.
     */
    public void addData(int position, List<LessonList3> newList) {
        mList.addAll(newList);
        notifyItemRangeChanged(position, mList.size());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (mList != null)
            return mList.size();

        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {

        holder.mTitle.setText(mList.get(position).getClassName());
        holder.mApplyNum.setText(mList.get(position).getInfactEnrollNum() + "人报名");
        holder.mKqbit.setText(mList.get(position).getKQ() + "KQ币");

        // The cover path is appended directly to the host string with no separator added.
        Uri uri = Uri.parse("https://x.lessons.example" + mList.get(position).getClasscover());
        holder.mTeaPic.setImageURI(uri);

        //2付费，其余免费
        if (mList.get(position).getClassPower() == 2) {
            holder.mVipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
            holder.mVipLogo.setVisibility(View.VISIBLE);
        } else {
            holder.mVipLogo.setImageResource(R.mipmap.icon_wx_free_small);
            holder.mVipLogo.setVisibility(View.VISIBLE);
        }

        // position is captured when the row is bound, and the click reads the list entry at that
        // index.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnelessvideoActivity.class);
                intent.putExtra("classId",mList.get(position).getId());
                intent.putExtra("uid",mList.get(position).getUid());
                // Needed because mContext may not be an Activity, and starting an activity from
                // any other context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params from the XML.
        View rootView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        return new ViewHodler(rootView);
    }

    /**
     * A non-static inner class, so each holder can read the adapter's mElementId.
     */
    class ViewHodler extends RecyclerView.ViewHolder {
        private LinearLayout mLinearLayout;
        private TextView mTitle,mApplyNum,mKqbit;
        private SimpleDraweeView mTeaPic;
        private NiceImageView mVipLogo;

        public ViewHodler(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(mElementId[0]);
            mApplyNum = (TextView) itemView.findViewById(mElementId[1]);
            mTeaPic = (SimpleDraweeView) itemView.findViewById(mElementId[2]);
            mKqbit = (TextView) itemView.findViewById(mElementId[3]);
            // These two ids are fixed, so every layout passed in must contain ll and viplogo, or
            // binding hits a null view.
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mVipLogo = (NiceImageView) itemView.findViewById(R.id.viplogo);

        }
    }
}
