package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.TaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.data.model.ListItem;

import static com.melvobex.mudit.listy.NotesActivityTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    static View active(Activity a, int i) { return row(a, R.id.layoutListItems, i); }

    static String counter(Activity a) { return tv(a, R.id.txtVwCounter).getText().toString(); }

    /** Each stored row as title, "+" when checked, and priority. */
    static List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        for (ListItem item : db().getTaskListItems(id)) out.add(item.title + (item.checked ? "+" : "") + item.order);
        return out;
    }

    /** A new list "Trip" with the rows Tickets and Bags, saved on back. */
    static int stored() {
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Trip");
        tv(active(c.get(), 0), R.id.edtTxtItem).setText("Tickets");
        click(c.get(), R.id.addItemLayout);
        tv(active(c.get(), 1), R.id.edtTxtItem).setText("Bags");
        assertEquals("0 / 2 Items", counter(c.get()));
        back(c);
        return c.get().taskListId;
    }

    @Test
    public void newListIsStoredOnBackAndReopensWithItsRows() {
        int id = stored();
        assertEquals(1001, db().getItem(id).type);
        assertEquals(List.of("Tickets1", "Bags1"), rows(id));
        TaskListActivity a = open(TaskListActivity.class, id).get();
        assertEquals("Trip", tv(a, R.id.edtTxtTitle).getText().toString());
        assertEquals("Bags", tv(active(a, 1), R.id.edtTxtItem).getText().toString());
    }

    @Test
    public void rowsAreCheckedPrioritisedDeletedAndRestoredThenSavedOnPause() {
        int id = stored();
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, id);
        TaskListActivity a = c.get();
        ((CheckBox) active(a, 0).findViewById(R.id.checkBoxItem)).setChecked(true);
        assertEquals("1 / 2 Items", counter(a));
        active(a, 0).findViewById(R.id.priorityLayout).performClick();
        active(a, 0).findViewById(R.id.priorityLayout).performClick();
        row(a, R.id.layoutListCheckedItems, 0).findViewById(R.id.menuLayout).performClick();
        assertEquals("0 / 1 Items", counter(a));
        row(a, R.id.layoutListDeletedItems, 0).findViewById(R.id.menuLayout).performClick();
        assertEquals("1 / 2 Items", counter(a));
        c.pause().resume();
        assertEquals(List.of("Tickets+1", "Bags0"), rows(id));
        row(a, R.id.layoutListCheckedItems, 0).findViewById(R.id.menuLayout).performClick();
        c.pause();
        assertEquals(List.of("Bags0"), rows(id));
    }

    @Test
    public void itemSheetEditsPlansRemindsMarksDoneAndDeletes() {
        int id = stored();
        ActivityController<TaskListActivity> c = open(TaskListActivity.class, id);
        TaskListActivity a = c.get();
        active(a, 0).findViewById(R.id.menuLayout).performClick();
        Dialog sheet = dialog();
        ((TextView) sheet.findViewById(R.id.edtTxtItem)).setText("Train");
        ((TextView) sheet.findViewById(R.id.edtTxtDesc)).setText("Return");
        int planned = pickDate(sheet.findViewById(R.id.txtVwPlannedFor), 2);
        int reminded = pickDate(sheet.findViewById(R.id.txtVwDate), 1);
        sheet.findViewById(R.id.txtVwTime).performClick();
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) sheet.findViewById(R.id.checkBoxItem)).setChecked(true);
        sheet.findViewById(R.id.btnDone).performClick();
        assertEquals("1 / 2 Items", counter(a));
        active(a, 0).findViewById(R.id.menuLayout).performClick();
        dialog().findViewById(R.id.deleteLayout).performClick();
        back(c);
        assertEquals(List.of("Train+1"), rows(id));
        ListItem item = db().getTaskListItems(id).get(0);
        assertEquals("Return", item.subtitle);
        assertEquals(planned, dayOf(item.created));
        assertEquals(reminded, dayOf(item.tag));
        assertFalse(item.modified.isEmpty());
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
        ((CheckBox) active(a, 1).findViewById(R.id.checkBoxItem)).setChecked(true);
        menu(a, R.id.menuShare);
        assertTrue(shared(a).startsWith("Trip\n\nTickets\nBags - Checked\n"));
        menu(a, R.id.menuCopy);
        dialog().findViewById(R.id.layoutTaskList).performClick();
        dialog().findViewById(R.id.btnDuplicate).performClick();
        assertEquals("Trip Copy", db().getItem(id + 1).name);
        assertEquals(List.of("Tickets1", "Bags+1"), rows(id + 1));
        click(a, R.id.addItemLayout);
        tv(active(a, 1), R.id.edtTxtItem).setText("Snacks");
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getTaskListItems(id));
    }

    @Test
    public void emptyOrDeletedNewListIsNotStored() {
        assertUnstored(TaskListActivity.class, "Empty task list discarded!");
    }
}
