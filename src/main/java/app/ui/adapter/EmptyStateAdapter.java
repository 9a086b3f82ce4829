/*
 * Wraps another RecyclerView adapter and swaps its whole content for one full-width placeholder
 * row. That happens while the wrapped adapter reports exactly emptyCount items and an empty view
 * or layout id is set. Every callback first asks shouldShowEmpty, then either serves the
 * placeholder or forwards to the wrapped adapter with the same position. Full width comes from a
 * span-size callback handed to GridSpanUtils on attach and from GridSpanUtils.setFullSpan on each
 * attached holder. The setters do not notify the RecyclerView, so a change shows on the next
 * refresh.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter wrappedAdapter;
    public View emptyView;
    /**
     * Wrapped item count at which the placeholder appears. With 0 it appears for an empty list;
     * with 1, a wrapped adapter holding one row also shows only the placeholder.
     */
    public int emptyCount = 0;
    public int emptyLayoutId;

    /**
     * Differs from LoadMoreAdapter.TYPE_LOAD_MORE (MAX_VALUE - 2), so the two wrappers can be
     * stacked without view-type clashes.
     */
    public static final int TYPE_EMPTY = Integer.MAX_VALUE - 1;

    public EmptyStateAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public EmptyStateAdapter(RecyclerView.Adapter wrappedAdapter, int emptyCount) {
        this.emptyCount = emptyCount;
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder emptyHolder;
        // The choice follows the current empty state, not viewType, so while empty every new
        // holder is the placeholder. A set emptyView takes precedence over emptyLayoutId.
        if (shouldShowEmpty()) {
            if (emptyView != null) {
                emptyHolder = ItemViewHolder.create(parent.getContext(), emptyView);
            } else {
                emptyHolder = ItemViewHolder.createFromLayout(parent.getContext(),
                        parent,
                        emptyLayoutId);
            }

        } else {
            emptyHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return emptyHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder takes no data, so binding is skipped while empty.
        if (shouldShowEmpty()) {

        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        if (shouldShowEmpty()) {
            GridSpanUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        GridSpanUtils.setSpanSizeLookup(wrappedAdapter,
                recyclerView,
                new GridSpanUtils.SpanSizeCallback() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager,
                                           GridLayoutManager.SpanSizeLookup origSpan,
                                           int position) {
                        int spanSize;
                        // While empty, the single row spans every column. Otherwise the wrapped
                        // adapter's original lookup is kept, or 1 span when there was none.
                        if (shouldShowEmpty()) {
                            spanSize = gridLayoutManager.getSpanCount();
                        } else if (origSpan != null) {
                            spanSize = origSpan.getSpanSize(position);
                        } else {
                            spanSize = 1;
                        }
                        return spanSize;

                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        if (shouldShowEmpty()) {
            return TYPE_EMPTY;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }

    }

    @Override
    public int getItemCount() {
        if (shouldShowEmpty()) {
            // Exactly one row whatever emptyCount is: with emptyCount 1, a wrapped count of 1
            // gives 1 row, and a wrapped count of 2 gives 2.
            return 1;
        } else {
            return wrappedAdapter.getItemCount();
        }
    }

    private boolean shouldShowEmpty() {
        // False until a view or a nonzero layout id is set, so layout id 0 counts as unset.
        return (emptyView != null || emptyLayoutId != 0) && wrappedAdapter.getItemCount()
                == emptyCount;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }


}
