/*
 * Drives the note editor with the shared TestScreens helpers and checks what reaches the database.
 * stored creates one note through the UI, and each test reopens the note by the id it returns. The
 * tests cover saving on back and on pause, reminders across activity recreation, share, copy and
 * delete, and the shared checks for empty and recreated new records.
 */
package com.melvobex.mudit.listy;

import android.app.AlarmManager;
import android.app.Dialog;

import com.melvobex.mudit.listy.activity.NotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The note editor. */
@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    /**
     * Opens a new note with id -1, types a title and description, and saves it by pressing back.
     * It returns the id the activity holds after saving, which every test uses to reopen the note
     * or read its rows.
     */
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
        assertEquals("Plans", text(a, R.id.edtTxtTitle));
        assertEquals("Buy paint", text(a, R.id.edtTxtDesc));
    }

    @Test
    public void editIsSavedOnPauseAndEmptyTitleBecomesNotes() {
        int id = stored();
        ActivityController<NotesActivity> c = open(NotesActivity.class, id);
        tv(c.get(), R.id.edtTxtTitle).setText("");
        tv(c.get(), R.id.edtTxtDesc).setText("Buy brushes");
        c.pause();
        // A blank title is stored as "Notes", while the description is saved exactly as typed.
        assertEquals("Notes", db().getItem(id).name);
        assertEquals("Buy brushes", db().getNote(id).description);
        // Emptied, the stored note keeps its row, and its text is cleared.
        c.resume();
        tv(c.get(), R.id.edtTxtTitle).setText("");
        tv(c.get(), R.id.edtTxtDesc).setText("");
        c.pause();
        // Clearing both fields does not delete the note: getNote still returns a row, and only its
        // description becomes empty.
        assertEquals("", db().getNote(id).description);
    }

    @Test
    public void marksAndReminder() {
        int id = stored();
        assertMarksAndReminder(NotesActivity.class, id);
        // Recreated with the reminder sheet open, the sheet still sets the reminder.
        ActivityController<NotesActivity> c = open(NotesActivity.class, id);
        click(c.get(), R.id.reminderLayout);
        // recreate rebuilds the activity from its saved state, so the sheet shown afterwards must
        // still be tied to the new activity for the reminder to be stored.
        c.recreate();
        Dialog sheet = dialog();
        pickDate(sheet.findViewById(R.id.txtVwDate), 1);
        sheet.findViewById(R.id.btnDone).performClick();
        back(c);
        // The reminder time is compared with the clock when the assert runs, so it must lie in the
        // future.
        assertTrue(db().getItem(id).reminderTime > System.currentTimeMillis());
    }

    @Test
    public void shareCopyAndDelete() {
        ActivityController<NotesActivity> c = open(NotesActivity.class, stored());
        int id = c.get().noteId;
        menu(c.get(), R.id.menuShare);
        assertTrue(shared(c.get()).startsWith("Plans\n\nBuy paint\n\n"));
        menu(c.get(), R.id.menuCopy);
        // The copy is expected under the next id, one above the original, with " Copy" appended to
        // its title and the same description.
        assertEquals("Plans Copy", db().getItem(id + 1).name);
        assertEquals("Buy paint", db().getNote(id + 1).description);
        // A reminder set in this visit leaves no alarm once the note is deleted.
        remind(c.get());
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getNote(id));
        // Deleting the note must also cancel the alarm that remind scheduled earlier in this
        // visit, so no alarm is left.
        assertTrue(shadowOf(c.get().getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void emptyOrDeletedNewNoteIsNotStored() {
        assertUnstored(NotesActivity.class, "Empty note discarded!");
    }

    @Test
    public void recreatedNewRecordIsStoredOnce() {
        assertStoredOnceWhenRecreated(NotesActivity.class);
    }
}
