/*
 * Writes through the calendar content provider. addCalendarEvent picks the first calendar row the
 * provider returns, inserts a repeating event, then adds a reminder tied to the new event's id.
 * deleteCalendarEvent removes rows by exact title. Both need the calendar read and write
 * permissions.
 */
package com.zaltavia.module_findyr.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.Calendar
import java.util.TimeZone

/** Daily reminders in the phone's calendar (its first calendar), found again by their title. */
object CalendarReminderUtils {

    /**
     * An unfiltered, unsorted query, so the calendar used follows the provider's row order. A null
     * cursor or an empty result gives null.
     */
    private fun calendarId(context: Context): Long? {
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) return it.getLong(0) }
        return null
    }

    /** A daily event at hour:minute from today on, with a reminder when it starts; nothing when the phone has no calendar. */
    @JvmStatic
    fun addCalendarEvent(context: Context, title: String, description: String, hour: Int, minute: Int) {
        val calendar = calendarId(context) ?: return
        // Today's date with the given time and zero seconds. A time already past still starts
        // today: 8:00 asked at 9:30 gives an event today at 8:00.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendar)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, start)
            // Repeating events take DURATION instead of DTEND, and PT1H makes each occurrence one
            // hour long.
            put(CalendarContract.Events.DURATION, "PT1H")
            put(CalendarContract.Events.RRULE, "FREQ=DAILY")
            put(CalendarContract.Events.HAS_ALARM, 1)
            // The provider requires a time zone for each event.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // If no event row was inserted, no reminder is added.
        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        val reminder = ContentValues().apply {
            // The new event's id is the last path segment of the returned uri, for example
            // .../events/42 gives 42.
            put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment!!.toLong())
            // Zero minutes makes the alert fire at the event's start.
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }

    /** Removes every event with this title. */
    @JvmStatic
    fun deleteCalendarEvent(context: Context, title: String) {
        // An exact match on title, so events with this title in any calendar are removed, not only
        // ones added here.
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=?", arrayOf(title))
    }
}
