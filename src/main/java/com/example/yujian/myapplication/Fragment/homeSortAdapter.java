/*
 * Binds LessonList3 lessons into cards whose layout and four view ids come from the caller, so one
 * adapter can serve differently styled lists. Each bind fills in the title, enrollment count, KQ
 * amount and cover image, chooses a vip or free badge, and makes the card open
 * OnelessvideoActivity with that lesson's classId and uid.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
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
     * Ids for the title, enrollment text, cover and KQ text, in that order, so it needs at least
     * four entries. The layout given by mLayoutId must also contain R.id.ll and R.id.viplogo,
     * which are looked up by fixed id.
     */
    private int[] mElementId;

    public homeSortAdapter(Context context, List<LessonList3> list, int mLayout, int[] mElement){
        this.mContext=context;
        this.mList=list;
        this.mLayoutId=mLayout;
        this.mElementId=mElement;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(mLayoutId,null);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        holder.mTitle.setText(mList.get(position).getClassName());
        // Enrollment and KQ values are concatenated as-is, so a zero shows as 0 followed by the
        // suffix.
        holder.mApplyNum.setText(mList.get(position).getInfactEnrollNum()+"人报名");
        holder.mKqbit.setText(mList.get(position).getKQ()+"KQ币");
        Uri uri=Uri.parse("https://media.example"+mList.get(position).getClasscover());
        holder.mTeaPic.setImageURI(uri);
        //课程vip标识
        if (mList.get(position).getClassPower()==2){
            // A classPower of 2 selects the vip badge, and any other value gets the free badge.
            // Both branches set the image and visibility, so a recycled holder never keeps a stale
            // badge.
            holder.mVipLogo.setImageResource(R.mipmap.icon_wx_vip_small);
            holder.mVipLogo.setVisibility(View.VISIBLE);
        }else {
            holder.mVipLogo.setImageResource(R.mipmap.icon_wx_free_small);
            holder.mVipLogo.setVisibility(View.VISIBLE);
        }
        //跳转
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, OnelessvideoActivity.class);
                intent.putExtra("classId",mList.get(position).getId());
                intent.putExtra("uid",mList.get(position).getUid());
                // NEW_TASK lets startActivity succeed when mContext is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        if (mList!=null){
            return mList.size();
        }else {
            return 0;
        }
    }
    /**
     * An inner rather than static class, so its constructor can read the adapter's mElementId when
     * resolving views.
     */
    class ViewHodler extends RecyclerView.ViewHolder{

         private TextView mTitle;
         private TextView mApplyNum;
         private SimpleDraweeView mTeaPic;
         private TextView mKqbit;
         private LinearLayout mLinearLayout;
         private NiceImageView mVipLogo;
        public ViewHodler(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(mElementId[0]);
            mApplyNum = (TextView) itemView.findViewById(mElementId[1]);
            mTeaPic = (SimpleDraweeView) itemView.findViewById(mElementId[2]);
            mKqbit = (TextView) itemView.findViewById(mElementId[3]);
             mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            mVipLogo = (NiceImageView) itemView.findViewById(R.id.viplogo);
    }
}


}
