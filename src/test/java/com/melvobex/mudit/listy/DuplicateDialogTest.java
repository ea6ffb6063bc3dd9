/*
 * Tests for copying records from the long-press sheet. `copy` long-presses a grid record, taps
 * copy and returns the dialog that opens. In that dialog a target type is picked and Duplicate
 * stores a new record named "<name> Copy" of that type, converting its items. A web list (type
 * 1006) is copied straight from the sheet, without a dialog. Each copy takes the next id, so the
 * tests find it at the source id plus the number of records inserted since.
 */
package com.melvobex.mudit.listy;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.melvobex.mudit.listy.activity.DashboardActivity;

import app.data.model.CheckItem;
import app.data.model.Detail;
import app.data.model.ListItem;
import app.data.model.NamedRef;
import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.ui.sheet.ItemActionSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The duplicate/convert dialog that the record sheet's copy opens for the four list types. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateDialogTest {
    private final ListyDatabaseHelper db = db();
    private DashboardActivity activity;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
    }

    /** Long-presses the named record in the grid, taps copy in its sheet and gives the dialog that opens. */
    private Dialog copy(String name) {
        longPress(activity, name, ItemActionSheet.class).getView().findViewById(R.id.copyLayout).performClick();
        return dialog();
    }

    @Test
    public void aSimpleListIsCopiedAsACheckList() {
        // `record` inserts a record of the given type and name and returns its id.
        int id = record(1004, "Groceries");
        db.insertSimpleListItem(new NamedRef(-1, id, "Milk"));
        db.insertSimpleListItem(new NamedRef(-1, id, "Eggs"));
        activity = dashboard();
        Dialog dialog = copy("Groceries");
        assertEquals(activity.getString(R.string.text_duplicate1), text(dialog, R.id.txtVwTitle));
        // Without a chosen target, Duplicate copies nothing.
        dialog.findViewById(R.id.btnDuplicate).performClick();
        assertTrue(dialog.isShowing());
        // The item count is still one, so nothing was stored.
        assertEquals(1, db.getItemCount());

        // The same type needs no prompt; another type prompts and is highlighted alone.
        dialog.findViewById(R.id.layoutList).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.txtVwError).getVisibility());
        // Picking a different type shows the prompt and gives only that layout the highlight
        // colour.
        dialog.findViewById(R.id.layoutCheckList).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtVwError).getVisibility());
        assertEquals(activity.getString(R.string.prompt_simple_list2), text(dialog, R.id.txtVwError));
        assertEquals(activity.getColor(R.color.dialog_hl_color), ((ColorDrawable) dialog.findViewById(R.id.layoutCheckList).getBackground()).getColor());

        dialog.findViewById(R.id.btnDuplicate).performClick();
        assertFalse(dialog.isShowing());
        // No other record was inserted after this one, so the copy gets `id + 1`.
        Record copy = db.getItem(id + 1);
        assertEquals("Groceries Copy", copy.name);
        assertEquals(1002, copy.type);
        ArrayList<CheckItem> items = db.getCheckListItems(copy.id);
        assertEquals(2, items.size());
        assertEquals("Milk", items.get(0).label);
        // The source came from a simple list, so the converted item starts unchecked.
        assertFalse(items.get(0).checked);
        // The grid is refreshed at once to include the copy.
        assertEquals(2, activity.gridView.getAdapter().getCount());
        assertEquals(activity.getString(R.string.note_copy), snackbar(activity));
    }

    @Test
    public void theItemsKeepWhatTheTargetTypeHolds() {
        // Packing is inserted after Chores, so the two copies made below get `check + 1` and
        // `check + 2`.
        int task = record(1001, "Chores");
        db.insertTaskListItem(new ListItem(-1, task, "Call", "Bob", true, 3, "n", "c", "m", "t"));
        int check = record(1002, "Packing");
        db.insertCheckListItem(new CheckItem(-1, check, "Socks", true));
        activity = dashboard();

        Dialog dialog = copy("Chores");
        // Copying to the same type keeps every field, including subtitle, priority, plannedFor and
        // reminderTime.
        dialog.findViewById(R.id.layoutTaskList).performClick();
        dialog.findViewById(R.id.btnDuplicate).performClick();
        ListItem same = db.getTaskListItems(check + 1).get(0);
        assertEquals("Bob", same.subtitle);
        assertEquals(3, same.priority);
        assertEquals("c", same.plannedFor);
        assertEquals("t", same.reminderTime);

        dialog = copy("Packing");
        // Converting a check list to a notes list moves the label into the title and leaves the
        // subtitle empty.
        dialog.findViewById(R.id.layoutDescList).performClick();
        dialog.findViewById(R.id.btnDuplicate).performClick();
        Detail note = db.getNotesListItems(check + 2).get(0);
        assertEquals("Socks", note.title);
        assertEquals("", note.subtitle);
    }

    @Test
    public void titleOnlyListsAreCopiedWithNoRows() {
        record(1006, "Bookmarks");
        int simple = record(1004, "Errands");
        activity = dashboard();
        // A web list needs no dialog: the copy tap alone stores the copy and shows the snackbar.
        longPress(activity, "Bookmarks", ItemActionSheet.class).getView().findViewById(R.id.copyLayout).performClick();
        assertEquals("Bookmarks Copy", db.getItem(simple + 1).name);
        // A copy with no rows reads back as null, not as an empty list.
        assertNull(db.getWebListItems(simple + 1));
        assertEquals(activity.getString(R.string.note_copy), snackbar(activity));

        Dialog dialog = copy("Errands");
        dialog.findViewById(R.id.layoutCheckList).performClick();
        dialog.findViewById(R.id.btnDuplicate).performClick();
        Record copy = db.getItem(simple + 2);
        assertEquals("Errands Copy", copy.name);
        assertEquals(1002, copy.type);
        // The same null result holds for an empty list that is converted to another type.
        assertNull(db.getCheckListItems(copy.id));
    }
}
