/*
 * Presenter for one conversation's chat screen. init must run first: it sets data, the
 * conversation every later call works on, and shows the stored chat rows. Only after that does it
 * subscribe to pushes. Sent text is stored and shown locally before the network send starts.
 */
package com.fenrorex.information.presenter

import android.content.Intent
import com.fenrorex.information.callback.IDataCallBack
import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.contract.IMessageInfoContract
import com.fenrorex.information.entity.MessageChatEntity
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.entity.MessageRequestEntity
import com.fenrorex.information.model.IMessageModelImpl

class IMessagePresenterImpl(private val view: IMessageInfoContract.IMessageInfoView) : IMessageInfoContract.IMessagePresenter {
    private val model: IMessageInfoContract.IMessageModel = IMessageModelImpl()
    private lateinit var data: MessageDBEntity

    override fun init(intent: Intent?) {
        // Requires a non-null intent carrying a MessageDBEntity under DATA.
        val passed = intent!!.getSerializableExtra("DATA") as MessageDBEntity
        // The stored row, when found, replaces the passed copy, so later calls see current
        // database values.
        data = model.queryMsg(passed._id) ?: passed
        model.queryMsgChat(passed._id)?.forEach { view.refreshAdapter(it) }
        // The push subscription that follows passes a chat row on only when it belongs to this
        // conversation's _id.
        view.scrollBottom()
        // 推送来的本会话的聊天记录
        model.setCallback(IMessageCallback { _, chat, _ -> if (chat.chatId == data._id) view.refreshAdapter(chat) })
    }

    override fun sendMessage(text: String) {
        val chat = MessageChatEntity(chatId = data._id, content = text, time = System.currentTimeMillis(), mySelf = true)
        // Saved as the user's own row before sending; a failed send shows a tip and leaves this
        // stored row in place.
        model.insertChatMessage(chat)
        view.refreshAdapter(chat)
        view.scrollBottom()
        // The request carries the conversation's type as text and its chatId as the sponsorid of a
        // single entry.
        model.sendMessage(data.type.toString(), arrayListOf(MessageRequestEntity.MessageRequestChildEntity(data.chatId, text)), object : IDataCallBack {
            override fun onSuccess() {
            }

            override fun onFailed(msg: String?) {
                view.showTip(msg)
            }
        })
    }

    override fun deleteMessage() {
        model.deleteMsg(data)
        view.finishActivity()
    }
}
