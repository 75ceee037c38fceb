/*
 * Countdown TextView driven by a main-looper Handler. startTime shows the starting value and calls
 * onTimeStart; mTick then decrements mSeconds once a second and reposts itself until the count
 * reaches zero, when onTimeEnd fires.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 说明：倒计时TextView，startTime(秒)后每秒刷新剩余时间，到时回调onTimeEnd
 */
public class TimeRunTextView extends TextView {

    private OnTimeViewListener mListener;
    private long mSeconds;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds--;
            showTime();
            if (mSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.onTimeEnd();
            }
        }
    };

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTimeViewListener {
        void onTimeStart();

        void onTimeEnd();
    }

    public void setTimeViewListener(OnTimeViewListener listener) {
        mListener = listener;
    }

    /**
     * 开始倒计时
     *
     * @param seconds 剩余秒数
     */
    public void startTime(long seconds) {
        // Cancels any pending tick, so restarting never leaves two countdowns running at once.
        stopTime();
        mSeconds = Math.max(seconds, 0);
        showTime();
        if (mListener != null) {
            mListener.onTimeStart();
        }
        // Input of zero or less was clamped to 0, so onTimeEnd fires right after onTimeStart and
        // no tick is scheduled.
        if (mSeconds > 0) {
            mHandler.postDelayed(mTick, 1000);
        } else if (mListener != null) {
            mListener.onTimeEnd();
        }
    }

    public void stopTime() {
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        // Splits the seconds into hours, minutes and seconds: 3725 shows as 1小时2分5秒.
        setText("剩余" + mSeconds / 3600 + "小时" + mSeconds % 3600 / 60 + "分" + mSeconds % 60 + "秒");
    }
}
