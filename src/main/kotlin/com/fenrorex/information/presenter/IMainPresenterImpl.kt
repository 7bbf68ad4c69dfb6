/*
 * Presenter for the conversation list. It loads pages from the model and keeps the _ids already on
 * screen in shown. Pushed new conversations are added to the list once. First-page loads reset the
 * set, and loadMore skips rows that are already displayed.
 */
package com.fenrorex.information.presenter

import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.contract.IMainContract
import com.fenrorex.information.db.MsgDBManager
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.model.IMainModelImpl
import java.util.Collections

class IMainPresenterImpl(private val view: IMainContract.IMainView) : IMainContract.IMainPresenter {
    private val model: IMainContract.IMainModel = IMainModelImpl()
    /** 列表中已显示的消息 _id: 推送和删除使库中各页错位, 加载更多从第 0 页起取未显示的 */
    private val shown = Collections.synchronizedSet(HashSet<Long?>())

    /**
     * Only a push that created a conversation is shown, and only if its _id is not already listed.
     */
    init {
        // 推送来的新消息显示在列表中
        model.setCallback(IMessageCallback { msg, _, isNew -> if (isNew && shown.add(msg._id)) view.refresh(msg) })
    }

    private fun firstPage(): List<MessageDBEntity>? {
        shown.clear()
        // Resets and refills shown, so later loadMore calls measure against exactly this first
        // page.
        return model.loadData(0)?.onEach { shown.add(it._id) }
    }

    override fun loadData() {
        view.showLoading()
        view.loadData(firstPage())
        view.hideLoading()
    }

    override fun refreshLv() {
        view.refreshLv(firstPage())
    }

    override fun loadMore() {
        val data = mutableListOf<MessageDBEntity>()
        var page = 0
        // Ends on an empty page, on a null page from the model, or once at least PAGE_SIZE rows
        // are collected.
        do {
            val rows = model.loadData(page++) ?: break
            // shown.add returns false for an _id already listed, which drops that row. After a
            // first load and three pushes, page 0 adds nothing and page 1 adds seven rows. Page 2
            // adds all ten of its rows, so the view gets 17, because the loop stops at the limit
            // without trimming.
            rows.filterTo(data) { shown.add(it._id) }
        } while (rows.isNotEmpty() && data.size < MsgDBManager.PAGE_SIZE)
        view.loadMore(data)
    }

    override fun readMessage(data: MessageDBEntity?) {
        model.readMessage(data)
    }

    override fun deleteMessage(data: MutableList<MessageDBEntity>?) {
        model.deleteMessage(data)
        view.deleteSuccess()
    }
}
