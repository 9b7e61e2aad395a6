package com.callatro.ilife.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history kept in SQLite, newest first.
 */
public class DbUtil extends SQLiteOpenHelper {
    private static final String TABLE = "records";

    public DbUtil(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(String name) {
        getWritableDatabase().execSQL("INSERT INTO " + TABLE + " (name) VALUES (?)", new Object[]{name});
    }

    public boolean hasData(String name) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE + " WHERE name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    /** Entries containing text; "" gives all of them. */
    public List<String> queryData(String text) {
        List<String> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name FROM " + TABLE
                + " WHERE name LIKE ? ORDER BY id DESC", new String[]{"%" + text + "%"})) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    public void delete(String name) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    public void deleteData() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
