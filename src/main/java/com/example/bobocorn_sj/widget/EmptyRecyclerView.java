/*
 * Keeps an optional empty view's visibility in step with the adapter's row count. An observer
 * re-checks the count after full changes, insertions and removals, and setAdapter moves that
 * observer from the old adapter to the new one. setEmptyView and setAdapter may be called in
 * either order, since each one re-checks.
 */
package com.example.bobocorn_sj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view while the adapter has no rows, and hides it
 * otherwise, following the adapter's changes.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Range-changed and moved events are not overridden, since neither changes the row count, so
     * only these three events trigger a re-check.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkIfEmpty() {
        // With no empty view or no adapter, the visibility is left as it is.
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering the observer keeps the old adapter's later changes from toggling this
            // view's empty view.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Registering an observer does not fire it, so the count of an adapter that already has
        // rows is checked here.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
