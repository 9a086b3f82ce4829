/*
 * Wraps another adapter and, once a load-more view or layout id is set, appends one extra row
 * after all wrapped rows. Positions below the wrapped count pass through unchanged. The appended
 * row gets TYPE_LOAD_MORE and spans the full width in grid and staggered layouts, and binding it
 * is what calls LoadMoreListener.onLoadMore. Its visibility and firing depend on its position
 * against triggerPosition, a set listener and loadMoreEnabled. The setters return this for
 * chaining and do not notify the RecyclerView.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct from EmptyStateAdapter.TYPE_EMPTY (MAX_VALUE - 1).
     */
    public static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    public RecyclerView.Adapter wrappedAdapter;
    public LoadMoreListener loadMoreListener;
    public View loadMoreView;
    /**
     * Used only when loadMoreView is null; 0 means no layout.
     */
    public int loadMoreLayoutId;
    // the index of trigger position
    public int triggerPosition = 0;
    // if enabled; off until the screen's first page tells whether more may follow
    public boolean loadMoreEnabled = false;


    public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter, int triggerPosition) {
        this.triggerPosition = triggerPosition;
        this.wrappedAdapter = wrappedAdapter;
    }

    public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder loadMoreHolder;
        // Only TYPE_LOAD_MORE rows get an ItemViewHolder here, which lets onBindViewHolder cast
        // the holder. A set loadMoreView wins over the layout id.
        if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreView != null) {
                loadMoreHolder = ItemViewHolder.create(parent.getContext(), loadMoreView);
            } else {
                loadMoreHolder = ItemViewHolder.createFromLayout(parent.getContext(),
                        parent,
                        loadMoreLayoutId);
            }
        } else {
            loadMoreHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return loadMoreHolder;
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
                        // Full width for the appended row. Wrapped rows keep the wrapped adapter's
                        // lookup, or 1 span when there was none.
                        if (isLoadMoreItem(position)) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 如果是加载更多布局
        if (isLoadMoreItem(position)) {
            // 如果当前位置 小于等于 指定位置 隐藏加载更多
            // 如果当前位置 大于 指定位置 且有回调并已开启，显示加载更多布局并调用加载更多回调，否则隐藏
            if (position <= triggerPosition) {
                ((ItemViewHolder) holder).getRootView().setVisibility(View.GONE);
            } else if (loadMoreListener != null && loadMoreEnabled) {
                ((ItemViewHolder) holder).getRootView().setVisibility(View.VISIBLE);
                // Called during every bind of the visible row, so it fires again if the row is
                // rebound. With triggerPosition 0 and 10 wrapped rows, the row sits at position 10
                // and fires; with 0 wrapped rows it sits at 0 and stays hidden.
                loadMoreListener.onLoadMore();

            } else {
                ((ItemViewHolder) holder).getRootView().setVisibility(View.GONE);
            }
            return;
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        // Grid rows are already widened by the span lookup, so this step acts on staggered
        // layouts.
        if (isLoadMoreItem(holder.getLayoutPosition())) {
            // Same staggered full-span step as GridSpanUtils.setFullSpan.
            setFullSpan(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItem(position)) {
            return TYPE_LOAD_MORE;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }

    }

    private void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Layout params of any other kind are left unchanged.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }

    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped rows plus a load-more view give 11. With neither view nor layout id
        // set, the count equals the wrapped count.
        return wrappedAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    private boolean hasLoadMore() {
        return loadMoreView != null || loadMoreLayoutId != 0;
    }

    private boolean isLoadMoreItem(int position) {
        // Uses >= rather than ==, so any position past the wrapped rows counts as the load-more
        // row.
        return hasLoadMore() && position >= wrappedAdapter.getItemCount();

    }

    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Does not rebind the row; the new value takes effect when the row is next bound.
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public LoadMoreAdapter setOnLoadMoreListener(LoadMoreListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // setter.
        if (listener != null) {
            this.loadMoreListener = listener;
        }
        return this;
    }

    public LoadMoreAdapter setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreAdapter setLoadMoreLayoutId(int loadMoreLayoutId) {
        this.loadMoreLayoutId = loadMoreLayoutId;
        return this;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
