/*
 * Generic RecyclerView adapter over one caller-supplied list and a single item layout: every row
 * inflates that layout, and binding passes the holder, the position and the whole list to the
 * subclass's convert. The list serves as the adapter's store; addData, clear and removeData change
 * it in place and then send the matching notify call.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一条目布局的 RecyclerView 通用适配器，子类在 convert 里绑定每一项
 */
public abstract class BaseRecycleviewAdapter<T> extends RecyclerView.Adapter<BaseRecycleviewAdapter.BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public BaseRecycleviewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    protected abstract void convert(BaseViewHolder holder, int position, List<T> datas);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position, mDatas);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, but addData, clear and removeData still need a non-null
        // list.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void addData(List<T> datas) {
        addData(mDatas.size(), datas);
    }

    /**
     * 加载下一页：调用处按"每页条数×页码"估算位置，新的一页总是接在已有数据之后
     */
    public void addData(int position, List<T> datas) {
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one, so the positions passed to convert stay
        // current.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Unchecked cast to whatever type the caller assigns it to; a wrong type fails with
            // ClassCastException at the call site, and an id that is not found returns null.
            return (V) itemView.findViewById(id);
        }
    }
}
