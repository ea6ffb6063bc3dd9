/*
 * Checks the whole life of a reminder without the editor UI. It inserts a note directly into the
 * database, schedules an alarm through AppUtils and fires the alarm's pending intent. It then
 * checks the posted notification, the cleared reminder and alarm, and that tapping the
 * notification opens the note editor with the note loaded. The alarms helper reads the scheduled
 * alarms back from the shadow AlarmManager at each point.
 */
package com.melvobex.mudit.listy;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.melvobex.mudit.listy.activity.NotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.data.model.Link;
import app.data.model.Record;
import app.util.AppUtils;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm of a reminder (the editors set it, see TestScreens.assertMarksAndReminder) and its notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * The test application, which supplies both the system services and the context for
     * scheduling.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reminderSetInEditorFiresNotificationThatOpensNoteAndClearsIt() throws Exception {
        // The reminder is set one hour ahead, so it is in the future when it is scheduled.
        long when = System.currentTimeMillis() + 3600000;
        int noteId = db().insertItem(new Record(-1, 1005, "Groceries", "1", false, 0, false, when, 0, "1"));
        db().insertNote(new Link(noteId, "Groceries", "Milk"));
        AppUtils.scheduleReminder(app, noteId, when);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        // The pending intent carries the note id under "ItemId"; -1 is used as the default so that
        // a missing extra fails the check.
        assertEquals(noteId, fired.getIntExtra("ItemId", -1));

        // The system delivers the alarm's intent to the manifest's receiver.
        alarms.get(0).operation.send();
        // Sending only queues the broadcast, so the looper is idled to let the receiver run before
        // the checks.
        idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.text_notification_reminder) + " Groceries",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Once the alarm has fired, the note's reminderTime reads -1 and no alarm is left
        // scheduled.
        assertEquals(-1, db().getItem(noteId).reminderTime);
        assertTrue(alarms().isEmpty());

        // Tapping the notification opens the note's editor with the note loaded.
        posted.get(0).contentIntent.send();
        // getNextStartedActivity takes from the shadow application the intent that the
        // notification's pending intent started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());
        // Building the editor from that exact intent shows that it carries everything the editor
        // needs to load the note.
        NotesActivity editor = Robolectric.buildActivity(NotesActivity.class, opened).setup().get();
        assertEquals("Groceries", text(editor, R.id.edtTxtTitle));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }
}
