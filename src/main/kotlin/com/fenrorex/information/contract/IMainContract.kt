/*
 * Model-view-presenter contract for the conversation list screen. The presenter fills the view's
 * list methods from model pages, and the model reports pushed messages through the
 * IMessageCallback passed to setCallback.
 */
package com.fenrorex.information.contract

import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.entity.MessageDBEntity

interface IMainContract {
    interface IMainView {
        fun showLoading()
        fun hideLoading()
        fun loadData(data: List<MessageDBEntity>?)
        fun refreshLv(data: List<MessageDBEntity>?)
        fun loadMore(data: List<MessageDBEntity>?)
        fun refresh(data: MessageDBEntity?)
        fun deleteSuccess()
    }

    interface IMainPresenter {
        fun loadData()
        fun refreshLv()
        fun loadMore()
        fun readMessage(data: MessageDBEntity?)
        fun deleteMessage(data: MutableList<MessageDBEntity>?)
    }

    interface IMainModel {
        /**
         * Called by the presenter with page 0 for a fresh list and with increasing pages when
         * loading more.
         */
        fun loadData(page: Int?): MutableList<MessageDBEntity>?
        fun readMessage(messageDBEntity: MessageDBEntity?)
        fun deleteMessage(data: MutableList<MessageDBEntity>?)
        fun setCallback(callback: IMessageCallback?)
    }
}
