package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.AllClassBean;

import java.util.List;

/**
 * 首页混排列表的适配器：按条目的 viewType 选布局，1 课程卡片，2/3 带价格的课程（3 另有培训日期），
 * 子类在 bindItem 里绑定每一项
 */
public abstract class BaseVariousRecycleviewAdapter<T> extends RecyclerView.Adapter<BaseVariousRecycleviewAdapter.BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseVariousRecycleviewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract void bindItem(BaseViewHolder holder, int position, List<T> items);

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        if (item instanceof AllClassBean) {
            return ((AllClassBean) item).getViewType();
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 1 ? R.layout.item_allclass_class : R.layout.item_allclass_course;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        if (viewType == 2) {
            view.findViewById(R.id.pxtime).setVisibility(View.GONE);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position, mDatas);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 加载下一页：新的一页接在已有数据之后
     */
    public void addData(int position, List<T> datas) {
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            return (V) itemView.findViewById(id);
        }
    }
}
