// Stand-in for the maker's buy-tracker DAO session (com.cs.bd.buytracker.data.db.dao.DaoSession).
package com.cs.bd.buytracker.data.db.dao;

import android.database.sqlite.SQLiteDatabase;

public final class DaoSession {
    private final EventInfoDao mEventInfoDao;

    public DaoSession(SQLiteDatabase db) {
        mEventInfoDao = new EventInfoDao(db);
    }

    public EventInfoDao getEventInfoDao() {
        return mEventInfoDao;
    }
}
