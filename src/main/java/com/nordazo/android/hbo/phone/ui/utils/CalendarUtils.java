package com.nordazo.android.hbo.phone.ui.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;

import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Reminders as events of the device calendar. Dates are "yyyy-MM-dd HH:mm:ss" in the device zone;
 * durations are seconds or "HH:mm:ss". Adding or removing an event also adds or removes the
 * stored alarm and the in-memory list of today's events.
 */
public class CalendarUtils {

    private static final long CALENDAR_ID = 1;

    private static final String[] PROJECTION = new String[]{Events._ID, Events.TITLE, Events.DTSTART};

    public static List<CalendarHBOItem> getEventsItems(Context context, String from, String to) {
        List<CalendarHBOItem> items = new ArrayList<CalendarHBOItem>();
        try {
            Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI, PROJECTION,
                    Events.DTSTART + " >= ? AND " + Events.DTSTART + " <= ?",
                    new String[]{String.valueOf(toMillis(from)), String.valueOf(toMillis(to))}, null);
            while (cursor.moveToNext()) {
                items.add(new CalendarHBOItem(cursor.getInt(0), cursor.getString(1), String.valueOf(cursor.getLong(2))));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * @return the id of the event with this title and start, or -1 when there is none
     */
    public static int checkEventExists(Context context, String title, String start, String duration) {
        int eventId = -1;
        try {
            Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI, PROJECTION,
                    Events.TITLE + " = ? AND " + Events.DTSTART + " = ?",
                    new String[]{title, String.valueOf(toMillis(start))}, null);
            if (cursor.moveToFirst()) {
                eventId = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventId;
    }

    /**
     * @return the id of the new event, or -1 when it could not be added
     */
    public static int addEvent(Context context, String title, String start, String duration) {
        int eventId = -1;
        try {
            long begin = toMillis(start);
            ContentValues values = new ContentValues();
            values.put(Events.CALENDAR_ID, CALENDAR_ID);
            values.put(Events.TITLE, title);
            values.put(Events.DTSTART, begin);
            values.put(Events.DTEND, begin + toSeconds(duration) * 1000);
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(Events.CONTENT_URI, values);
            eventId = Integer.parseInt(uri.getLastPathSegment());
            HBOApplication.getAppContext().addAlarm(eventId, title, start);
            HBOApplication.getAppContext().addCalendarioHBOList(new CalendarHBOItem(eventId, title, String.valueOf(begin)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventId;
    }

    public static void removeEvent(Context context, int eventId, String title, String start) {
        try {
            context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored alarm goes even when the event was already deleted from the calendar.
        HBOApplication.getAppContext().removeAlarm(title, start);
        HBOApplication.getAppContext().removeCalendarioHBOList(new CalendarHBOItem(eventId, title, null));
    }

    private static long toMillis(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
    }

    // "5415" and "01:30:15" both give 5415
    private static long toSeconds(String duration) {
        long seconds = 0;
        for (String part : duration.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }
}
