/*
 * Builds a full-size empty-state view with its message once, in the constructor, then attaches it
 * over the activity's content root or detaches it from whatever parent it has.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.R;

/**
 * 说明：无内容提示，showEmpty()盖在页面内容上，removeEmpty()移除；也可用getRootLayout()自行添加
 */
public class EmptyInfoViewUtil {

    private Activity mActivity;
    private View mRootLayout;

    public EmptyInfoViewUtil(Activity activity, String message) {
        mActivity = activity;
        mRootLayout = View.inflate(activity, R.layout.view_empty_info, null);
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) mRootLayout.findViewById(R.id.empty_info_text)).setText(message);
    }

    public View getRootLayout() {
        return mRootLayout;
    }

    /**
     * Adding a view that already has a parent throws IllegalStateException, so call removeEmpty
     * before showing it again.
     */
    public void showEmpty() {
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mRootLayout);
    }

    public void removeEmpty() {
        ViewGroup parent = (ViewGroup) mRootLayout.getParent();
        // The view is not attached, so there is nothing to remove.
        if (parent != null) {
            parent.removeView(mRootLayout);
        }
    }
}
