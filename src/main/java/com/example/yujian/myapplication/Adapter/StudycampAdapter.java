/*
 * Reuses CampLearningRvAdapter's camp rows and installs its own item listener in the constructor,
 * so callers need not set one.
 */
package com.example.yujian.myapplication.Adapter;

import android.app.Activity;
import android.content.Intent;

import com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity;
import com.example.yujian.myapplication.Adapter.camp.CampLearningRvAdapter;
import com.example.yujian.myapplication.bean.CampListModel;

import java.util.List;

/**
 * 首页/学习页的训练营列表：与训练营列表同样的条目（CampLearningRvAdapter），
 * 调用处不设监听，"加入学习"由这里打开该训练营
 */
public class StudycampAdapter extends CampLearningRvAdapter {

    public StudycampAdapter(final Activity activity, List<CampListModel.ListdataBean> data) {
        super(activity, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int outlineId, int id) {
                Intent intent = new Intent(activity, LearningCampDetailActivity.class);
                intent.putExtra("id", id + "");
                activity.startActivity(intent);
            }
        });
    }
}
