// Stands in for MaterialRefreshLayout (com.cjj), which no registry here serves: a layout around one content
// view. Dragging down more than 64dp while the content is at its top calls onRefresh, dragging up more than
// 64dp while it cannot scroll further down calls onRefreshLoadMore (load more is always on: layouts here
// carry no app: attributes), each while no refresh or load is running; finishRefresh/finishRefreshLoadMore
// end them. While pulling down, a band of the wave colour (when the wave is shown) fills the pulled space;
// the content follows the finger by half the drag unless the band is laid over it.
package com.cjj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mWaveColor;
    private boolean mIsOverLay;
    private boolean mWaveShow;
    private final Paint mPaint = new Paint();

    private final int mTouchSlop;
    private final float mTrigger;
    private float mDownX;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDrag;
    /** How far the pulled-down band reaches. */
    private float mPull;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 64 * getResources().getDisplayMetrics().density;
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

    /** Decides, from a move, whether this is a pull this layout takes over. */
    private void startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (getChildCount() == 0 || mRefreshing || mLoading || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && !getChildAt(0).canScrollVertically(-1)) {
            mDrag = 1;
        } else if (dy < 0 && !getChildAt(0).canScrollVertically(1)) {
            mDrag = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDrag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDrag == 0) {
            startDrag(ev);
        }
        return mDrag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDrag == 0) {
                    startDrag(ev);
                }
                if (mDrag > 0) {
                    mPull = Math.max(0, dy) / 2;
                    getChildAt(0).setTranslationY(mIsOverLay ? 0 : mPull);
                    invalidate();
                } else if (mDrag < 0) {
                    getChildAt(0).setTranslationY(Math.min(0, dy) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrag > 0 && dy > mTrigger && mListener != null) {
                    mRefreshing = true;
                    mListener.onRefresh(this);
                } else if (mDrag < 0 && -dy > mTrigger && mListener != null) {
                    mLoading = true;
                    mListener.onRefreshLoadMore(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != 0) {
                    getChildAt(0).setTranslationY(0);
                    mPull = 0;
                    invalidate();
                }
                mDrag = 0;
                break;
        }
        return true;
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
