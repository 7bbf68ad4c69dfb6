/*
 * Singleton receiver for pushed messages. Each push is parsed as JSON and matched to a stored
 * conversation by its sponsorid. When none matches, a new msg row is inserted; either way, the
 * push is recorded as a chat row linked to that conversation's _id. Each non-null registered
 * callback is then told the conversation, the chat row and whether the conversation is new.
 * Registration and delivery share the instance lock.
 */
package com.fenrorex.information.core

import android.content.Context
import com.alibaba.fastjson.JSON
import com.fenrorex.bridge.arouterservice.message.MessageManagerArouterService
import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.db.MsgChatDBManager
import com.fenrorex.information.db.MsgDBManager
import com.fenrorex.information.entity.MessageChatEntity
import com.fenrorex.information.entity.MessageDBEntity

/** 接收连接推送的消息: 存为新消息或所属会话 (sponsorid) 的一条聊天记录, 并通知各回调 */
class MessageService private constructor() : MessageManagerArouterService() {
    /**
     * Callbacks keyed by caller, in insertion order. Setting a key again replaces that caller's
     * callback, and a null value stays stored but is skipped on delivery.
     */
    private val callbacks = LinkedHashMap<String, IMessageCallback?>()

    @Synchronized
    fun setCallBack(key: String, callback: IMessageCallback?) {
        callbacks[key] = callback
    }

    @Synchronized
    override fun onReceiveMessage(json: String?) {
        val push = JSON.parseObject(json)
        val time = push.getLongValue("time")
        val content = push.getString("content") ?: ""
        var msg = MsgDBManager.queryByChatId(push.getString("sponsorid"))
        val isNew = msg == null
        if (msg == null) {
            msg = MessageDBEntity(chatId = push.getString("sponsorid"), type = push.getIntValue("type"), content = content,
                    time = time, lng = push.getDoubleValue("lng"), lat = push.getDoubleValue("lat"))
            MsgDBManager.insert(msg)
        }
        // For a new conversation, msg._id was just set by MsgDBManager.insert, so the chat row is
        // linked in both cases.
        val chat = MessageChatEntity(chatId = msg._id, content = content, time = time)
        MsgChatDBManager.insert(chat)
        // Iterates over a copy of the values, so a callback that registers another one during
        // delivery does not disturb the loop.
        callbacks.values.toList().forEach { it?.onReceive(msg, chat, isNew) }
    }

    companion object {
        private var instance: MessageService? = null

        @JvmStatic
        @Synchronized
        fun get(context: Context?): MessageService {
            // Created on the first call, under the companion's lock, so concurrent first calls
            // share one instance.
            if (instance == null) instance = MessageService()
            return instance!!
        }
    }
}
