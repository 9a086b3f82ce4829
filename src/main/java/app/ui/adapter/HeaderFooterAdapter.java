/*
 * Base adapter that lays out an optional header at position 0, the items list, and an optional
 * footer at the last position; getItemCount is the sum. Position tests drive view types and
 * binding. The final create, bind and attach callbacks route to overridable hooks, so subclasses
 * implement createItemViewHolder and bindItemViewHolder, and override the header and footer hooks
 * when they set a header or footer. A header or footer is present when its value is non-null, and
 * the footer also needs footerVisible.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder, H, T, F> extends RecyclerView.Adapter<VH> {
    /**
     * Starts as an empty immutable list, so getItemCount works before setItems.
     */
    public List<T> items = Collections.emptyList();
    public H header;
    public F footer;

    public static final int TYPE_HEADER = -2;
    public static final int TYPE_ITEM = -1;
    public static final int TYPE_FOOTER = -3;

    public boolean footerVisible = true;

    /**
     * Keeps the caller's list as passed and does not notify the RecyclerView; call a notify method
     * afterwards.
     */
    public void setItems(List<T> items) {
        checkNotNull(items);
        this.items = items;
    }

    private void checkNotNull(List<T> items) {
        if (null == items) {
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder;
        // Creation dispatches by view type and can be changed by overriding isHeaderType or
        // isFooterType, whereas binding dispatches by position.
        if (isHeaderType(viewType)) {
            holder = createHeaderViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            holder = createFooterViewHolder(parent, viewType);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    public boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    public boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (isHeaderPosition(position)) {
            bindHeader(holder, position);
        } else if (isFooterPosition(position)) {
            bindFooter(holder, position);
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    @Override
    public final void onViewAttachedToWindow(VH holder) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1). That matches neither the header
        // nor the footer test, so such a holder goes to onItemViewAttached.
        int position = holder.getAdapterPosition();
        if (isHeaderPosition(position)) {
            onHeaderViewAttached(holder);
        } else if (isFooterPosition(position)) {
            onFooterViewAttached(holder);
        } else {
            onItemViewAttached(holder);
        }
    }

    /**
     * Returns null, so a subclass that sets a header has to override this, since RecyclerView
     * rejects a null holder.
     */
    public VH createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindHeader(VH holder, int position) {
        // nothing
    }

    public VH createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindFooter(VH holder, int position) {
        // nothing
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public void onFooterViewAttached(VH holder) {
        // nothing
    }

    public abstract void bindItemViewHolder(VH holder, int position);

    public void onHeaderViewAttached(VH holder) {
        // nothing
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items and a visible footer give 5 rows: header at 0, items at 1 to
        // 3, footer at 4.
        int size = items.size();
        if (hasHeader()) {
            size++;
        }
        if (hasFooter()) {
            size++;
        }
        return size;
    }

    public void onItemViewAttached(VH holder) {
        // nothing
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isHeaderPosition(position)) {
            viewType = TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            viewType = TYPE_FOOTER;
        } else {
            // Every item row gets the same type. Subclasses with several item layouts override
            // this and keep TYPE_HEADER and TYPE_FOOTER for the ends.
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    public T getItem(int position) {
        int toItemPosition;
        // adapter position to Item index
        if (hasHeader() && hasItems()) {
            // With a header, position 1 maps to index 0; in the 5-row example, position 3 gives
            // items.get(2). Footer positions are not excluded, so callers pass item positions
            // only.
            toItemPosition = position - 1;
        } else {
            toItemPosition = position;
        }
        return items.get(toItemPosition);
    }

    private boolean hasItems() {
        return items.size() > 0;
    }

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    public boolean hasHeader() {
        return getHeader() != null;
    }

    public boolean isFooterPosition(int position) {
        // Uses the full count, so with no header and no items a visible footer sits at position 0.
        int lastPosition = getItemCount() - 1;
        boolean hasFooter = hasFooter() && position == lastPosition;
        return hasFooter;
    }

    public F getFooter() {
        return footer;
    }

    public void setFooter(F footer) {
        this.footer = footer;
    }

    public boolean isHeaderPosition(int position) {
        boolean hasHeader = hasHeader() && position == 0;
        return hasHeader;
    }

    public boolean hasFooter() {
        // A footer object alone is not enough: hideFooter clears footerVisible, which drops the
        // footer row from the count.
        return getFooter() != null && footerVisible;
    }

    public void hideFooter() {
        footerVisible = false;
        // The row count changes by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void showFooter() {
        footerVisible = true;
        notifyDataSetChanged();
    }
}
