package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The "病例" page of the news tabs: the cases of one type (ZixunFragmentPagerAdapter page 3, type 0).
 * The type is kept in the arguments under "type", so it survives the fragment being recreated.
 */
public class IllcaseitemFragment extends Fragment {

    /**
     * Android uses the empty constructor when it recreates the fragment, and the type comes back
     * from the saved arguments.
     */
    public IllcaseitemFragment() {
    }

    @SuppressLint("ValidFragment")
    public IllcaseitemFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }
}
