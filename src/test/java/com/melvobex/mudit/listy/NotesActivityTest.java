package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.GeneratePinActivity;
import com.melvobex.mudit.listy.activity.NotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The note editor; its static helpers also drive the task-list and web-list editor tests. */
@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    static ListyDatabaseHelper db() { return new ListyDatabaseHelper(RuntimeEnvironment.getApplication()); }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, int id) {
        AppPrefs.instance = null;
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ItemId", id)).setup();
    }

    static TextView tv(View in, int id) { return in.findViewById(id); }

    static TextView tv(Activity a, int id) { return a.findViewById(id); }

    static View row(Activity a, int section, int i) { return ((ViewGroup) a.findViewById(section)).getChildAt(i); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void menu(Activity a, int id) { shadowOf(a).clickMenuItem(id); idle(); }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    static String shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void back(ActivityController<? extends Activity> c) {
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** Confirms the delete dialog; the activity then pauses and stops as it finishes. */
    static void confirmDelete(ActivityController<? extends Activity> c) {
        menu(c.get(), R.id.menuDelete);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** Clicks v and picks the day that is days ahead in the date picker it opens. */
    static int pickDate(View v, int days) {
        v.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return day.get(Calendar.DAY_OF_YEAR);
    }

    static int dayOf(String millis) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Long.parseLong(millis));
        return at.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Lock without a PIN (toast, PIN screen), then pin, lock, colour 2 and a reminder tomorrow,
     * saved on back; reopened, the reminder is removed again.
     */
    static void assertMarksAndReminder(Class<? extends Activity> cls, int id) {
        ActivityController<? extends Activity> c = open(cls, id);
        Activity a = c.get();
        click(a, R.id.lockLayout);
        assertEquals(a.getString(R.string.text_generate_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(GeneratePinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AppPrefs.getInstance(a).sharedPreferences.edit().putString("pin", "1234").commit();
        click(a, R.id.pinLayout);
        click(a, R.id.lockLayout);
        click(a, R.id.colorLayout);
        ((GridView) dialog().findViewById(R.id.gridViewColors)).performItemClick(null, 2, 2);
        click(a, R.id.reminderLayout);
        Dialog sheet = dialog();
        int day = pickDate(sheet.findViewById(R.id.txtVwDate), 1);
        sheet.findViewById(R.id.btnDone).performClick();
        back(c);
        Record r = db().getItem(id);
        assertTrue(r.pinned && r.locked);
        assertEquals(2, r.color);
        assertEquals(day, dayOf("" + r.reminderTime));
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        assertEquals(r.reminderTime, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        c = open(cls, id);
        click(c.get(), R.id.reminderLayout);
        dialog().findViewById(R.id.imgVwDelete).performClick();
        back(c);
        assertEquals(-1, db().getItem(id).reminderTime);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    /** Nothing is stored: empty on back, empty but pinned (with the toast), and a typed title deleted. */
    static void assertUnstored(Class<? extends Activity> cls, String toast) {
        back(open(cls, -1));
        ActivityController<? extends Activity> c = open(cls, -1);
        click(c.get(), R.id.pinLayout);
        back(c);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        c = open(cls, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Gone");
        menu(c.get(), R.id.menuDelete);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(0, db().getItemCount());
    }

    static int stored() {
        ActivityController<NotesActivity> c = open(NotesActivity.class, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Plans");
        tv(c.get(), R.id.edtTxtDesc).setText("Buy paint");
        back(c);
        return c.get().noteId;
    }

    @Test
    public void newNoteIsStoredOnBackAndReopensWithItsText() {
        int id = stored();
        assertEquals(1005, db().getItem(id).type);
        NotesActivity a = open(NotesActivity.class, id).get();
        assertEquals("Plans", tv(a, R.id.edtTxtTitle).getText().toString());
        assertEquals("Buy paint", tv(a, R.id.edtTxtDesc).getText().toString());
    }

    @Test
    public void editIsSavedOnPauseAndEmptyTitleBecomesNotes() {
        int id = stored();
        ActivityController<NotesActivity> c = open(NotesActivity.class, id);
        tv(c.get(), R.id.edtTxtTitle).setText("");
        tv(c.get(), R.id.edtTxtDesc).setText("Buy brushes");
        c.pause();
        assertEquals("Notes", db().getItem(id).name);
        assertEquals("Buy brushes", db().getNote(id).description);
    }

    @Test
    public void marksAndReminder() {
        assertMarksAndReminder(NotesActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        ActivityController<NotesActivity> c = open(NotesActivity.class, stored());
        int id = c.get().noteId;
        menu(c.get(), R.id.menuShare);
        assertTrue(shared(c.get()).startsWith("Plans\n\nBuy paint\n\n"));
        menu(c.get(), R.id.menuCopy);
        assertEquals("Plans Copy", db().getItem(id + 1).name);
        assertEquals("Buy paint", db().getNote(id + 1).description);
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getNote(id));
    }

    @Test
    public void emptyOrDeletedNewNoteIsNotStored() {
        assertUnstored(NotesActivity.class, "Empty note discarded!");
    }
}
