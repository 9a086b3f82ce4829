/*
 * Generic view holder that keeps its root view and context and caches child-view lookups by id.
 * Instances come from wrapping an existing view or from inflating a layout against the parent.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public View rootView;
    public SparseArray<View> views;


    public ItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    public static ItemViewHolder create(Context context, View rootView) {
        return new ItemViewHolder(context, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // The first lookup for an id runs findViewById and stores the result, and later calls
        // return the cached view. The cast is unchecked, so a wrong T fails at the caller's
        // assignment.
        View tempView = views.get(viewId);
        if (tempView == null) {
            tempView = rootView.findViewById(viewId);
            views.put(viewId, tempView);
        }

        return (T) tempView;
    }

    public static ItemViewHolder createFromLayout(Context context,
                                                  ViewGroup parent,
                                                  int layoutId) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while leaving RecyclerView to add the view itself.
        View inflatedView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ItemViewHolder(context, inflatedView);
    }
}
