/*
 * Opens the local message database at version 1 and creates the msg and chat tables when the file
 * is first created. db() is the entry point both managers use. It keeps one helper for the
 * application context and builds a new one when FenrorexApplication returns a different context
 * object. It returns that helper's writable database.
 */
package com.fenrorex.information.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fenrorex.universal.app.FenrorexApplication

/** 本地消息库: msg 为消息, chat 为消息的聊天记录 (chatid 为消息的 _id) */
class MsgDBHelper(context: Context) : SQLiteOpenHelper(context, "message_module.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, chatid TEXT, type INTEGER, content TEXT, time INTEGER, msgstate INTEGER, replierid TEXT, lng REAL, lat REAL)")
        db.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, chatid INTEGER, content TEXT, time INTEGER, myself INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private var helper: MsgDBHelper? = null
        private var context: Context? = null

        @Synchronized
        fun db(): SQLiteDatabase {
            val c = FenrorexApplication.getFenrorexContext()
            // The check compares object identity, not equality.
            if (helper == null || context !== c) {
                helper = MsgDBHelper(c)
                context = c
            }
            return helper!!.writableDatabase
        }
    }
}
