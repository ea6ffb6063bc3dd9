/*
 * Drives the descriptive-list editor, where each row has a title and a description, and checks the
 * rows stored in the database. stored builds the two-row "Trip" list, and the other tests reopen
 * it by id. They cover editing, adding, deleting and undoing rows saved on pause, the shared mark
 * and reminder checks, share, copy and delete, and the shared checks for empty, emptied and
 * recreated records.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.widget.EditText;

import com.melvobex.mudit.listy.activity.NotesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.data.model.Detail;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The descriptive-list editor: rows of a title and a description. */
@RunWith(RobolectricTestRunner.class)
public class NotesListActivityTest {

    /**
     * Looks up the description field of row i inside the given section, either the active rows or
     * the deleted rows.
     */
    static EditText desc(Activity a, int section, int i) { return row(a, section, i).findViewById(R.id.edtTxtDesc); }

    static void setRow(Activity a, int i, String title, String desc) {
        label(a, R.id.layoutListItems, i).setText(title);
        desc(a, R.id.layoutListItems, i).setText(desc);
    }

    /**
     * Formats a stored row as title/subtitle, so one assert checks both fields.
     */
    static String line(ArrayList<Detail> rows, int i) { return rows.get(i).title + "/" + rows.get(i).subtitle; }

    /** "Trip" with Day 1 / Hike and Day 2 / Swim, saved on back. */
    static int stored() {
        ActivityController<NotesListActivity> c = open(NotesListActivity.class, -1);
        NotesListActivity a = c.get();
        tv(a, R.id.edtTxtTitle).setText("Trip");
        setRow(a, 0, "Day 1", "Hike");
        click(a, R.id.addItemLayout);
        setRow(a, 1, "Day 2", "Swim");
        assertEquals("2 Items", counter(a));
        back(c);
        // The activity assigns itemId when it saves on back, so it is read from the activity
        // afterwards.
        return a.itemId;
    }

    @Test
    public void twoRowsReopenThenEditsAddsDeletesAndUndoAreSavedOnPause() {
        int id = stored();
        ActivityController<NotesListActivity> c = open(NotesListActivity.class, id);
        NotesListActivity a = c.get();
        assertEquals("Trip", text(a, R.id.edtTxtTitle));
        assertEquals("Day 1", label(a, 0));
        assertEquals("Swim", desc(a, R.id.layoutListItems, 1).getText().toString());
        setRow(a, 0, "Day 1", "Climb");
        click(a, R.id.addItemLayout);
        setRow(a, 2, "Day 3", "Rest");
        tap(a, R.id.layoutListItems, 1, R.id.deleteLayout);
        // Deleting row 1 (Day 2/Swim) leaves Day 1/Climb and Day 3/Rest. Deleting row 0 then
        // leaves only Day 3/Rest, hence "1 Items".
        tap(a, R.id.layoutListItems, 0, R.id.deleteLayout);
        assertEquals("1 Items", counter(a));
        // Tapping delete in the deleted section restores that row. Index 0 is Day 1/Climb, the row
        // deleted last, since afterwards Swim sits at index 0 of that section.
        tap(a, R.id.layoutListDeletedItems, 0, R.id.deleteLayout);
        assertEquals("Swim", desc(a, R.id.layoutListDeletedItems, 0).getText().toString());
        assertEquals("2 Items", counter(a));
        c.pause();
        ArrayList<Detail> rows = db().getNotesListItems(id);
        assertEquals(2, rows.size());
        assertEquals("Day 1/Climb", line(rows, 0));
        // The restored Day 1/Climb is stored ahead of Day 3/Rest, and the deleted Day 2/Swim is
        // gone.
        assertEquals("Day 3/Rest", line(rows, 1));
    }

    @Test
    public void lockNeedsAPinThenPinLockColourAndReminderAreStored() {
        assertMarksAndReminder(NotesListActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        int id = stored();
        ActivityController<NotesListActivity> c = open(NotesListActivity.class, id);
        NotesListActivity a = c.get();
        menu(a, R.id.menuShare);
        // The shared text is the title, a blank line, one "title - description" line per row, then
        // trailing blank lines.
        assertTrue(shared(a).startsWith("Trip\n\nDay 1 - Hike\nDay 2 - Swim\n\n\n"));
        copy(a, R.id.layoutDescList);
        assertEquals("Trip Copy", db().getItem(id + 1).name);
        assertEquals(1003, db().getItem(id + 1).type);
        assertEquals("Day 2/Swim", line(db().getNotesListItems(id + 1), 1));
        // A row typed but not yet saved must not outlive the deleted list.
        click(a, R.id.addItemLayout);
        setRow(a, 2, "Day 3", "Rest");
        // Row 3 is still unsaved when the list is deleted, and afterwards the stored rows read
        // null rather than an empty list.
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getNotesListItems(id));
    }

    @Test
    public void emptyListIsNotStoredDiscardedWhenPinnedAndANewOneClosedByDelete() {
        assertUnstored(NotesListActivity.class, "Empty descriptive list discarded!");
    }

    @Test
    public void emptiedStoredListIsKeptWithNoRows() {
        int id = stored();
        assertEmptiedKept(NotesListActivity.class, id, "Descriptive List", () -> db().getNotesListItems(id));
    }

    @Test
    public void recreatedNewRecordIsStoredOnce() {
        assertStoredOnceWhenRecreated(NotesListActivity.class);
    }
}
