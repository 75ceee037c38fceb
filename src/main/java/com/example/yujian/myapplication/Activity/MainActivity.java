package com.example.yujian.myapplication.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.yujian.myapplication.Fragment.StudySortFragment;
import com.example.yujian.myapplication.Fragment.UserFragment;
import com.example.yujian.myapplication.R;

/**
 * The app's start: a tab host like OnelessActivity.initTab(), tab 0 the home page (UserFragment) and
 * tab 1 the study page (StudySortFragment of type 1). The int extra "currentItem", when given, picks
 * the tab (TabHost ignores one it does not have, such as the 3 UserFragment and PersoncfgActivity send).
 */
public class MainActivity extends FragmentActivity {

    private String[] mTitles = {"首页", "学习"};
    private Class<?>[] mFragments = {UserFragment.class, StudySortFragment.class};

    private FragmentTabHost mTabHost;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTab();
        // This runs after initTab(), because the host has no tabs before that; with no extra it
        // opens tab 0, the home page.
        mTabHost.setCurrentTab(getIntent().getIntExtra("currentItem", 0));
    }

    private void initTab() {
        mInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab, which uses the context and fragment manager stored here.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        Bundle studyArgs = new Bundle();
        studyArgs.putInt("type", 1);
        // These are the arguments by tab index, kept parallel to mTitles and mFragments; the home
        // tab gets none.
        Bundle[] args = {null, studyArgs};
        for (int i = 0; i < mTitles.length; i++) {
            // The title is also the tab's tag, so titles must stay distinct.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitles[i]);
            tabSpec.setIndicator(buildIndicator(mTitles[i]));
            mTabHost.addTab(tabSpec, mFragments[i], args[i]);
        }
    }

    private View buildIndicator(String title) {
        // It is inflated without a parent because the tab widget attaches the indicator itself.
        View view = mInflater.inflate(R.layout.tabless, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_indicator);
        textView.setText(title);
        return view;
    }
}
