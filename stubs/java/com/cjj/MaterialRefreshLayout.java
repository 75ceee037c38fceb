// Stands in for MaterialRefreshLayout (com.cjj), which no registry here serves: a layout around one content
// view (the pull gesture is PullLayout's). Pulling down more than 64dp calls onRefresh, pulling up more than
// 64dp calls onRefreshLoadMore (load more is always on: layouts here carry no app: attributes), each while no
// refresh or load is running; finishRefresh/finishRefreshLoadMore end them. While pulling down, a band of the
// wave colour (when the wave is shown) fills the pulled space; the content follows the finger by half the
// drag unless the band is laid over it.
package com.cjj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import pullrefresh.PullLayout;

public class MaterialRefreshLayout extends PullLayout {

    private MaterialRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mWaveColor;
    private boolean mIsOverLay;
    private boolean mWaveShow;
    private final Paint mPaint = new Paint();
    /** How far the pulled-down band reaches. */
    private float mPull;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int waveColor) {
        mWaveColor = waveColor;
    }

    public void setIsOverLay(boolean isOverLay) {
        mIsOverLay = isOverLay;
    }

    public void setWaveShow(boolean waveShow) {
        mWaveShow = waveShow;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishRefreshLoadMore() {
        mLoading = false;
    }

    @Override
    protected boolean canPull(int direction) {
        return !mRefreshing && !mLoading;
    }

    @Override
    protected void onPull(float dy) {
        mPull = Math.max(0, dy) / 2;
        getChildAt(0).setTranslationY(mIsOverLay && dy > 0 ? 0 : dy / 2);
        invalidate();
    }

    @Override
    protected void onPulled(int direction) {
        if (mListener == null) {
            return;
        }
        if (direction > 0) {
            mRefreshing = true;
            mListener.onRefresh(this);
        } else {
            mLoading = true;
            mListener.onRefreshLoadMore(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mWaveShow && mPull > 0) {
            mPaint.setColor(mWaveColor);
            canvas.drawRect(0, 0, getWidth(), mPull, mPaint);
        }
    }
}
