/*
 * Robolectric tests drive the task-list editor the way a user would and then read the database
 * directly through db() and rows(), so each check shows what the editor wrote on back, pause or
 * delete. Most tests start from stored(), which types a title and two rows into a new editor and
 * presses back; the test then reopens that record by id. Several tests pass the editor class to
 * generic assertions in TestScreens that other editors share.
 */
package com.melvobex.mudit.listy;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.TaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.model.ListItem;
import app.ui.sheet.TaskItemSheet;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The task-list editor. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    /** Each stored row as title, "+" when checked, and priority. */
    static List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        // Each row is encoded in getTaskListItems order: a checked "Tickets" with priority 1
        // becomes "Tickets+1", and an unchecked "Bags" with priority 0 becomes "Bags0".
        for (ListItem item : db().getTaskListItems(id)) out.add(item.title + (item.checked ? "+" : "") + item.priority);
        return out;
    }

    /**
     * Stored times are compared by day of year only, matching what pickDate returns, so the hour
     * and minute play no part; parseLong throws on a non-numeric string.
     */
    private static int dayOf(String millis) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Long.parseLong(millis));
        return at.get(Calendar.DAY_OF_YEAR);
    }

    /** A new list "Trip" with the rows Tickets and Bags, saved on back. */
    static int stored() {
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Trip");
        // A new editor already shows one empty row at index 0, so only the second row needs the
        // add button.
        label(c.get(), R.id.layoutListItems, 0).setText("Tickets");
        click(c.get(), R.id.addItemLayout);
        label(c.get(), R.id.layoutListItems, 1).setText("Bags");
        // The counter reads checked over total: none of two.
        assertEquals("0 / 2 Items", counter(c.get()));
        back(c);
        // The id is read after back has destroyed the activity; the save on back assigned it.
        return c.get().taskListId;
    }

    @Test
    public void newListIsStoredOnBackAndReopensWithItsRows() {
        int id = stored();
        assertEquals(1001, db().getItem(id).type);
        // Both rows are stored unchecked with priority 1, in screen order.
        assertEquals(List.of("Tickets1", "Bags1"), rows(id));
        TaskListActivity a = open(TaskListActivity.class, id).get();
        assertEquals("Trip", text(a, R.id.edtTxtTitle));
        assertEquals("Bags", label(a, 1));
    }

    @Test
    public void rowsAreCheckedPrioritisedDeletedAndRestoredThenSavedOnPause() {
        int id = stored();
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, id);
        TaskListActivity a = c.get();
        ((CheckBox) row(a, R.id.layoutListItems, 0).findViewById(R.id.checkBoxItem)).setChecked(true);
        // Checking Tickets moves it into the checked section, so open row 0 is now Bags.
        assertEquals("1 / 2 Items", counter(a));
        // Two priority taps on Bags leave it at 0, as the stored rows after the pause show.
        tap(a, R.id.layoutListItems, 0, R.id.priorityLayout);
        tap(a, R.id.layoutListItems, 0, R.id.priorityLayout);
        // On a checked row the menu tap deletes it at once, dropping it from the total too.
        tap(a, R.id.layoutListCheckedItems, 0, R.id.menuLayout);
        assertEquals("0 / 1 Items", counter(a));
        // Tapping the row in the deleted section restores it as it was, checked.
        tap(a, R.id.layoutListDeletedItems, 0, R.id.menuLayout);
        assertEquals("1 / 2 Items", counter(a));
        // The pause stores the edits, and the resume lets the same activity take further steps.
        c.pause().resume();
        assertEquals(List.of("Tickets+1", "Bags0"), rows(id));
        tap(a, R.id.layoutListCheckedItems, 0, R.id.menuLayout);
        c.pause();
        assertEquals(List.of("Bags0"), rows(id));
    }

    @Test
    public void itemSheetEditsPlansRemindsMarksDoneAndDeletes() {
        int id = stored();
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, id);
        TaskListActivity a = c.get();
        // On an open row the menu tap opens the item sheet instead of deleting.
        tap(a, R.id.layoutListItems, 0, R.id.menuLayout);
        Dialog sheet = dialog();
        ((TextView) sheet.findViewById(R.id.edtTxtItem)).setText("Bus");
        ((TextView) sheet.findViewById(R.id.edtTxtDesc)).setText("Return");
        // The reminder is set one day ahead and the planned date two days ahead; the returned days
        // of the year are kept to check the stored fields.
        int reminded = pickDate(sheet.findViewById(R.id.txtVwDate), 1);
        pickTime(sheet.findViewById(R.id.txtVwTime), 9, 30);
        int planned = pickDate(sheet.findViewById(R.id.txtVwPlannedFor), 2);
        sheet.findViewById(R.id.btnDone).performClick();
        // Reopened, a tick left by a cancelled sheet shows, and a new title keeps the dates.
        tap(a, R.id.layoutListItems, 0, R.id.menuLayout);
        ((CheckBox) dialog().findViewById(R.id.checkBoxItem)).setChecked(true);
        // Cancelling leaves the tick in place, and the reopened sheet still shows it.
        dialog().cancel();
        tap(a, R.id.layoutListItems, 0, R.id.menuLayout);
        sheet = dialog();
        assertTrue(((CheckBox) sheet.findViewById(R.id.checkBoxItem)).isChecked());
        ((TextView) sheet.findViewById(R.id.edtTxtItem)).setText("Train");
        sheet.findViewById(R.id.btnDone).performClick();
        // Done with the tick makes Train a checked row: 1 of 2.
        assertEquals("1 / 2 Items", counter(a));
        // Recreated with the sheet open, the screen comes back without it.
        tap(a, R.id.layoutListItems, 0, R.id.menuLayout);
        c.recreate();
        a = c.get();
        // sheet() searches the recreated activity's fragment manager.
        assertNull(sheet(a, TaskItemSheet.class));
        // Ticked in the sheet and then deleted, the task leaves the list.
        tap(a, R.id.layoutListItems, 0, R.id.menuLayout);
        ((CheckBox) dialog().findViewById(R.id.checkBoxItem)).setChecked(true);
        dialog().findViewById(R.id.deleteLayout).performClick();
        // The ticked row that was deleted is gone, which leaves only the checked Train: 1 of 1.
        assertEquals("1 / 1 Items", counter(a));
        back(c);
        assertEquals(List.of("Train+1"), rows(id));
        ListItem item = db().getTaskListItems(id).get(0);
        assertEquals("Return", item.subtitle);
        assertEquals(planned, dayOf(item.plannedFor));
        assertEquals(reminded, dayOf(item.reminderTime));
        // The tick stored a done time along with the row's check mark.
        assertFalse(item.doneOn.isEmpty());
    }

    @Test
    public void marksAndReminder() {
        assertMarksAndReminder(TaskListActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, stored());
        TaskListActivity a = c.get();
        int id = a.taskListId;
        ((CheckBox) row(a, R.id.layoutListItems, 1).findViewById(R.id.checkBoxItem)).setChecked(true);
        menu(a, R.id.menuShare);
        // Checked rows are marked " - Checked" in the shared text.
        assertTrue(shared(a).startsWith("Trip\n\nTickets\nBags - Checked\n"));
        copy(a, R.id.layoutTaskList);
        // The copy is expected at id + 1, so this relies on ids being assigned in sequence with
        // nothing inserted between.
        assertEquals("Trip Copy", db().getItem(id + 1).name);
        assertEquals(List.of("Tickets1", "Bags+1"), rows(id + 1));
        click(a, R.id.addItemLayout);
        // An unsaved row is added so that the delete runs with pending edits; afterwards neither
        // the record nor its rows remain.
        label(a, R.id.layoutListItems, 1).setText("Snacks");
        confirmDelete(c);
        assertNull(db().getItem(id));
        // With no rows left, getTaskListItems gives null rather than an empty list.
        assertNull(db().getTaskListItems(id));
    }

    @Test
    public void emptyOrDeletedNewListIsNotStored() {
        assertUnstored(TaskListActivity.class, "Empty task list discarded!");
    }

    @Test
    public void emptiedStoredListIsKeptWithNoRows() {
        int id = stored();
        // With the title cleared, the stored name falls back to "Task List".
        assertEmptiedKept(TaskListActivity.class, id, "Task List", () -> db().getTaskListItems(id));
    }

    @Test
    public void recreatedNewRecordIsStoredOnce() {
        assertStoredOnceWhenRecreated(TaskListActivity.class);
    }
}
