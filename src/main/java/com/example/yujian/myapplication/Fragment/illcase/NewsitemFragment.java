package com.example.yujian.myapplication.Fragment.illcase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A news page of one type (ZixunFragmentPagerAdapter: the pages other than 0, 1 and 3).
 * The type is kept in the arguments under "type", so it survives the fragment being recreated.
 */
public class NewsitemFragment extends Fragment {

    /**
     * Systems recreate fragments through this empty constructor; the type then comes back from the
     * arguments, not from a field.
     */
    public NewsitemFragment() {
    }

    @SuppressLint("ValidFragment")
    public NewsitemFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }
}
