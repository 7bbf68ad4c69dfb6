/*
 * Writes and reads chat rows, the individual records of a conversation, in the chat table through
 * MsgDBHelper's shared database.
 */
package com.fenrorex.information.db

import android.content.ContentValues
import com.fenrorex.information.entity.MessageChatEntity

object MsgChatDBManager {
    fun insert(chat: MessageChatEntity?) {
        if (chat == null) return
        val v = ContentValues().apply {
            put("chatid", chat.chatId)
            put("content", chat.content)
            put("time", chat.time)
            put("myself", if (chat.mySelf) 1 else 0)
        }
        // Stores the new row id back on the entity; SQLiteDatabase.insert returns -1 when the
        // insert fails.
        chat._id = MsgDBHelper.db().insert("chat", null, v)
    }

    fun deleteAllByChatId(chatId: Long?) {
        MsgDBHelper.db().delete("chat", "chatid = ?", arrayOf(chatId.toString()))
    }

    fun queryListByChatId(chatId: Long): List<MessageChatEntity> {
        val list = mutableListOf<MessageChatEntity>()
        // Oldest first, with rows of equal time kept in insertion order by _id. A null content
        // column becomes an empty string, and myself reads as true only for 1.
        MsgDBHelper.db().rawQuery("SELECT _id, chatid, content, time, myself FROM chat WHERE chatid = ? ORDER BY time, _id", arrayOf(chatId.toString())).use { c ->
            while (c.moveToNext()) list.add(MessageChatEntity(c.getLong(0), c.getLong(1), c.getString(2) ?: "", c.getLong(3), c.getInt(4) == 1))
        }
        return list
    }
}
