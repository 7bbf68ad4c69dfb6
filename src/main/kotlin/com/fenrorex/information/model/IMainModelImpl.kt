/*
 * Backs the main message list: it reads, updates and deletes message rows through MsgDBManager,
 * clears each deleted message's chat rows through MsgChatDBManager, and registers a message
 * callback with MessageService keyed by this class's name.
 */
package com.fenrorex.information.model

import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.contract.IMainContract
import com.fenrorex.information.core.MessageService
import com.fenrorex.information.db.MsgChatDBManager
import com.fenrorex.information.db.MsgDBManager
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.moui.common.applicationServer.CommonApplication

class IMainModelImpl : IMainContract.IMainModel {
    override fun readMessage(messageDBEntity: MessageDBEntity?) {
        MsgDBManager.update(messageDBEntity)
    }

    override fun setCallback(callback: IMessageCallback?) {
        MessageService.get(CommonApplication.getmApplication()).setCallBack(this.javaClass.name,callback)
    }

    override fun deleteMessage(data: MutableList<MessageDBEntity>?) {
        MsgDBManager.deleteList(data)
        // Chat rows are keyed by the parent message's _id, so they are cleared one message at a
        // time after the list delete, and null entries are skipped.
        data!!.filterNotNull().forEach {  MsgChatDBManager.deleteAllByChatId(it._id) }
    }

    override fun loadData(page: Int?): MutableList<MessageDBEntity>? {
        return MsgDBManager.queryAll(page!!)
    }
}
