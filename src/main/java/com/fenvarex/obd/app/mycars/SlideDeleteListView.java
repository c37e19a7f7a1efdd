/*
 * A ListView whose rows can be swiped left to uncover a delete view. On touch down the row under
 * the finger is found and three views are cached from it: the row's first child, which is
 * scrolled, that child's second child as the check icon, and the row's second child as the delete
 * view. dispatchTouchEvent marks a gesture as a swipe by its speed or by a mostly horizontal drag,
 * and onTouchEvent then moves the cached view with the finger while the two views crossfade. On
 * release a Scroller animates the row open or shut, and computeScroll steps that animation and
 * calls the listener when it ends.
 */
package com.fenvarex.obd.app.mycars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 设置滑动删除的ListView.
 */
public class SlideDeleteListView extends ListView {

    // 速度传感器
    private VelocityTracker velocityTracker;

    // View所在的位置,以及按下和松开的坐标
    private int slidePosition, downX, downY;

    // 判定为快速滑动的速度阈值
    private static final int SNAP_VELOCITY = 600;

    // 是否正在滑动item
    private boolean isSlide = false;

    // item项的载体即整个View,实际为当前显示的item布局
    private View itemView;

    // item项中的选择图标和删除部分的view
    private View checkView;
    /**
     * Taken from the row's second child, a sibling of itemView, so it does not move while itemView
     * scrolls; checkView is a child of itemView and moves with it.
     */
    private View delete;

    // 水平滚动条，实现松手后的滚动动画
    private Scroller scroller;

    // 最小滑动距离，超过则判定为滑动
    private int mTouchSlop;

    // 设置ListView的滑动方向
    public enum RemoveDirection {

        LEFT, RIGHT;
    }

    // 当前的滑动方向
    private RemoveDirection removeDirection;

    /**
     * Display width in pixels; one fifth is the fully open scroll offset and one tenth the release
     * threshold, e.g. 1080 gives 216 and 108.
     */
    private int screenWidth;

    /**
     * Remove时调用的接口函数.
     */
    public interface OnRemoveListener {
        /**
         * Called from computeScroll after a finished release animation, with that animation's
         * direction and the position from the last touch down.
         */
        void onRemove(RemoveDirection direction, int position);
    }

    // Remove监听事件
    private OnRemoveListener mRemoveListener;

