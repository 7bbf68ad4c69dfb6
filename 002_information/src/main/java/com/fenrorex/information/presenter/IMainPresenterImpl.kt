package com.fenrorex.information.presenter

import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.contract.IMainContract
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.model.IMainModelImpl

class IMainPresenterImpl(private val view: IMainContract.IMainView) : IMainContract.IMainPresenter {
    private val model: IMainContract.IMainModel = IMainModelImpl()
    private var page = 0

    init {
        // 推送来的新消息显示在列表中
        model.setCallback(IMessageCallback { msg, _, isNew -> if (isNew) view.refresh(msg) })
    }

    override fun loadData() {
        view.showLoading()
        page = 0
        view.loadData(model.loadData(page))
        view.hideLoading()
    }

    override fun refreshLv() {
        page = 0
        view.refreshLv(model.loadData(page))
    }

    override fun loadMore() {
        val data = model.loadData(page + 1)
        if (!data.isNullOrEmpty()) page++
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
