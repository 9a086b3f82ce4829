// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves: only the members this app calls.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Makes the title rows (one per index) and content rows of an IndexableLayout. */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private final List<T> mDatas = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;
    IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Replaces the items; the layout groups and sorts them again. */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        if (mLayout != null) mLayout.rebuild();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    List<T> items() {
        return mDatas;
    }

    @SuppressWarnings("unchecked")
    void bindContent(RecyclerView.ViewHolder holder, Object entity) {
        onBindContentViewHolder(holder, (T) entity);
    }

    @SuppressWarnings("unchecked")
    void dispatchContentClick(View view, int originalPosition, int currentPosition, Object entity) {
        if (mContentClickListener != null) mContentClickListener.onItemClick(view, originalPosition, currentPosition, (T) entity);
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition: index in the list given to setDatas; currentPosition: row in the layout. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
