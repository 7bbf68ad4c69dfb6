/*
 * Adapter for the conversation list, with an edit mode that shows a checkbox on each row.
 * Selection is kept as row positions, not entities, so every change to row order must move
 * selectIndex as well. add shifts each position down by one and refresh clears them. The
 * descending order lets a caller remove selected rows one at a time from the highest position
 * without shifting the ones still to go.
 */
package com.fenrorex.information.module.main

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import com.fenrorex.information.R
import com.fenrorex.information.base.CommonDataAdapter
import com.fenrorex.information.base.CommonViewHolder
import com.fenrorex.information.entity.MessageDBEntity
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.TreeSet

class MainMessageAdapter(context: Context) : CommonDataAdapter<MessageDBEntity>(context, ArrayList<MessageDBEntity>(), R.layout.message_module_adapter_main) {
    /**
     * When true, every row shows its checkbox; updateEditState sets it and redraws.
     */
    private var editState = false
    /** 选中的位置, 从大到小 (逐个删除时不错位) */
    val selectIndex = TreeSet<Int>(Collections.reverseOrder())

    fun refresh(data: MutableList<MessageDBEntity>?) {
        list.clear()
        // Positions belong to the old rows, so they are dropped with them.
        selectIndex.clear()
        loadMore(data)
    }

    fun loadMore(data: MutableList<MessageDBEntity>?) {
        data?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    /** 新消息在最前 */
    override fun add(data: MessageDBEntity) {
        list.add(0, data)
        // Inserting at the top moves each selected row down one place: a selection of {3, 0}
        // becomes {4, 1}.
        val shifted = selectIndex.map { it + 1 }
        selectIndex.clear()
        selectIndex.addAll(shifted)
        notifyDataSetChanged()
    }

    fun remove(index: Int) {
        list.removeAt(index)
        notifyDataSetChanged()
    }

    fun refreshItem(listView: ListView, position: Int, data: MessageDBEntity) {
        list[position] = data
        // Rebinds only the row on screen: the child index is the position minus the first visible
        // one. For an off-screen row this yields null, so only the list entry changes until the
        // row scrolls in.
        listView.getChildAt(position - listView.firstVisiblePosition)?.let { getView(position, it, listView) }
    }

    fun updateEditState(state: Boolean) {
        editState = state
        notifyDataSetChanged()
    }

    fun addIndex(index: Int) {
        // Toggles the position: it is removed if already selected and added otherwise.
        if (!selectIndex.remove(index)) selectIndex.add(index)
        notifyDataSetChanged()
    }

    fun clearSelectIndex() {
        selectIndex.clear()
        notifyDataSetChanged()
    }

    override fun convert(type: Int, holder: CommonViewHolder, data: MessageDBEntity, position: Int) {
        // Shows the text before the first semicolon, so content "hi;url" shows "hi".
        holder.setText(R.id.tv_content, data.content?.split(";")?.get(0))
        holder.setText(R.id.tv_time, SimpleDateFormat("yyyy-MM-dd HH:mm").format(data.time))
        // The unread marker is hidden for msgState 1 and shown for every other state.
        holder.getViewByResourceId<View>(R.id.tv_state).visibility = if (data.msgState == 1) View.INVISIBLE else View.VISIBLE
        val check = holder.getViewByResourceId<CheckBox>(R.id.cb_select)
        check.visibility = if (editState) View.VISIBLE else View.GONE
        // Set on every bind because the checkbox view is reused for other rows.
        check.isChecked = selectIndex.contains(position)
    }
}
