/*
 * Keeps the favorite videos in one SQLite table keyed by video id. open must be called before any
 * query, insert or delete, since db stays null until then, and close shuts the helper's database.
 * Inserting an id that already exists replaces its row, so each video is listed at most once.
 */
package com.brivivel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The favorite videos, kept in SQLite
public class DBManager {

    private static final String TABLE = "favorites";

    private SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        // onCreate runs only when favorites.db does not exist yet, so the table is created once
        // per install.
        helper = new SQLiteOpenHelper(context, "favorites.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY, video_title TEXT, video_thumb TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * The cursor returns every column; the caller reads and closes it.
     */
    public Cursor getAllFavorites() {
        return db.query(TABLE, null, null, null, null, null, null);
    }

    public Cursor queryFavorite(String videoId) {
        return db.query(TABLE, null, "video_id = ?", new String[]{videoId}, null, null, null);
    }

    public void insertFavorite(String videoId, String title, String thumb) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("video_title", title);
        values.put("video_thumb", thumb);
        // CONFLICT_REPLACE removes the row with the same video_id before inserting, so re-adding a
        // favorite stores its newer title and thumbnail.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavorite(String videoId) {
        db.delete(TABLE, "video_id = ?", new String[]{videoId});
    }
}
