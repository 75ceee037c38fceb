/*
 * Leaves item typing, holder creation and binding to subclasses through three abstract methods,
 * which the RecyclerView callbacks forward to unchanged. The base class keeps the data list and
 * the count.
 */
package com.example.yujian.myapplication.BaseClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 适配器基类：子类给出条目类型、创建和绑定 ViewHolder
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private List<T> data;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The list is read directly, so position must be below getItemCount.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    protected abstract int getCustomViewType(int position);

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCoustomViewHolder(VH holder, int position);

    /**
     * The value returned here is what RecyclerView later passes to createCustomViewHolder as
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindCoustomViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return data == null ? 0 : data.size();
    }
}
