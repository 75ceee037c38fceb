package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Gensee recorded-lesson player: int extra "id" and the serializable "episodeList".
 */
public class OneCamplessgenseevideoActivity extends FragmentActivity {
}
