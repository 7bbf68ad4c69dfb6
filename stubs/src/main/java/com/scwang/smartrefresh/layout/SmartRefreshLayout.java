/*
 * Stand-in for SmartRefreshLayout (library not served by Maven Central): wraps one scrolling child.
 * Pulling it down past a threshold while it is at its top refreshes; pulling it up past the
 * threshold while it is at its bottom loads more. The child then stays moved aside, showing a
 * short tip, until finishRefresh() or finishLoadmore() ends that state.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mTouchSlop;
    private final int mThreshold;
    /** Lies under the child, so moving the child aside reveals it. */
    private final TextView mTip;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private int mState = IDLE;
    private float mDownY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int mDrag;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mThreshold = (int) (60 * density);
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        mTip.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mTip.setTextColor(0xFF666666);
        mTip.setVisibility(View.INVISIBLE);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void finishRefresh() {
        if (mState == REFRESHING) {
            reset();
        }
    }

    public void finishLoadmore() {
        if (mState == LOADING) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDrag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDrag == 0) {
            mDrag = direction(ev.getY() - mDownY);
        }
        return mDrag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the child takes no touches; keep the gesture to see its moves.
                mDownY = ev.getY();
                mDrag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == 0) {
                    mDrag = direction(dy);
                }
                if (mDrag != 0) {
                    float offset = mDrag > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    showTip(dy * mDrag >= mThreshold
                            ? (mDrag > 0 ? "释放立即刷新" : "释放立即加载")
                            : (mDrag > 0 ? "下拉刷新" : "上拉加载更多"));
                    content().setTranslationY(offset / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag != 0) {
                    int drag = mDrag;
                    mDrag = 0;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * drag >= mThreshold) {
                        start(drag);
                    } else {
                        reset();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Which pull dy starts, if the child cannot scroll further that way and no state is running. */
    private int direction(float dy) {
        if (mState != IDLE) {
            return 0;
        }
        if (dy > mTouchSlop && mRefreshListener != null && !content().canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mLoadmoreListener != null && !content().canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void start(int drag) {
        mState = drag > 0 ? REFRESHING : LOADING;
        showTip(drag > 0 ? "正在刷新..." : "正在加载...");
        content().setTranslationY(drag * mTip.getHeight());
        if (drag > 0) {
            mRefreshListener.onRefresh(this);
        } else {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private void showTip(String text) {
        int gravity = mDrag > 0 || mState == REFRESHING ? Gravity.TOP : Gravity.BOTTOM;
        LayoutParams params = (LayoutParams) mTip.getLayoutParams();
        if (params.gravity != gravity) {
            params.gravity = gravity;
            mTip.setLayoutParams(params);
        }
        mTip.setText(text);
        mTip.setVisibility(View.VISIBLE);
    }

    private void reset() {
        mState = IDLE;
        mTip.setVisibility(View.INVISIBLE);
        content().setTranslationY(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mTip) {
                return getChildAt(i);
            }
        }
        return mTip;
    }
}
