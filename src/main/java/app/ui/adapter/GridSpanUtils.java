/*
 * Lets adapters that wrap another adapter size their rows in grid layouts. setSpanSizeLookup
 * chains a new grid lookup over the one already installed, so a callback can decide some positions
 * and defer the rest. setFullSpan does the same job for staggered grids by widening one item
 * across all columns.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpanUtils {


    /**
     * Replaces the grid lookup with one that hands the callback the previous lookup, so each
     * stacked wrapper can fall back to the one beneath it.
     */
    public static void setSpanSizeLookup(final RecyclerView.Adapter wrappedAdapter,
                                         RecyclerView recyclerView,
                                         final SpanSizeCallback callback) {

        // When the wrapped adapter is itself one of these wrappers, its lookup is installed first.
        // This call must stay before getSpanSizeLookup so the outer lookup wraps the inner one.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Any other layout manager gets no new lookup; only the wrapped adapter's attach runs.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            // Captured before replacement and passed on as origSpan.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans, for example, a callback may return
                    // layoutManager.getSpanCount() for a wrapper row and
                    // oldLookup.getSpanSize(position) for the rest, giving 3 and usually 1.
                    return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());

        }
    }

    /**
     * Only StaggeredGridLayoutManager params are touched; other layouts are left as they are.
     */
    public static void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Null params, or params from other layout managers, are skipped.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }

    }


    /**
     * The callback receives the manager for its span count and the lookup it replaced as a
     * fallback.
     */
    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager,
                        GridLayoutManager.SpanSizeLookup oldLookup,
                        int position);
    }
}
