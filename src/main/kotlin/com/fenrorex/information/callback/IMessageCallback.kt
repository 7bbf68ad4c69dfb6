package com.fenrorex.information.callback

import com.fenrorex.information.entity.MessageChatEntity
import com.fenrorex.information.entity.MessageDBEntity

/** 收到推送消息: isNew 为新消息, 否则为已有会话 msg 的一条聊天记录 chat */
fun interface IMessageCallback {
    fun onReceive(msg: MessageDBEntity, chat: MessageChatEntity, isNew: Boolean)
}
