package com.melvobex.mudit.listy;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melvobex.mudit.listy.activity.NotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import app.listy.storage.ListyDatabaseHelper;
import app.ui.sheet.ReminderSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reminderSetInEditorFiresNotificationThatOpensNoteAndClearsIt() throws Exception {
        int noteId = noteWithReminderAnHourAhead("Groceries");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(noteId, fired.getIntExtra("ItemId", -1));

        // The system delivers the alarm's intent to the manifest's receiver.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.text_notification_reminder) + " Groceries",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(-1, new ListyDatabaseHelper(app).getItem(noteId).reminderTime);
        assertTrue(alarms().isEmpty());

        // Tapping the notification opens the note's editor with the note loaded.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());
        NotesActivity editor = Robolectric.buildActivity(NotesActivity.class, opened).setup().get();
        assertEquals("Groceries", ((EditText) editor.findViewById(R.id.edtTxtTitle)).getText().toString());
    }

    @Test
    public void reminderClearedInEditorLeavesNoAlarm() {
        int noteId = noteWithReminderAnHourAhead("Call Sam");
        NotesActivity editor = Robolectric.buildActivity(NotesActivity.class,
                new Intent(app, NotesActivity.class).putExtra("ItemId", noteId)).setup().get();
        openReminderSheet(editor).getView().findViewById(R.id.imgVwDelete).performClick();
        editor.onBackPressed();

        assertTrue(alarms().isEmpty());
        assertEquals(-1, new ListyDatabaseHelper(app).getItem(noteId).reminderTime);
    }

    /** A new note with a title, given a reminder an hour ahead through its ReminderSheet, then saved by back. */
    private int noteWithReminderAnHourAhead(String title) {
        NotesActivity editor = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.edtTxtTitle)).setText(title);
        ReminderSheet sheet = openReminderSheet(editor);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 1);

        sheet.getView().findViewById(R.id.txtVwDate).performClick();
        DatePickerDialog datePicker = sheet.datePicker;
        datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sheet.getView().findViewById(R.id.txtVwTime).performClick();
        TimePickerDialog timePicker = sheet.timePicker;
        timePicker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sheet.getView().findViewById(R.id.btnDone).performClick();
        editor.onBackPressed();

        assertEquals(at.getTimeInMillis() / 60000, new ListyDatabaseHelper(app).getItem(editor.noteId).reminderTime / 60000);
        return editor.noteId;
    }

    private ReminderSheet openReminderSheet(NotesActivity editor) {
        editor.findViewById(R.id.reminderLayout).performClick();
        for (android.app.Fragment f : editor.getFragmentManager().getFragments())
            if (f instanceof ReminderSheet) return (ReminderSheet) f;
        throw new AssertionError("no reminder sheet");
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }
}
