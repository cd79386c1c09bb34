/*
 * Lets each list row slide left to uncover its buttons. setAdapter wraps the given adapter so that
 * every row comes back as a MenuRow holding the adapter's view and a fresh menu from the creator.
 * onInterceptTouchEvent records where a touch starts and which row it hits, and takes the gesture
 * once it turns mostly horizontal. onTouchEvent then drags that row and settles it when the finger
 * lifts. At most one row stays open, in mOpenRow.
 */
package com.belrelio.pdfmaker.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a finger to show the swipe menu that the creator builds
 * for them. A row that is let go past half its menu stays open; tapping a menu button tells the
 * menu item listener the row's position and the button's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Given the row's position once when the row starts following the finger, and once when it is
     * let go.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    /**
     * How far, in pixels, a finger must move sideways before a drag counts as a swipe.
     */
    private final int mTouchSlop;
    /**
     * Where the current touch went down; every swipe distance is measured from here, not from the
     * last move.
     */
    private float mDownX, mDownY;
    private boolean mSwiping;
    /**
     * mTouchRow is the row under the latest touch-down, or null when the touch is off the rows;
     * mOpenRow is the row left open, if any.
     */
    private MenuRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The old adapter's rows are dropped, so no open row survives the change.
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new menu and row and gives the inner adapter a null
                // convertView, because a recycled view here would be a MenuRow that the inner
                // adapter does not know.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                return new MenuRow(adapter.getView(position, null, parent), menu, position);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // pointToPosition gives -1 off the rows, and getChildAt returns null outside its
            // children, so mTouchRow becomes null there; a touch anywhere but the open row closes
            // it.
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.settle(false);
                mOpenRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Once taken here, the rest of the gesture goes to onTouchEvent and not to the row's
            // buttons.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && mTouchRow != null && isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
                    }
                    // The list stops tracking a tap or a scroll once the row follows the finger.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Passes the total distance from the touch-down; swipe clamps it between
                    // closed and fully open.
                    mTouchRow.swipe(ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Opens when the content has moved left more than half the menu width: with a
                    // 240-pixel menu, a drag of 150 gives 150 > 120 and opens the row, while a
                    // drag of 100 closes it. A row with no buttons has width 0 and always closes.
                    mOpenRow = mTouchRow.settle(-mTouchRow.mContent.getTranslationX() > mTouchRow.mMenuWidth / 2f) ? mTouchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // With a slop of 16, a move of dx 20 and dy 10 is a swipe, while dx 20 and dy 25 is not.
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    /** A row: the adapter's view over the menu buttons, which sit hidden past its right edge. */
    private class MenuRow extends FrameLayout {
        /**
         * mMenuWidth is the sum of the item widths, and mOpen is where the row rests between
         * drags.
         */
        final View mContent;
        final LinearLayout mMenuView;
        final int mPosition;
        int mMenuWidth;
        boolean mOpen;

        MenuRow(View content, final SwipeMenu menu, final int position) {
            super(SwipeMenuListView.this.getContext());
            mContent = content;
            mPosition = position;
            mMenuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no listener is set, or the listener returns false, the row closes
                        // after the tap.
                        if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            settle(false);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.width;
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The menu is placed at the right edge; swipe(0) then shifts it right by its own
            // width, so it starts hidden.
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            swipe(0);
        }

        /** Slides the row by dx from where it rested, between closed and fully open. */
        void swipe(float dx) {
            // The offset starts at 0 when closed or -mMenuWidth when open, adds dx and is clamped
            // to that range: with a width of 240, an open row and dx 50 give -190. The menu keeps
            // just to the content's right.
            float offset = Math.max(-mMenuWidth, Math.min(0, (mOpen ? -mMenuWidth : 0) + dx));
            mContent.setTranslationX(offset);
            mMenuView.setTranslationX(mMenuWidth + offset);
        }

        /**
         * Returns the new state so the caller can record whether this row is now open.
         */
        boolean settle(boolean open) {
            mOpen = open;
            swipe(0);
            return open;
        }
    }
}
