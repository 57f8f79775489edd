// Stand-in for the maker's stored-event DAO (com.cs.bd.buytracker.data.db.dao.EventInfoDao): the
// event_info table.
package com.cs.bd.buytracker.data.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cs.bd.buytracker.data.db.entities.EventInfo;

import java.util.ArrayList;
import java.util.List;

public final class EventInfoDao {
    private final SQLiteDatabase mDb;

    EventInfoDao(SQLiteDatabase db) {
        mDb = db;
    }

    public List<EventInfo> loadAll() {
        List<EventInfo> result = new ArrayList<>();
        try (Cursor c = mDb.query("event_info", new String[]{"id", "name", "event_time"},
                null, null, null, null, "id")) {
            while (c.moveToNext()) {
                result.add(new EventInfo(c.getLong(0), c.getString(1), c.getLong(2)));
            }
        }
        return result;
    }

    /** The new row id, also set on the entity; -1 when the row was not stored. */
    public long insert(EventInfo eventInfo) {
        ContentValues values = new ContentValues();
        values.put("name", eventInfo.getName());
        values.put("event_time", eventInfo.getEventTime());
        long rowId = mDb.insert("event_info", null, values);
        if (rowId != -1) {
            eventInfo.setId(rowId);
        }
        return rowId;
    }

    public void deleteByKey(Long id) {
        if (id != null) {
            mDb.delete("event_info", "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
