/*
 * Extends the single-layout adapter with per-row layouts: getItemViewType reads each row's
 * viewType, onCreateViewHolder picks and adjusts the layout, and convert forwards straight to
 * bindItem.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AllClassBean;

import java.util.List;

/**
 * 首页混排列表的适配器：按条目的 viewType 选布局，1 课程卡片，2/3 带价格的课程（3 另有培训日期），
 * 子类在 bindItem 里绑定每一项；ViewHolder 与 addData 同 BaseRecycleviewAdapter
 */
public abstract class BaseVariousRecycleviewAdapter<T> extends BaseRecycleviewAdapter<T> {

    public BaseVariousRecycleviewAdapter(Context context, List<T> datas) {
        // 布局由 onCreateViewHolder 按 viewType 选，不用单一条目布局
        super(context, datas, 0);
    }

    protected abstract void bindItem(BaseViewHolder holder, int position, List<T> items);

    @Override
    protected void convert(BaseViewHolder holder, int position, List<T> datas) {
        bindItem(holder, position, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Casts every item to AllClassBean whatever T is, so the list must hold AllClassBean
        // objects or this throws ClassCastException.
        return ((AllClassBean) mDatas.get(position)).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 1 ? R.layout.item_allclass_class : R.layout.item_allclass_course;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        if (viewType == 2) {
            // Types 2 and 3 share the priced layout, and hiding pxtime at inflation is what sets
            // them apart. The view stays hidden because RecyclerView reuses a holder only for rows
            // of the same view type.
            view.findViewById(R.id.pxtime).setVisibility(View.GONE);
        }
        return new BaseViewHolder(view);
    }
}