    // 构造函数，传入上下文
    public SlideDeleteListView(Context context) {
        this(context, null);
    }

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * screenWidth is read only here; mTouchSlop is the device's scaled slop used to tell a
     * horizontal drag from a tap or vertical scroll.
     */
    @SuppressWarnings("deprecation")
    public SlideDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取加载窗口的管理器
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // 获得宽度
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        // 获得scroller控件
        scroller = new Scroller(context);
        // 获取系统认定的最小滑动距离
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void addVelocityTracker(MotionEvent event) {
        if (velocityTracker == null) {
            // Obtained lazily on the first event after a recycle; getScrollVelocity relies on this
            // having run earlier in the gesture.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private int getScrollVelocity() {
        // 1000 gives pixels per second; a positive x velocity means the finger moves right.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * Runs at release, either in dispatchTouchEvent for non-swipe gestures or at the end of a
     * swipe's ACTION_UP in onTouchEvent.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // 根据Item的坐标滚动
    private void scrollByDistanceX() {
        // Used for releases slower than SNAP_VELOCITY. With width 1080 the threshold is 108:
        // offset 150 opens, 50 or -120 closes with animation, and an offset from -107 to 0 is
        // reset at once without animation.
        if (itemView.getScrollX() >= screenWidth / 5 / 2) {
            scrollLeft();
        } else if (itemView.getScrollX() <= -screenWidth / 5 / 2) {
            scrollRight();
        } else if (itemView.getScrollX() <= screenWidth / 5 / 2
                && itemView.getScrollX() > 0) {
            scrollRight();
        } else {
            itemView.scrollTo(0, 0);
        }
    }

    // 向左滚动显示删除部分
    private void scrollLeft() {
        removeDirection = RemoveDirection.LEFT;
        // Distance left to the open offset; duration is one millisecond per pixel, so going from
        // 150 to 216 takes 66 ms.
        final int delta = (screenWidth / 5 - itemView.getScrollX());
        // 调用startScroll
        scroller.startScroll(itemView.getScrollX(), 0, delta, 0,
                Math.abs(delta));
        // The redraw leads to computeScroll, which steps the animation.
        postInvalidate();
    }

    // 向右滚动回到初始位置
    private void scrollRight() {
        removeDirection = RemoveDirection.RIGHT;
        // Scrolls back by the whole current offset to reach 0, again at one millisecond per pixel.
        final int delta = itemView.getScrollX();
        // 调用startScroll
        scroller.startScroll(itemView.getScrollX(), 0, -delta, 0,
                Math.abs(delta));
        postInvalidate();
    }

    /**
     * Snaps the last touched row shut without animation and restores icon visibility and alpha;
     * does nothing until a row has been touched.
     */
    public void Reset() {
        if (itemView != null) {
            itemView.scrollTo(0, 0);
            checkView.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            checkView.setAlpha(1);
            delete.setAlpha(0);
        }
    }

    // 调用startScroll的时候scroller.computeScrollOffset()返回true，
    @Override
    public void computeScroll() {
        // 判断Scroller是否执行完毕：
        if (scroller.computeScrollOffset()) {
            // Applies the current animation step to the cached row; the postInvalidate after it
            // keeps computeScroll running until the scroller finishes.
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 通知View重绘-invalidate()->onDraw()->computeScroll()
            postInvalidate();
            // 设置显示的图标
            checkView.setAlpha((screenWidth / 5 - itemView.getScrollX())
                    / (screenWidth / 5.0f));
            // Crossfade by offset: at 108 of 216 both alphas are 0.5.
            delete.setAlpha(itemView.getScrollX()
                    / (screenWidth / 5.0f));
            // computeScrollOffset still returns true on the step that finishes the scroll, so this
            // block runs once per animation.
            if (scroller.isFinished()) {
                // Fully open: the icon is hidden but keeps its space, and delete is shown.
                if (itemView.getScrollX() >= (screenWidth / 5)) {
                    checkView.setVisibility(View.INVISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    checkView.setAlpha(0);
                    delete.setAlpha(1);
                }

                // Fully shut: delete is removed from layout.
                if (itemView.getScrollX() == 0) {
                    checkView.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    checkView.setAlpha(1);
                    delete.setAlpha(0);
                }
                // Without a listener the row keeps the end state set above; with one, the row is
                // scrolled back to 0 and the listener gets LEFT after an open or RIGHT after a
                // close, plus slidePosition.
                if (null == mRemoveListener) {
                    return;
                }
                // 复位item
                itemView.scrollTo(0, 0);
                // 通知接口实现类
                mRemoveListener.onRemove(removeDirection, slidePosition);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Touch down picks the row and caches its views; this runs before ListView's own
            // handling in onTouchEvent.
            case MotionEvent.ACTION_DOWN: {
                // 向VelocityTracker添加MotionEvent
                addVelocityTracker(ev);
                // 判断Scroller是否执行完毕
                if (!scroller.isFinished()) {
                    // While an animation runs, a new touch changes neither the cached row nor the
                    // down point.
                    return super.dispatchTouchEvent(ev);
                }
                // 继续记录当前触摸位置
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // Touching a different row shuts the previously touched one at once.
                if (slidePosition != pointToPosition(downX, downY) && null != itemView) {
                    itemView.scrollTo(0, 0);
                    checkView.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    checkView.setAlpha(1);
                    delete.setAlpha(0);
                }
                // 获得当前触摸的item的位置
                slidePosition = pointToPosition(downX, downY);
                if (slidePosition == AdapterView.INVALID_POSITION) {
                    // No row under the finger; the old cached views stay, but onTouchEvent skips
                    // swipe handling for an invalid position.
                    return super.dispatchTouchEvent(ev);
                }
                // 获取当前触发的item对象
                itemView = ((ViewGroup) getChildAt(slidePosition - getFirstVisiblePosition())).getChildAt(0);
                checkView = ((ViewGroup) itemView).getChildAt(1);
                delete = ((ViewGroup) getChildAt(slidePosition - getFirstVisiblePosition())).getChildAt(1);

                break;
            }
            case MotionEvent.ACTION_UP:
                // 回收VelocityTracker; during a slide onTouchEvent still reads it and recycles it.
                if (!isSlide) {
                    recycleVelocityTracker();
                }
                break;
            // isSlide is set here for a fling in either direction and cleared only at the end of a
            // swipe's ACTION_UP.
            case MotionEvent.ACTION_MOVE:
                // 速度足够快或横向位移超过阈值且纵向未超过时，判定为滑动
                if (Math.abs(getScrollVelocity()) > SNAP_VELOCITY
                        || (Math.abs(ev.getX() - downX) > mTouchSlop && Math
                        .abs(ev.getY() - downY) < mTouchSlop)) {
                    isSlide = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only swipes on a valid row are handled here; everything else goes straight to ListView.
        if (isSlide && slidePosition != AdapterView.INVALID_POSITION) {
            // Stops parent views from taking the gesture for their own scrolling while the row is
            // dragged.
            requestDisallowInterceptTouchEvent(true);
            addVelocityTracker(ev);
            final int action = ev.getAction();
            int x = (int) ev.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    // 取消ListView自身的触摸处理
                    MotionEvent motionEvent = MotionEvent.obtain(ev);
                    // A cancel copy that keeps the pointer index bits; passed back into this
                    // method it matches no case, so it reaches ListView's handler and ends any
                    // press or scroll it started.
                    motionEvent
                            .setAction(ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                                    | MotionEvent.ACTION_CANCEL);
                    onTouchEvent(motionEvent);

                    // Positive when the finger moved left since the previous event.
                    int deltaX = downX - x;
                    downX = x;
                    // 手指拖动itemView滚动, deltaX大于0向左滚动，小于0向右滚
                    if (deltaX > 0 && itemView.getScrollX() < screenWidth / 5) {
                        // One step can push the offset past screenWidth / 5; a slow release then
                        // animates back to exactly that offset.
                        itemView.scrollBy(deltaX, 0);
                        // 设置显示的图标
                        checkView
                                .setAlpha((screenWidth / 5.0f - itemView
                                        .getScrollX()) / (screenWidth / 5.0f));
                        delete.setAlpha((float) itemView.getScrollX()
                                / (screenWidth / 5.0f));
                        // Delete becomes visible only when fully open; the alphas cover partial
                        // offsets.
                        if (itemView.getScrollX() >= (screenWidth / 5)) {
                            checkView.setVisibility(View.INVISIBLE);
                            delete.setVisibility(View.VISIBLE);
                        }
                    }
                    // Dragging right moves the row only while its offset lies between 0 and
                    // screenWidth / 5.
                    if (deltaX < 0
                            && (itemView.getScrollX() <= screenWidth / 5 && itemView.getScrollX() >= 0)) {
                        itemView.scrollBy(deltaX, 0);
                        // 设置显示的图标
                        checkView.setAlpha((screenWidth / 5 - itemView.getScrollX())
                                / (screenWidth / 5.0f));
                        delete.setAlpha(itemView.getScrollX()
                                / (screenWidth / 5.0f));
                        if (itemView.getScrollX() <= 0) {
                            checkView.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        }
                        return true;
                    }
                    // Consuming every swipe move keeps ListView from scrolling vertically under
                    // the drag.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // The velocity includes this final event, which was added above.
                    int velocityX = getScrollVelocity();
                    // A fast right fling shuts and a fast left fling opens, whatever the offset;
                    // slower releases go by distance.
                    if (velocityX > SNAP_VELOCITY) {
                        scrollRight();
                    } else if (velocityX < -SNAP_VELOCITY) {
                        scrollLeft();
                    } else {
                        scrollByDistanceX();
                    }
                    recycleVelocityTracker();
                    // The swipe ends here, so the next gesture must be classed again by
                    // dispatchTouchEvent.
                    isSlide = false;
                    break;
                }
                default:
                    break;
            }
        }
        // Cancel and up events, and all non-swipe events, also reach ListView.
        return super.onTouchEvent(ev);
    }

    /**
     * Once a listener is set, each finished release animation snaps the row back to 0 before the
     * callback; see computeScroll.
     */
    public void setRemoveListener(OnRemoveListener mRemoveListener) {
        this.mRemoveListener = mRemoveListener;
    }
}
