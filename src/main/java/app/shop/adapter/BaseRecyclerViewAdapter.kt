/*
 * Base for single-layout lists: subclasses give the layout and the binding, and the adapter reads
 * rows straight from the list it was given.
 */
package app.shop.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemViewHolder

/**
 * One layout per row, bound from the shared list. The list is read on every bind, so callers fill
 * it in place and then notify.
 */
abstract class BaseRecyclerViewAdapter<T>(private val mutableList: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun getLayoutId(): Int

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, data: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder.createFromLayout(parent.context, parent, getLayoutId())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position must be below the list's current size, which holds as long as every change to
        // the list is followed by a notify.
        bindViewHolder(holder, mutableList[position], position)
    }

    override fun getItemCount(): Int = mutableList.size
}
