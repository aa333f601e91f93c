/*
 * One observer stays registered on whichever adapter is current and checks the item count after
 * every adapter notification. setAdapter moves the observer from the old adapter to the new one.
 * Both setAdapter and setEmptyView run a check at once, so visibility is right without waiting for
 * a data change. The empty view is supplied by the caller, who places it in the layout.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// RecyclerView that switches between itself and an empty placeholder view depending on the adapter's item count
public class RecyclerViewWithEmptyPlaceholder extends RecyclerView {

    /**
     * Optional; while it is null, the observer leaves all visibility unchanged.
     */
    private View mEmptyView;

    /**
     * The adapter the observer is registered on, kept so it can be unregistered when the adapter
     * is replaced.
     */
    private Adapter<?> mObservedAdapter;

    public RecyclerViewWithEmptyPlaceholder(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every range callback goes to onChanged, because only the total count matters, not which
     * positions changed. For example, removing the last remaining item gives a count of 0, so the
     * empty view appears and the list hides itself.
     */
    private AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && mEmptyView != null) {
                if (adapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first stops a detached adapter's later notifications from toggling this
        // view's visibility.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = null;
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = adapter;
        }

        // Runs a check at once, so a new empty or null adapter shows the right view.
        mEmptyObserver.onChanged();
    }

    /**
     * Can be called before or after setAdapter, since either order ends with a check.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mEmptyObserver.onChanged();
    }
}
