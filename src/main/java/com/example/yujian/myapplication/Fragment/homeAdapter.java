/*
 * Binds a list of LessonList3 lessons into RecyclerView cards that show a title, a formatted start
 * time and a cover image loaded by URI. Position 0 becomes a tall banner that uses a big_ variant
 * of the cover, and every other position is a compact 94dp card. On each bind, the card's
 * RelativeLayout is cut back to its two layout children. If the current time falls inside the live
 * window, overlay views are then added: liveStyle handles the banner, and an inline overlay with
 * an icon handles the other cards. Tapping a card opens OnelessActivity for that lesson.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.OnelessActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class homeAdapter extends RecyclerView.Adapter<homeAdapter.ViewHodler> {
    private Context mContext;
    /**
     * Held by reference and read on every bind, so it must not be null, and it must keep the same
     * positions the RecyclerView was last told about.
     */
    private List<LessonList3> mList;
    public homeAdapter(Context context, List<LessonList3> list){
        this.mContext=context;
        this.mList=list;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.homeclass_item,null,false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        holder.mTitle.setText(mList.get(position).getClassName());
        // Start times are stored in seconds, so getStartTime is multiplied by 1000 before
        // formatting. For example, 3600 becomes 3600000 ms and is shown as month-day hour:minute.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(mList.get(position).getStartTime());
        holder.mApplyNum.setText(RxTimeTool.milliseconds2String(date.getTime()*1000,format));
        Uri uri=Uri.parse("https://media.example"+mList.get(position).getClasscover());
        holder.mTeaPic.setImageURI(uri);
        //直播大图
        if (position==0){
            // Builds the banner path by inserting big_ after every ad/ in the cover path, so
            // ad/x.jpg becomes ad/big_x.jpg. This replaces the normal cover set just above.
            String bigCover = mList.get(position).getClasscover().replace("ad/", "ad/big_");
            Uri bigCoverUri=Uri.parse("https://media.example"+bigCover);
            Log.i("yj","https://media.example"+bigCover);
            holder.mTeaPic.setImageURI(bigCoverUri);
            // Holders are recycled across positions, so the height is set in both branches. The
            // banner's 194dp matches the overlay height that liveStyle adds.
            ViewGroup.LayoutParams params = holder.mTeaPic.getLayoutParams();
            params.height = RxImageTool.dp2px(194);
            holder.mTeaPic.setLayoutParams(params);
        } else {
            // A holder that showed the banner gets the compact card's 94dp back.
            ViewGroup.LayoutParams params = holder.mTeaPic.getLayoutParams();
            params.height = RxImageTool.dp2px(94);
            holder.mTeaPic.setLayoutParams(params);
        }
        // Drops what an earlier bind of this holder added after the layout's own two views.
        holder.mRelativeLayoutLive.removeViews(2, holder.mRelativeLayoutLive.getChildCount() - 2);
        //直播中
        String timestamp = "" + RxTimeTool.getCurTimeMills();
        //拼接成秒制
        if (mList.get(position).getStartTime()-3600<=Integer.parseInt(timestamp.substring(0,(timestamp.length()-3))) &&Integer.parseInt(timestamp.substring(0,(timestamp.length()-3)))<= mList.get(position).getEndTime()){
            // Reached when the current time in seconds (the millisecond clock with its last three
            // digits cut off) lies between one hour before getStartTime and getEndTime, inclusive.
            // For example, start 5000 and end 9000 give a live window of 1400 through 9000.
            if (position==0){
                liveStyle(holder, position);
            }else {
                // Compact cards get a translucent black overlay as tall as the 94dp card and a
                // live icon 10dp from the top. Both are added after the two layout children, so
                // the next bind's removeViews strips them again.
                View view=new View(mContext);
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RxImageTool.dp2px(94));
                view.setBackgroundColor(0x7F000000);
                view.setLayoutParams(params);
                holder.mRelativeLayoutLive.addView(view);
                ImageView imageView=new ImageView(mContext);
                imageView.setImageResource(R.mipmap.icon_live_home);
                RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params2.topMargin=RxImageTool.dp2px(10);
                imageView.setLayoutParams(params2);
                holder.mRelativeLayoutLive.addView(imageView);
            }

        }
        //跳转
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured when this bind ran. The uid and classId
                // extras carry the lesson's ids to the opened screen.
                Intent intent=new Intent(mContext, OnelessActivity.class);
                intent.putExtra("uid",mList.get(position).getUid());
                intent.putExtra("classId",mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Assumes mList is non-null; there is no guard here.
        return mList.size();
    }

    /**
     * Looks up the card's child views once per inflated item so binds reuse them.
     * mRelativeLayoutLive is the container whose extra children are added and removed on each
     * bind.
     */
    class ViewHodler extends RecyclerView.ViewHolder{

         private TextView mTitle;
         private TextView mApplyNum;
         private SimpleDraweeView mTeaPic;
         private LinearLayout mLinearLayout;
         private ImageView mLiveImg;
         private RelativeLayout mRelativeLayoutLive;
         public ViewHodler(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.live_title);
            mApplyNum = (TextView) itemView.findViewById(R.id.live_num);
            mTeaPic = (SimpleDraweeView) itemView.findViewById(R.id.tea_pic);
             mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
             mLiveImg = (ImageView) itemView.findViewById(R.id.liveimg);
             mRelativeLayoutLive = (RelativeLayout) itemView.findViewById(R.id.live_rl);
        }
    }
    //直播中
    private void liveStyle(ViewHodler holder, int position) {
        // Banner-only live decoration: a 194dp translucent black overlay over the tall cover, then
        // the lesson title centered in white 17sp text kept 50dp from each side, then the live
        // icon 20dp from the top. Later children draw above earlier ones, so the overlay sits
        // under the text and icon.
        View view=new View(mContext);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RxImageTool.dp2px(194));
        view.setBackgroundColor(0x7F000000);
        view.setLayoutParams(params);
        holder.mRelativeLayoutLive.addView(view);
        TextView textView=new TextView(mContext);
        textView.setText(mList.get(position).getClassName());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(17);
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.leftMargin=RxImageTool.dp2px(50);
        params1.rightMargin=RxImageTool.dp2px(50);
        textView.setLayoutParams(params1);
        holder.mRelativeLayoutLive.addView(textView);
        ImageView imageView=new ImageView(mContext);
        imageView.setImageResource(R.mipmap.icon_live_home);
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params2.topMargin=RxImageTool.dp2px(20);
        imageView.setLayoutParams(params2);
        holder.mRelativeLayoutLive.addView(imageView);

    }


}
