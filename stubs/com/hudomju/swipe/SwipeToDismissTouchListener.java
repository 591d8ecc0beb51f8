/*
 * Small working replacement for the touch listener of the com.hudomju swipe-to-dismiss
 * library, which no registry here serves. A horizontal swipe over more than half of a row's
 * width (if canDismiss allows it) slides the row out and makes it the pending dismiss. The
 * pending dismiss is carried out (onDismiss with its position) when the list scrolls, when
 * another row is swiped away, or after DISMISS_DELAY; undoPendingDismiss brings the row back.
 */
package com.hudomju.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.hudomju.swipe.adapter.ListViewAdapter;

public class SwipeToDismissTouchListener<SomeCollectionView extends ListViewAdapter> implements View.OnTouchListener {
    private static final long DISMISS_DELAY = 3000;

    public interface DismissCallbacks<SomeCollectionView extends ListViewAdapter> {
        boolean canDismiss(int position);

        void onDismiss(SomeCollectionView view, int position);
    }

    private final SomeCollectionView mCollectionView;
    private final ListView mListView;
    private final DismissCallbacks<SomeCollectionView> mCallbacks;
    private final int mSlop;
    private float mDownX, mDownY, mDeltaX;
    private int mDownPosition = ListView.INVALID_POSITION;
    private boolean mSwiping;
    private int mPendingPosition = ListView.INVALID_POSITION;
    private float mPendingOffset;
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            processPendingDismiss();
        }
    };

    public SwipeToDismissTouchListener(SomeCollectionView collectionView, DismissCallbacks<SomeCollectionView> callbacks) {
        mCollectionView = collectionView;
        mListView = collectionView.getListView();
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(mListView.getContext()).getScaledTouchSlop();
        // Rows are recycled, so each frame places them again from the positions.
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                placeRows();
                return true;
            }
        });
    }

    private void placeRows() {
        for (int i = 0; i < mListView.getChildCount(); i++) {
            int position = mListView.getFirstVisiblePosition() + i;
            float offset = 0;
            if (position == mPendingPosition) {
                offset = mPendingOffset;
            } else if (mSwiping && position == mDownPosition) {
                offset = mDeltaX;
            }
            mListView.getChildAt(i).setTranslationX(offset);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDownPosition = mListView.pointToPosition((int) event.getX(), (int) event.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDownPosition == ListView.INVALID_POSITION) {
                    return false;
                }
                mDeltaX = event.getRawX() - mDownX;
                if (!mSwiping && Math.abs(mDeltaX) > mSlop && Math.abs(mDeltaX) > Math.abs(event.getRawY() - mDownY)) {
                    mSwiping = true;
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // The list must not take the gesture for a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    placeRows();
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean swiped = mSwiping;
                if (mSwiping) {
                    mDeltaX = event.getRawX() - mDownX;
                }
                // Only the distance counts here: more than half the list width. The library also
                // accepts a fast fling. The library animates the row out, while here the row jumps
                // to its offset at once.
                if (mSwiping && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(mDeltaX) > mListView.getWidth() / 2 && mCallbacks.canDismiss(mDownPosition)) {
                    int position = mDownPosition;
                    if (mPendingPosition != ListView.INVALID_POSITION && mPendingPosition < position) {
                        position--;
                    }
                    processPendingDismiss();
                    mPendingPosition = position;
                    mPendingOffset = Math.signum(mDeltaX) * mListView.getWidth();
                    mListView.postDelayed(mDismissRunnable, DISMISS_DELAY);
                }
                mSwiping = false;
                mDownPosition = ListView.INVALID_POSITION;
                mDeltaX = 0;
                placeRows();
                return swiped;
            default:
                return false;
        }
    }

    public Object makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    processPendingDismiss();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    public boolean existPendingDismisses() {
        return mPendingPosition != ListView.INVALID_POSITION;
    }

    public void undoPendingDismiss() {
        mListView.removeCallbacks(mDismissRunnable);
        mPendingPosition = ListView.INVALID_POSITION;
        placeRows();
    }

    private void processPendingDismiss() {
        if (mPendingPosition == ListView.INVALID_POSITION) {
            return;
        }
        mListView.removeCallbacks(mDismissRunnable);
        int position = mPendingPosition;
        mPendingPosition = ListView.INVALID_POSITION;
        placeRows();
        mCallbacks.onDismiss(mCollectionView, position);
    }
}
