/*
 * Generic BaseAdapter over a caller-supplied mutable list and one or more layout ids. getView
 * takes the CommonViewHolder from a recycled view's tag, or inflates layoutIds[type] and wraps it
 * in a new holder. It then hands the holder, item and position to the subclass's convert, which
 * must set every field, because holders are reused across rows.
 */
package com.fenrorex.information.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class CommonDataAdapter<T>(val context: Context, protected val list: MutableList<T>, vararg val layoutIds: Int) : BaseAdapter() {
    override fun getCount(): Int = list.size
    override fun getItem(position: Int): T = list[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getViewTypeCount(): Int = layoutIds.size
    /**
     * Every row is type 0, so only the first layout id is inflated unless a subclass overrides
     * this.
     */
    override fun getItemViewType(position: Int): Int = 0

    open fun add(data: T) {
        list.add(data)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val type = getItemViewType(position)
        val holder = convertView?.tag as? CommonViewHolder
                ?: CommonViewHolder(LayoutInflater.from(context).inflate(layoutIds[type], parent, false))
        convert(type, holder, getItem(position), position)
        return holder.view
    }

    abstract fun convert(type: Int, holder: CommonViewHolder, data: T, position: Int)
}
