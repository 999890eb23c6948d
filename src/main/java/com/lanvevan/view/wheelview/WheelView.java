/*
 * A vertical wheel picker drawn by hand. The adapter's views for the items around currentItem are
 * stacked in a LinearLayout that is never a child of this view; onDraw lays it out and paints it
 * shifted so that currentItem sits centred, moved by scrollingOffset. Drags feed doScroll
 * directly, while flings and animated moves run a Scroller whose steps scrollTick passes to
 * doScroll on each animation frame. doScroll turns every whole item height of offset into a change
 * of currentItem, and justify ends with a short scroll onto the nearest item.
 */
package com.lanvevan.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lanvevan.view.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 數字列轉輪: a vertical wheel picker. The current item sits in the middle of visibleItems rows;
 * dragging and flinging scroll the items, and on release the wheel snaps to the nearest item.
 */
public class WheelView extends View {
    /**
     * Milliseconds for snaps and animated moves.
     */
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Rows of height the wheel asks for; it also decides how many items are built.
     */
    private int visibleItems = 5;
    /**
     * Stays 0 until a layout has measured a row; while it is 0, scrolling and animated moves do
     * nothing.
     */
    private int itemHeight = 0;

    /** Pixels the items are shifted down from their rest position while scrolling. */
    private int scrollingOffset = 0;
    /**
     * True while the Scroller runs a snap or an animated move, so that its end calls
     * finishScrolling instead of justifying again.
     */
    private boolean justifying;
    /**
     * Scroller position at the previous tick, so that each tick passes doScroll only the
     * difference.
     */
    private int lastScrollY;

    private final LinearLayout itemsLayout;
    /**
     * Index of the item whose view is itemsLayout's first child.
     */
    private int firstItem;
    /**
     * Views taken out of itemsLayout, offered back to the adapter for reuse.
     */
    private final LinkedList<View> recycledItems = new LinkedList<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    /**
     * A content change only redraws, since onDraw rebuilds the items; an invalidation also drops
     * reusable views and remeasures.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            recycledItems.clear();
            itemsLayout.removeAllViews();
            requestLayout();
            invalidate();
        }
    };

    private final Runnable scrollTick = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns true while the scroll is still running.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                // The end of a fling still has to land on an item.
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector report the scrolls and flings that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so it is negated: a finger
                // moving down gives a positive delta and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                justifying = false;
                lastScrollY = 0;
                // The fling starts at 0 with bounds wide enough that only its velocity limits it;
                // the ticks turn positions into deltas.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(scrollTick);
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter stops notifying this wheel.
        if (viewAdapter != null) viewAdapter.unregisterDataSetObserver(dataObserver);
        viewAdapter = adapter;
        if (viewAdapter != null) viewAdapter.registerDataSetObserver(dataObserver);
        int count = getItemsCount();
        // Keeps the current item in range: item 7 with a new adapter of 5 items becomes 4, and an
        // empty adapter gives 0.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        // The invalidation path drops the old views and lays the wheel out again.
        dataObserver.onInvalidated();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (clamped into the adapter's range). Without animation the change is made at
     * once and the changing listeners hear of it; with animation the wheel scrolls there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) return;
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) return;
        // Without a measured row height the move is made at once.
        if (animated && itemHeight > 0) {
            justifying = true;
            lastScrollY = 0;
            scroller.forceFinished(true);
            // The distance also cancels any current offset: moving from item 2 to item 5 at 40 px
            // per row with no offset scrolls (2 - 5) * 40 = -120, and doScroll steps currentItem
            // once for each row crossed.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, SCROLL_DURATION);
            postOnAnimation(scrollTick);
        } else {
            // A direct move drops any partial shift.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void finishScrolling() {
        justifying = false;
        invalidate();
    }

    /** Shifts the items by delta pixels (positive: down, towards smaller indexes). */
    private void doScroll(int delta) {
        if (itemHeight == 0) return;
        scrollingOffset += delta;
        // Integer division truncates toward zero: at 40 px per row, an offset of 95 gives 2 rows,
        // and 15 px stays in the offset.
        int rows = scrollingOffset / itemHeight;
        int pos = currentItem - rows;
        int count = getItemsCount();
        // Past either end the item stays and the offset is kept, so justify springs it back.
        if (pos < 0) {
            // At item 1, an offset of 95 would reach item -1, so only 1 row is taken and 55 px
            // stay as an overshoot.
            rows = currentItem;
            pos = 0;
        } else if (pos >= count) {
            rows = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem without animation resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        // Only the part that does not make a whole row stays as the offset.
        scrollingOffset = offset - rows * itemHeight;
    }

    /** Scrolls to the nearest item after a drag or fling. */
    private void justify() {
        int offset = scrollingOffset;
        int delta = -offset;
        boolean canUp = currentItem > 0, canDown = currentItem < getItemsCount() - 1;
        // Past half a row the wheel moves on to the neighbour, otherwise it goes back: at 40 px
        // per row, an offset of 25 gives delta 15 and one step up, while an offset of 15 gives
        // -15. At either end there is no neighbour, so the overshoot springs back.
        if (itemHeight > 0 && Math.abs(offset) > itemHeight / 2) {
            if (offset > 0 && canUp) delta = itemHeight - offset;
            else if (offset < 0 && canDown) delta = -itemHeight - offset;
        }
        // Already aligned on an item.
        if (delta == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
        postOnAnimation(scrollTick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel or one without an adapter still consumes touches but does nothing.
        if (!isEnabled() || viewAdapter == null) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch stops any running fling or snap, and the parent is kept from taking over the
            // gesture.
            scroller.forceFinished(true);
            removeCallbacks(scrollTick);
            justifying = false;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling keeps going on its own and justifies when it ends; anything else snaps now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /** Fills itemsLayout with the views of the items that can show around the current item. */
    private void buildItems() {
        // Current views are moved to the reuse list before the rows are rebuilt.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycledItems.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        if (count == 0) return;
        // One item more than half the visible rows is built on each side so that partly scrolled
        // rows can show: 5 visible rows around item 10 of 100 build items 7 to 13.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        // Computed in long, so currentItem + half cannot overflow.
        int lastItem = (int) Math.min(count - 1L, (long) currentItem + half);
        for (int i = firstItem; i <= lastItem; i++) {
            View view = viewAdapter.getItem(i, recycledItems.poll(), itemsLayout);
            // A null view is not added.
            if (view != null) itemsLayout.addView(view);
        }
    }

    private void layoutItems(int widthSpec) {
        // Unspecified height lets the layout take its full height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Every row is taken to be as tall as the first.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Items are built here so that the row height is known when the height is worked out.
        buildItems();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        layoutItems(widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - padH), MeasureSpec.AT_MOST));
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : itemsLayout.getMeasuredWidth() + padH;
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        // At 40 px per row, 5 visible rows and 8 px of padding top and bottom, the wheel asks for
        // 216 px.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildItems();
        if (itemsLayout.getChildCount() == 0) return;
        // Rows take the exact width inside the padding.
        layoutItems(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY));
        // Top of the centre row: with a height of 216, 8 px padding each side and 40 px rows, it
        // is 8 + (200 - 40) / 2 = 88.
        int centreTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Shifts the rows so currentItem's row lands at centreTop: with firstItem 7 and
        // currentItem 10 the layout starts 120 px above it, and scrollingOffset moves it further.
        canvas.translate(getPaddingLeft(), centreTop + (firstItem - currentItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }
}
