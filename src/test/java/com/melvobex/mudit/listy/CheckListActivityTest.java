/*
 * Builds the Shop list through the editor itself and reopens it to check what was stored.
 * Unchecked rows stay in the main list while checked ones move to their own layout. Deleted rows
 * go to a deleted layout, from which a second tap brings them back. Edits reach the database on
 * pause or back. The shared helpers in TestScreens run the lock, colour, reminder, empty-list and
 * recreate cases against this editor.
 */
package com.melvobex.mudit.listy;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melvobex.mudit.listy.activity.CheckListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.data.model.CheckItem;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The check-list editor. */
@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {

    /** "Shop" with Milk, Bread and Tea, Bread checked, saved on back. */
    static int stored() {
        // Id -1 opens an empty new list.
        ActivityController<CheckListActivity> c = open(CheckListActivity.class, -1);
        CheckListActivity a = c.get();
        tv(a, R.id.edtTxtTitle).setText("Shop");
        String[] labels = {"Milk", "Bread", "Tea"};
        for (int i = 0; i < 3; i++) {
            // The new list starts with one row, so a row is added only before the second and third
            // labels.
            if (i > 0) click(a, R.id.addItemLayout);
            label(a, R.id.layoutListItems, i).setText(labels[i]);
        }
        // Checks Bread, the row at index 1.
        tap(a, R.id.layoutListItems, 1, R.id.checkBoxItem);
        assertEquals("1 / 3 Items", counter(a));
        back(c);
        // The id the editor gave the stored list.
        return a.checkListId;
    }

    @Test
    public void threeRowsOneCheckedAreCountedOnTheDashboardReopenThenUncheckDeleteUndoEditAreSavedOnPause() {
        int id = stored();
        // The dashboard's first row shows checked over total.
        assertEquals("1 / 3", text(row(dashboard(), 0), R.id.txtVwCounter));
        ActivityController<CheckListActivity> c = open(CheckListActivity.class, id);
        CheckListActivity a = c.get();
        assertEquals("Shop", text(a, R.id.edtTxtTitle));
        // Reopened, Bread sits in the checked layout, so the main list holds only Milk and Tea.
        assertEquals("Milk", label(a, 0));
        assertEquals("Tea", label(a, 1));
        assertEquals("Bread", label(a, R.id.layoutListCheckedItems, 0).getText().toString());
        assertTrue(((CheckBox) row(a, R.id.layoutListCheckedItems, 0).findViewById(R.id.checkBoxItem)).isChecked());
        tap(a, R.id.layoutListCheckedItems, 0, R.id.checkBoxItem);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.layoutListCheckedItems)).getChildCount());
        // Unchecked, Bread is back in the main list as its second row.
        assertEquals("Bread", label(a, 1));
        // Deleting row 0 removes Milk, so the next row 1 is Tea; only Bread is left, 0 of 1.
        tap(a, R.id.layoutListItems, 0, R.id.deleteLayout);
        tap(a, R.id.layoutListItems, 1, R.id.deleteLayout);
        assertEquals("0 / 1 Items", counter(a));
        // Row 1 of the deleted layout is Tea, and tapping it restores the row: 0 of 2.
        tap(a, R.id.layoutListDeletedItems, 1, R.id.deleteLayout);
        assertEquals("0 / 2 Items", counter(a));
        label(a, R.id.layoutListItems, 0).setText("Rye");
        c.pause();
        // The stored rows come back as Rye, the renamed Bread, then Tea; Milk stays deleted.
        ArrayList<CheckItem> rows = db().getCheckListItems(id);
        assertEquals(2, rows.size());
        assertEquals("Rye", rows.get(0).label);
        assertEquals("Tea", rows.get(1).label);
        assertFalse(rows.get(0).checked);
    }

    @Test
    public void lockNeedsAPinThenPinLockColourAndReminderAreStored() {
        assertMarksAndReminder(CheckListActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        int id = stored();
        ActivityController<CheckListActivity> c = open(CheckListActivity.class, id);
        CheckListActivity a = c.get();
        menu(a, R.id.menuShare);
        // The share text lists the unchecked rows first, then the checked ones marked as Checked.
        assertTrue(shared(a).startsWith("Shop\n\nMilk\nTea\nBread - Checked\n\n\n"));
        // The copy is stored with the next id, id + 1, and keeps the type, the rows and the
        // checked flags.
        copy(a, R.id.layoutCheckList);
        assertEquals("Shop Copy", db().getItem(id + 1).name);
        assertEquals(1002, db().getItem(id + 1).type);
        ArrayList<CheckItem> rows = db().getCheckListItems(id + 1);
        assertEquals(3, rows.size());
        assertEquals("Bread", rows.get(1).label);
        assertTrue(rows.get(1).checked);
        // A row typed but not yet saved must not outlive the deleted list.
        click(a, R.id.addItemLayout);
        label(a, R.id.layoutListItems, 2).setText("Jam");
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getCheckListItems(id));
    }

    @Test
    public void emptyListIsNotStoredDiscardedWhenPinnedAndANewOneClosedByDelete() {
        assertUnstored(CheckListActivity.class, "Empty check list discarded!");
    }

    @Test
    public void emptiedStoredListIsKeptWithNoRows() {
        int id = stored();
        assertEmptiedKept(CheckListActivity.class, id, "Check List", () -> db().getCheckListItems(id));
    }

    @Test
    public void recreatedNewRecordIsStoredOnce() {
        assertStoredOnceWhenRecreated(CheckListActivity.class);
    }
}
