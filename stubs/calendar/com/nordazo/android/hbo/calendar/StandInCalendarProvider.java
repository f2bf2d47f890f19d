/*
 * Stand-in for the device's calendar provider (not the real one): under Robolectric no calendar
 * provider answers on CalendarContract.AUTHORITY, so the tests and the start runner register this
 * one there. It keeps the events table in memory for the events the app inserts, queries and
 * deletes (content://com.android.calendar/events and .../events/<id>).
 */
package com.nordazo.android.hbo.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;

public class StandInCalendarProvider extends ContentProvider {

    private static final String TABLE = "Events";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, " + Events.DTSTART + " INTEGER, "
                + Events.DTEND + " INTEGER, " + Events.EVENT_TIMEZONE + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(Events.CONTENT_URI, db.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no events");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** .../events/<id> narrows the selection to that event. */
    private static String where(Uri uri, String selection) {
        if (!"events".equals(uri.getPathSegments().get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String id = Events._ID + " = " + ContentUris.parseId(uri);
        return selection == null ? id : id + " AND (" + selection + ")";
    }
}
