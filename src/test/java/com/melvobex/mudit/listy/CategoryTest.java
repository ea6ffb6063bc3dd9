/*
 * Seeds two notes and a locked task list with a reminder, then checks the category grid's counts
 * and where its cells lead. It then checks the category screen for several types: which records it
 * lists and in what order, its create button, its empty layout, and what a long press does on
 * locked and unlocked records. The type codes 111, 112 and 113 open the pinned, locked and
 * reminder screens, as the grid's order and the records each screen shows bear out.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.CategoryListActivity;
import com.melvobex.mudit.listy.activity.CategoryNotesActivity;
import com.melvobex.mudit.listy.activity.NotesActivity;
import com.melvobex.mudit.listy.activity.TaskListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The category list and the category screens. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private ListyDatabaseHelper db;
    private int firstNote, pinnedNote, lockedList;

    /** Two notes, the second pinned, and one locked task list with a reminder ahead. */
    @Before
    public void setUp() {
        db = db();
        // A -1 reminder sets none; only the task list has one, an hour ahead, so it is the only
        // reminder counted.
        firstNote = db.insertItem(new Record(-1, 1005, "First", "2024-01-01 10:00", false, 0, false, -1, 0, "0"));
        pinnedNote = db.insertItem(new Record(-1, 1005, "Pinned", "2024-01-02 10:00", false, 1, true, -1, 0, "0"));
        lockedList = db.insertItem(new Record(-1, 1001, "Tasks", "2024-01-03 10:00", true, 2, false,
                System.currentTimeMillis() + 3600000, 0, "0"));
    }

    @Test
    public void categoryListShowsNineCountsAndOpensTheTappedCategory() {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        GridView grid = grid(activity);
        // Counts follow the seed: both notes, the one task list, and one each for pinned, locked
        // and reminders.
        String[] expected = {"Notes 2", "Simple List 0", "Notes List 0", "Check List 0", "Task List 1",
                "Web List 0", "Pinned 1", "Locked 1", "Reminders 1"};
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(expected[i], text(row, R.id.txtVwItemType) + " " + text(row, R.id.txtVwItemCtr));
        }
        // Position 7 is the Locked cell, which opens the category screen with type 112.
        grid.performItemClick(null, 7, 7);
        Intent next = started(activity);
        assertEquals(CategoryNotesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(112, next.getIntExtra("ItemType", 0));
    }

    @Test
    public void categoryScreensListNewestFirstWithTheirCreateButtonAndEmptyState() {
        CategoryNotesActivity notes = open(1005);
        assertEquals("Notes", notes.getActionBar().getTitle().toString());
        // Pinned comes first, as the newer of the two notes by date.
        assertIds(notes, pinnedNote, firstNote);
        notes.findViewById(R.id.btnCreateNote).performClick();
        assertEquals(NotesActivity.class.getName(), started(notes).getComponent().getClassName());
        // The tapped cell's id is passed on to the note editor as ItemId.
        grid(notes).performItemClick(null, 1, firstNote);
        Intent edit = started(notes);
        assertEquals(NotesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(firstNote, edit.getIntExtra("ItemId", -1));

        assertIds(open(111), pinnedNote);
        assertIds(open(113), lockedList);
        CategoryNotesActivity tasks = open(1001);
        Button create = tasks.findViewById(R.id.btnCreateNote);
        assertEquals("Create Task List", create.getText().toString());
        create.performClick();
        assertEquals(TaskListActivity.class.getName(), started(tasks).getComponent().getClassName());

        CategoryNotesActivity web = open(1006);
        // No web lists were seeded, so the grid is hidden and the empty layout is shown.
        assertEquals(View.GONE, grid(web).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.layoutNoNotes).getVisibility());
    }

    @Test
    public void longPressRefusesLockedAndDeletesUnlockedWithRefresh() {
        CategoryNotesActivity locked = open(112);
        // A locked record answers a long press with a snackbar and opens no action dialog.
        grid(locked).getOnItemLongClickListener().onItemLongClick(grid(locked), null, 0, lockedList);
        assertEquals("Item is locked", snackbar(locked));
        assertNull(dialog());
        // Child 1 of the snackbar is its action button.
        TextView dismiss = (TextView) bar(locked).getChildAt(1);
        assertEquals("OK", dismiss.getText().toString());
        dismiss.performClick();
        assertNull(bar(locked));

        CategoryNotesActivity notes = open(1005);
        grid(notes).getOnItemLongClickListener().onItemLongClick(grid(notes), null, 1, firstNote);
        // Delete in the action dialog asks for confirmation; the positive button deletes, and idle
        // lets the grid refresh.
        dialog().findViewById(R.id.deleteLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(db.getItem(firstNote));
        assertIds(notes, pinnedNote);
    }

    /**
     * Opens the category screen for one type code, as the grid's cells do.
     */
    private static CategoryNotesActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryNotesActivity.class).putExtra("ItemType", type);
        return Robolectric.buildActivity(CategoryNotesActivity.class, intent).setup().get();
    }

    private static void assertIds(Activity activity, int... ids) {
        assertEquals(ids.length, grid(activity).getAdapter().getCount());
        // The adapter's item ids are the record ids, in the order shown.
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], grid(activity).getAdapter().getItemId(i));
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridViewItems);
    }
}
