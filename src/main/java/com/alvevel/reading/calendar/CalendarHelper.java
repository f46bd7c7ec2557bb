/*
 * Inserts a calendar event and its reminder through the Calendar content provider. addAlarm checks
 * both calendar permissions, takes a calendar id from findCalendar, falls back to createCalendar,
 * then writes the event row and a reminder row keyed by the new event's id. Both helpers return -1
 * when they give no calendar, and addAlarm treats that as failure. Nothing is cached, so each call
 * queries the calendars again.
 */
package com.alvevel.reading.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.TimeZone;

/**
 * Writes a CalendarAlarm into the system calendar as an event with an alert reminder.
 */
public class CalendarHelper {
    /**
     * Requested as one batch with request code 0, so the activity's permission result callback
     * receives both.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Serves as the name, display name, account name and owner of a created local calendar, and as
     * the sync-adapter account in its insert URI.
     */
    private static final String ACCOUNT = "reading";

    /**
     * The event goes into the first calendar, or into a local one created when there is none.
     * Without calendar permission it asks for it and writes nothing; returns whether the event
     * and its reminder were written.
     */
    public boolean addAlarm(Activity activity, CalendarAlarm alarm) {
        // Stops at the first denied permission, and this call has already failed, so the caller
        // must call addAlarm again after the user answers.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
                return false;
            }
        }
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = findCalendar(resolver);
        // -1 is the only value findCalendar returns for no calendar row.
        if (calendarId < 0) {
            calendarId = createCalendar(resolver);
        }
        // Still negative means creating the local calendar failed as well, so no event is written.
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, alarm.title);
        event.put(CalendarContract.Events.DESCRIPTION, alarm.note);
        event.put(CalendarContract.Events.DTSTART, alarm.startTime);
        event.put(CalendarContract.Events.DTEND, alarm.endTime);
        // Only flags the event as having alarms; the reminder row written below holds the actual
        // offset.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider needs a zone for events; the device default is stored, while DTSTART and
        // DTEND stay absolute milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // A null URI means the provider rejected the insert, and no reminder is attempted.
        if (eventUri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The event id is the last path segment of the returned URI, so a URI ending in /events/42
        // gives 42.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        reminder.put(CalendarContract.Reminders.MINUTES, alarm.reminderMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // If only this insert fails, the event row stays in the calendar but false is returned.
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    private long findCalendar(ContentResolver resolver) {
        // Only the _ID column is read; try-with-resources closes the cursor on the early return
        // too, and a null cursor is checked before use.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // Takes whichever calendar the provider lists first, with no selection or sort order,
            // so it can belong to any account.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    private long createCalendar(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts new calendar rows only from a sync adapter, so the URI carries the
        // sync-adapter flag and the same account name and type as the values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // Gives the new row's id, or -1 when the insert returned null.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
