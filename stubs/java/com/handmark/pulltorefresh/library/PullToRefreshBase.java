// Stand-in for handmark PullToRefresh's PullToRefreshBase (not served by any registry here): hosts a refreshable view, keeps the mode and fires the refresh callbacks of a pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(Mode direction) {
            return this == BOTH || this == direction;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener2<T> onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** Shows or hides the refreshing indicator. */
    protected abstract void showRefreshing(boolean refreshing);

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Only stored; the real view also rebuilds its loading layouts for the new mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Does what a finished pull does: direction PULL_FROM_START fires onPullDownToRefresh,
     * PULL_FROM_END fires onPullUpToRefresh. Nothing happens while refreshing or when the mode
     * does not allow that direction. Returns whether a refresh started.
     */
    public boolean pull(Mode direction) {
        if (refreshing || !mode.permits(direction)) {
            return false;
        }
        refreshing = true;
        showRefreshing(true);
        if (onRefreshListener != null) {
            if (direction == Mode.PULL_FROM_START) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
        return true;
    }

    public void onRefreshComplete() {
        refreshing = false;
        showRefreshing(false);
    }
}
