package com.example.yujian.myapplication.BaseClass;

import android.support.v4.app.Fragment;

/**
 * The support Fragment base of the app's fragments.
 */
public class BaseNormalFragment extends Fragment {
}
