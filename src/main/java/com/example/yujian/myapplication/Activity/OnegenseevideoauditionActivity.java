package com.example.yujian.myapplication.Activity;

import android.support.v4.app.FragmentActivity;

/**
 * Gensee audition player (a free part of the lesson): int extra "id" and the serializable "episodeList".
 */
public class OnegenseevideoauditionActivity extends FragmentActivity {
}
