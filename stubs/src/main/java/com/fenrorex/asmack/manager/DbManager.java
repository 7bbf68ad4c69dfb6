/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * the handle of the module's local SQLite database (it has no tables of its own here).
 */
package com.fenrorex.asmack.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbManager {
    private static DbManager sInstance;
    private final SQLiteOpenHelper mHelper;

    private DbManager(Context context) {
        mHelper = new SQLiteOpenHelper(context, "asmack.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        mHelper.getWritableDatabase();
    }

    public static synchronized DbManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbManager(context);
        }
        return sInstance;
    }

    public void closeDb() {
        synchronized (DbManager.class) {
            mHelper.close();
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
