/*
 * Drives the simple-list editor, where each row is one title, and checks the rows stored in the
 * database. stored builds the two-row "Pack" list, and the other tests reopen it by id. They cover
 * editing, adding, deleting and undoing rows saved on pause, the shared mark and reminder checks,
 * share, copy and delete, and the shared checks for empty, emptied and recreated records.
 */
package com.melvobex.mudit.listy;

import com.melvobex.mudit.listy.activity.SimpleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.data.model.NamedRef;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The simple-list editor. */
@RunWith(RobolectricTestRunner.class)
public class SimpleListActivityTest {

    /** "Pack" with Tent and Rope, saved on back. */
    static int stored() {
        // Id -1 opens a new list, which has one empty row ready for input.
        ActivityController<SimpleListActivity> c = open(SimpleListActivity.class, -1);
        SimpleListActivity a = c.get();
        tv(a, R.id.edtTxtTitle).setText("Pack");
        label(a, R.id.layoutListItems, 0).setText("Tent");
        click(a, R.id.addItemLayout);
        label(a, R.id.layoutListItems, 1).setText("Rope");
        assertEquals("2 Items", counter(a));
        back(c);
        // listId is assigned by the save on back, so it is read after back returns.
        return a.listId;
    }

    @Test
    public void twoRowsReopenThenEditsAddsDeletesAndUndoAreSavedOnPause() {
        int id = stored();
        ActivityController<SimpleListActivity> c = open(SimpleListActivity.class, id);
        SimpleListActivity a = c.get();
        assertEquals("Pack", text(a, R.id.edtTxtTitle));
        assertEquals("Tent", label(a, 0));
        assertEquals("Rope", label(a, 1));
        label(a, R.id.layoutListItems, 0).setText("Tarp");
        click(a, R.id.addItemLayout);
        label(a, R.id.layoutListItems, 2).setText("Stove");
        // After the edit and the added row, the rows are Tarp, Rope, Stove. Deleting row 1 removes
        // Rope, and deleting row 0 then removes Tarp, leaving only Stove.
        tap(a, R.id.layoutListItems, 1, R.id.deleteLayout);
        tap(a, R.id.layoutListItems, 0, R.id.deleteLayout);
        assertEquals("1 Items", counter(a));
        // Restoring index 0 of the deleted section brings back Tarp, the row deleted last, and
        // leaves Rope alone there.
        tap(a, R.id.layoutListDeletedItems, 0, R.id.deleteLayout);
        assertEquals("Rope", label(a, R.id.layoutListDeletedItems, 0).getText().toString());
        assertEquals("2 Items", counter(a));
        c.pause();
        ArrayList<NamedRef> rows = db().getSimpleListItems(id);
        assertEquals(2, rows.size());
        assertEquals("Tarp", rows.get(0).title);
        // Tarp is saved ahead of Stove, and Rope, which stayed deleted, is not stored.
        assertEquals("Stove", rows.get(1).title);
    }

    @Test
    public void lockNeedsAPinThenPinLockColourAndReminderAreStored() {
        assertMarksAndReminder(SimpleListActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        int id = stored();
        ActivityController<SimpleListActivity> c = open(SimpleListActivity.class, id);
        SimpleListActivity a = c.get();
        menu(a, R.id.menuShare);
        // The shared text is the title, a blank line, one line per row, then trailing blank lines.
        assertTrue(shared(a).startsWith("Pack\n\nTent\nRope\n\n\n"));
        copy(a, R.id.layoutList);
        assertEquals("Pack Copy", db().getItem(id + 1).name);
        // The copy takes the next id and the same list type code as its source.
        assertEquals(1004, db().getItem(id + 1).type);
        assertEquals("Rope", db().getSimpleListItems(id + 1).get(1).title);
        // A row typed but not yet saved must not outlive the deleted list.
        click(a, R.id.addItemLayout);
        label(a, R.id.layoutListItems, 2).setText("Stove");
        confirmDelete(c);
        assertNull(db().getItem(id));
        // Rows of a deleted list read back as null rather than as an empty list.
        assertNull(db().getSimpleListItems(id));
    }

    @Test
    public void emptyListIsNotStoredDiscardedWhenPinnedAndANewOneClosedByDelete() {
        assertUnstored(SimpleListActivity.class, "Empty list discarded!");
    }

    @Test
    public void emptiedStoredListIsKeptWithNoRows() {
        int id = stored();
        assertEmptiedKept(SimpleListActivity.class, id, "List", () -> db().getSimpleListItems(id));
    }

    @Test
    public void recreatedNewRecordIsStoredOnce() {
        assertStoredOnceWhenRecreated(SimpleListActivity.class);
    }
}
