/*
 * Holds a row inflated from a layout id and looks up its children by id on demand.
 */
package com.example.yujian.myapplication.BaseClass;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由布局创建的 ViewHolder，getView 按 id 取子 View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // Inflating against parent without attaching gives the row the parent's layout params, and
        // RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }
}
