/*
 * Holds the data of one calendar event. The fields are package-private so CalendarHelper reads
 * them directly, and only the setters are public, so callers outside the package can fill an alarm
 * but not read it back.
 */
package com.alvevel.reading.calendar;

/**
 * One calendar event with a reminder: times in milliseconds, the reminder in minutes before the
 * start.
 */
public class CalendarAlarm {
    String title;
    String note;
    long startTime;
    long endTime;
    int reminderMinutes;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setReminderMinutes(int reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }
}
