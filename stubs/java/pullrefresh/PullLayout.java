// Stands in for the pull gesture that SmartRefreshLayout (com.scwang.smartrefresh.layout) and MaterialRefreshLayout
// (com.cjj) share, neither of which any registry here serves: a layout around one content view. A vertical drag
// down while the content is at its top, or up while it cannot scroll further down, is a pull when the subclass
// allows that direction; the content follows the finger by half the drag, and a pull of more than 64dp is
// handed to the subclass on release.
package pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullLayout extends FrameLayout {

    private final int mTouchSlop;
    private final float mTrigger;
    private float mDownX;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDrag;

    protected PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 64 * getResources().getDisplayMetrics().density;
    }

    /** Whether a pull in this direction (1 down, -1 up) may start now. */
    protected abstract boolean canPull(int direction);

    /** A pull of more than 64dp in this direction (1 down, -1 up) was released. */
    protected abstract void onPulled(int direction);

    /** The finger is this far from where the pull began (0 on release): the content follows by half. */
    protected void onPull(float dy) {
        getChildAt(0).setTranslationY(dy / 2);
    }

    /** Decides, from a move, whether this is a pull this layout takes over. */
    private void startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (getChildCount() == 0 || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        if (canPull(direction) && !getChildAt(0).canScrollVertically(-direction)) {
            mDrag = direction;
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
                if (mDrag != 0) {
                    onPull(mDrag > 0 ? Math.max(0, dy) : Math.min(0, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrag != 0 && dy * mDrag > mTrigger) {
                    onPulled(mDrag);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != 0) {
                    onPull(0);
                }
                mDrag = 0;
                break;
        }
        return true;
    }
}
