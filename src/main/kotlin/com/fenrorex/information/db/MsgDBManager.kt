/*
 * Stores conversations in the msg table. Every read goes through query, which appends a WHERE or
 * ORDER clause to the fixed column list in SELECT and maps each cursor row into a MessageDBEntity
 * by column position. queryAll pages newest first: page 2 gives LIMIT 10 OFFSET 20, and equal
 * times fall back to the higher _id so rows keep a fixed order across pages.
 */
package com.fenrorex.information.db

import android.content.ContentValues
import com.fenrorex.information.entity.MessageDBEntity

object MsgDBManager {
    /**
     * Rows per page for queryAll; IMainPresenterImpl also reads it to decide when loadMore has
     * collected enough.
     */
    const val PAGE_SIZE = 10
    /**
     * Column order here must match the positional getters in query.
     */
    private const val SELECT = "SELECT _id, chatid, type, content, time, msgstate, replierid, lng, lat FROM msg "

    private fun values(m: MessageDBEntity) = ContentValues().apply {
        put("chatid", m.chatId)
        put("type", m.type)
        put("content", m.content)
        put("time", m.time)
        put("msgstate", m.msgState)
        put("replierid", m.replierid)
        put("lng", m.lng)
        put("lat", m.lat)
    }

    private fun query(sql: String, vararg args: String): MutableList<MessageDBEntity> {
        val list = mutableListOf<MessageDBEntity>()
        MsgDBHelper.db().rawQuery(SELECT + sql, args).use { c ->
            while (c.moveToNext()) list.add(MessageDBEntity(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3),
                    c.getLong(4), c.getInt(5), c.getString(6), c.getDouble(7), c.getDouble(8)))
        }
        return list
    }

    fun insert(m: MessageDBEntity) {
        // The new row id is written onto the entity; MessageService relies on it to link chat
        // rows.
        m._id = MsgDBHelper.db().insert("msg", null, values(m))
    }

    /** replierid 为空时不改库中的 (列表里的旧副本不抹掉已存的回复者) */
    fun update(m: MessageDBEntity?) {
        if (m == null) return
        MsgDBHelper.db().update("msg", values(m).apply { if (m.replierid == null) remove("replierid") }, "_id = ?", arrayOf(m._id.toString()))
    }

    fun delete(m: MessageDBEntity) {
        MsgDBHelper.db().delete("msg", "_id = ?", arrayOf(m._id.toString()))
    }

    fun deleteList(list: List<MessageDBEntity>?) {
        // A null list deletes nothing; each entity is removed by its own _id in a separate
        // statement.
        list?.forEach { delete(it) }
    }

    fun queryById(id: Long): MessageDBEntity? = query("WHERE _id = ?", id.toString()).firstOrNull()

    /**
     * A null chat id returns null without querying; if several rows share a chat id, LIMIT 1 takes
     * the first match.
     */
    fun queryByChatId(chatId: String?): MessageDBEntity? =
            if (chatId == null) null else query("WHERE chatid = ? LIMIT 1", chatId).firstOrNull()

    /** 第 page 页 (从 0 起), 新的在前 */
    fun queryAll(page: Int): MutableList<MessageDBEntity> =
            query("ORDER BY time DESC, _id DESC LIMIT ? OFFSET ?", PAGE_SIZE.toString(), (page * PAGE_SIZE).toString())
}
