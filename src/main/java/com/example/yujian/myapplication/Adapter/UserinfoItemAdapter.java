/*
 * Lists editable profile text fields from two parallel arrays, mItems for names and mValues for
 * current values, and opens ChangeuserActivity for the tapped one. The row count comes from mItems
 * alone, so mValues must be at least as long.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.R;

/**
 * 个人资料里可直接修改的文字项：每个名称一行（与其他资料行同为 UserinfolistView），点击进入修改页
 */
public class UserinfoItemAdapter extends RecyclerView.Adapter<UserinfoItemAdapter.ViewHodler> {
    private Context mContext;
    private String[] mItems;
    private String[] mValues;

    public UserinfoItemAdapter(Context mContext, String[] mItems, String[] mValues) {
        this.mContext = mContext;
        this.mItems = mItems;
        this.mValues = mValues;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_userinfo, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        // The same position indexes both arrays: position 1 pairs mItems[1] with mValues[1].
        holder.mName.setText(mItems[position]);
        holder.mVal.setText(mValues[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeuserActivity.class);
                intent.putExtra("fieldname", mItems[position]);
                intent.putExtra("fieldval", mValues[position]);
                // position goes along with the name and value and tells ChangeuserActivity which
                // entry was tapped.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null mItems gives zero rows, so neither array is read.
        return mItems == null ? 0 : mItems.length;
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mVal;

        public ViewHodler(View itemView) {
            // The two text views are looked up once per holder and reused on every rebind.
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.userinfolist_name);
            mVal = (TextView) itemView.findViewById(R.id.userinfolist_val);
        }
    }
}
