/*
 * Binds each learning-camp list entry to a card row. It picks a time caption from the outline
 * start time, the current time and the study window, and shows the join button only while the
 * current time lies inside that window. It fills the teacher and first-assistant blocks with names
 * and circular avatars loaded from the configured host. The more button opens the detail screen
 * with the entry id as a string extra. The join button forwards the outline id and entry id to a
 * listener that the caller sets beforehand.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity;
import com.example.yujian.myapplication.BaseClass.BaseAdapter;
import com.example.yujian.myapplication.BaseClass.BaseViewHolder;
import com.example.yujian.myapplication.Configs.GlobalConfigs;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.utils.CircleTransform;
import com.example.yujian.myapplication.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxTimeTool;

import java.util.List;

public class CampLearningRvAdapter extends BaseAdapter<CampListModel.ListdataBean, CampLearningRvAdapter.LearningHolder> {
    /**
     * Starts null and is called directly by the join button's click handler, so it must be set
     * before any join button can be tapped.
     */
    private OnItemClickListener onItemClickListener=null;
    public CampLearningRvAdapter(Context context, List<CampListModel.ListdataBean> data) {
        super(context, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getCustomViewType(int position) {
        // Every row reports the same view type, so one layout serves all entries.
        return 0;
    }

    @Override
    public void bindCoustomViewHolder(LearningHolder holder, final int position) {
        // A zero outline start time means no outline is scheduled, so the caption shows the replay
        // expiry date. Otherwise it shows the study window, with the last argument true only when
        // the current time and studytimea fall on the same date according to TimeUtil.isSameData.
        if (getItem(position).getStarttimeoutline() == 0) {
            //没有大纲开始时间：显示回放有效期
            holder.timeText.setText("回放有效期至 " + RxTimeTool.getDate(getItem(position).getEndtime() + "", "yy年MM月dd日"));
        } else if (TimeUtil.isSameData(getItem(position).getNowtime() + "", getItem(position).getStudytimea() + "")) {
            holder.timeText.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", true));
        } else {
            holder.timeText.setText(TimeUtil.timeCampListDuration(getItem(position).getStudytimea(), getItem(position).getStudytimeb(), "MM-dd", false));
        }
        // Both comparisons are strict: with studytimea 100 and studytimeb 200, a current time of
        // exactly 100 or 200 hides the button. GONE removes its space as well, unlike the
        // INVISIBLE used for the staff blocks.
        if (getItem(position).getNowtime() > getItem(position).getStudytimea() && getItem(position).getNowtime() < getItem(position).getStudytimeb()) {
            holder.joinButton.setVisibility(View.VISIBLE);
        } else {
            holder.joinButton.setVisibility(View.GONE);
        }
        holder.nameText.setText(getItem(position).getStudytitle());
        holder.createTimeText.setText(TimeUtil.timeDuration(getItem(position).getStarttime(), getItem(position).getEndtime(), "MM月dd日"));
        // TextUtils.isEmpty covers both null and empty names. INVISIBLE keeps the block's space,
        // so the card layout does not shift when a teacher is absent. The avatar URL is the
        // configured host followed by the stored image path, and the placeholder shows until the
        // image loads.
        if (!TextUtils.isEmpty(getItem(position).getTeachname())) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            holder.teacherNameText.setText(getItem(position).getTeachname());
            holder.teacherDutyText.setText("授课");
            Picasso.with(context)
                    .load(GlobalConfigs.getInstance().http_host + getItem(position).getTeachimg())
                    .placeholder(R.mipmap.avatar_nologo)
                    .transform(new CircleTransform())
                    .into(holder.teacherHeadImage);
        } else {
            holder.teacherLayout.setVisibility(View.INVISIBLE);
        }
        // Same rules as the teacher block, applied to the first assistant.
        if (!TextUtils.isEmpty(getItem(position).getAssistantname())) {
            holder.assistant1Layout.setVisibility(View.VISIBLE);
            holder.assistant1NameText.setText(getItem(position).getAssistantname());
            holder.assistant1DutyText.setText("助教");
            Picasso.with(context)
                    .load(GlobalConfigs.getInstance().http_host + getItem(position).getAssistantimg())
                    .placeholder(R.mipmap.avatar_nologo)
                    .transform(new CircleTransform())
                    .into(holder.assistant1HeadImage);
        } else {
            holder.assistant1Layout.setVisibility(View.INVISIBLE);
        }

        // Listeners are reassigned on every bind because holders are recycled. Each handler looks
        // up the entry through the captured position when it is clicked.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LearningCampDetailActivity.class);
                // The detail screen receives the numeric id converted to a string under the key
                // "id".
                intent.putExtra("id", getItem(position).getId() + "");
                context.startActivity(intent);
            }
        });
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("cc======1","111");
                onItemClickListener.onItemClick(getItem(position).getOutlineid(),getItem(position).getId());
            }
        });
        // Runs after the caption branches above, so it overrides whichever caption they set
        // whenever status and isshelf are both 1.
        if(getItem(position).getStatus()==1&&getItem(position).getIsshelf()==1){
            holder.timeText.setText("课程有效期限：2年");
        }
    }

    @Override
    public LearningHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new LearningHolder(parent, R.layout.adapter_camp_item);
    }

    /**
     * Field initializers run after the BaseViewHolder constructor returns, so each getView lookup
     * happens once per holder, after the super constructor has run.
     */
    class LearningHolder extends BaseViewHolder {
        TextView timeText = getView(R.id.tv_camp_time);
        RTextView joinButton = getView(R.id.tv_camp_join);//加入学习按钮
        TextView nameText = getView(R.id.tv_camp_name);//课程名字
        TextView createTimeText = getView(R.id.tv_camp_ctime);//创建/开始 时间
        RTextView moreButton = getView(R.id.tv_camp_more);//查看课程概况按钮
        CardView campCard = getView(R.id.cv_camp);//本体
        ImageView teacherHeadImage = getView(R.id.iv_camp_teacherhead);
        TextView teacherNameText = getView(R.id.tv_camp_teachername);
        TextView teacherDutyText = getView(R.id.tv_camp_duty);//助教、 主讲老师、讲师。
        LinearLayout teacherLayout = getView(R.id.layout_camp_teacher);//老师
        ImageView assistant1HeadImage = getView(R.id.iv_camp_assistant1head);
        TextView assistant1NameText = getView(R.id.tv_camp_assistant1name);
        TextView assistant1DutyText = getView(R.id.tv_camp_duty1);
        LinearLayout assistant1Layout = getView(R.id.layout_camp_assistant1);//助教
        ImageView assistant2HeadImage = getView(R.id.iv_camp_assistant2head);
        TextView assistant2NameText = getView(R.id.tv_camp_assistant2name);
        TextView assistant2DutyText = getView(R.id.tv_camp_duty2);
        LinearLayout assistant2Layout = getView(R.id.layout_camp_assistant2);//助教2


        public LearningHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
    public interface OnItemClickListener{
        /**
         * Receives the outline id and the entry id of the row whose join button was tapped.
         */
        void onItemClick(int outlineId,int id);
    }
}
