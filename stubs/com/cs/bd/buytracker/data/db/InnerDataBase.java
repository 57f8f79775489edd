// Stand-in for the maker's buy-tracker database (com.cs.bd.buytracker.data.db.InnerDataBase): an SQLite
// file "buy_tracker.db" with the event_info table.
package com.cs.bd.buytracker.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cs.bd.buytracker.data.db.dao.DaoSession;
import com.cs.bd.buytracker.util.Logger;

public final class InnerDataBase extends SQLiteOpenHelper {
    private static InnerDataBase sInstance;
    private DaoSession mDaoSession;

    private InnerDataBase(Context context) {
        super(context.getApplicationContext(), "buy_tracker.db", null, 1);
    }

    public static synchronized InnerDataBase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InnerDataBase(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS event_info ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, event_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The session over the open database; null when the database cannot be opened. */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            try {
                mDaoSession = new DaoSession(getWritableDatabase());
            } catch (SQLiteException e) {
                Logger.w("InnerDataBase cannot open: " + e);
                return null;
            }
        }
        return mDaoSession;
    }
}
