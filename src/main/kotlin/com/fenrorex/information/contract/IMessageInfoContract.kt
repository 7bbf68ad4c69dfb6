/*
 * Model-view-presenter contract for one conversation's chat screen. The presenter starts from the
 * launching intent and replays stored chat rows through refreshAdapter. It appends pushed and sent
 * rows the same way and reports send failures through showTip. The model stores conversations and
 * chat rows locally and performs the network send, whose outcome arrives on the IDataCallBack.
 */
package com.fenrorex.information.contract

import android.content.Intent
import com.fenrorex.information.callback.IDataCallBack
import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.entity.MessageChatEntity
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.entity.MessageRequestEntity

interface IMessageInfoContract {
    interface IMessageInfoView {
        fun showLoading()
        fun hideLoading()
        fun showTip(msg: String?)
        fun refreshAdapter(data: MessageChatEntity?)
        fun scrollBottom()
        fun inputEditVisibility(visibility: Int?)
        fun finishActivity()
    }

    interface IMessagePresenter {
        fun init(intent: Intent?)
        fun sendMessage(text: String)
        fun deleteMessage()
    }

    interface IMessageModel {
        fun setCallback(callBack: IMessageCallback?)
        fun insertChatMessage(msg: MessageChatEntity?)
        fun deleteMsg(msg: MessageDBEntity?)
        /**
         * Looks up a conversation by its local row _id; queryMsgChat takes the same id.
         */
        fun queryMsg(id: Long?): MessageDBEntity?
        fun queryMsgChat(id: Long?): List<MessageChatEntity>?
        fun sendMessage(msgType: String?, msgs: ArrayList<MessageRequestEntity.MessageRequestChildEntity>?, icallback: IDataCallBack?)
    }
}
