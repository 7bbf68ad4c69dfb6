package com.fenrorex.information.entity

/** chatId 为所属消息的 _id; content 带图片或链接时为 "文字;url" */
class MessageChatEntity(var _id: Long? = null, var chatId: Long? = null, var content: String = "", var time: Long = 0, var mySelf: Boolean = false)
