// Stand-in for SmartRefreshLayout 1.x: only what this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around a list. Its XML child is moved into a SwipeRefreshLayout, whose pull-down
 * calls the refresh listener; the load-more listener is called when the first RecyclerView inside
 * is scrolled to its end or pulled up there. Each stays busy until finishRefresh/finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final SwipeRefreshLayout mSwipe;
    private final int mTouchSlop;
    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Pull-down shows the support library's SwipeRefreshLayout spinner in this stub, while
        // SmartRefreshLayout draws its own header; loading more shows no footer at all here, where
        // SmartRefreshLayout shows one until the load finishes.
        mSwipe = new SwipeRefreshLayout(context);
        mSwipe.setOnRefreshListener(() -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                mSwipe.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            mSwipe.addView(child);
        }
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTarget = findList(mSwipe.getChildAt(mSwipe.getChildCount() - 1));
        if (mTarget instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** The first RecyclerView in the content, or the content itself. */
    private static View findList(View view) {
        if (view instanceof RecyclerView || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View list = findList(group.getChildAt(i));
            if (list instanceof RecyclerView) {
                return list;
            }
        }
        return view;
    }

    /** A pull up where the content cannot scroll further down also loads more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTarget != null
                && mDownY - ev.getY() > mTouchSlop && !mTarget.canScrollVertically(1)) {
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (mEnableLoadMore && !mLoading && !mSwipe.isRefreshing() && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void finishRefresh() {
        mSwipe.setRefreshing(false);
    }

    /**
     * Only clears the busy flag in this stub, whereas SmartRefreshLayout also closes its footer.
     */
    public void finishLoadMore() {
        mLoading = false;
    }

    /** After the delay in ms, shows the refresh indicator and calls the refresh listener. */
    public void autoRefresh(int delayed) {
        postDelayed(() -> {
            if (mSwipe.isEnabled() && !mSwipe.isRefreshing()) {
                mSwipe.setRefreshing(true);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(this);
                }
            }
        }, delayed);
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        mSwipe.setEnabled(enabled);
    }
}
