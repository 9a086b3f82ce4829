// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves: only the members this app calls.
package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows shown above the indexed list: under the title row indexTitle (none when null), reached from
 * the index bar by index. The rows are the datas given to the constructor and to addDatas.
 */
public abstract class IndexableHeaderAdapter<T> {
    final String mIndex;
    final String mIndexTitle;
    final List<T> mDatas = new ArrayList<>();
    IndexableLayout mLayout;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        mIndex = index;
        mIndexTitle = indexTitle;
        if (datas != null) mDatas.addAll(datas);
    }

    /** The RecyclerView view type of this adapter's rows. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        if (mLayout != null) mLayout.rebuild();
    }

    @SuppressWarnings("unchecked")
    void bindContent(RecyclerView.ViewHolder holder, Object entity) {
        onBindContentViewHolder(holder, (T) entity);
    }
}
