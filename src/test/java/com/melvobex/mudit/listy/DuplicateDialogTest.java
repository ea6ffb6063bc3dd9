package com.melvobex.mudit.listy;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;

/** The duplicate/convert dialog that the record sheet's copy opens for the four list types (job 6). */
@RunWith(RobolectricTestRunner.class)
public class DuplicateDialogTest {
    private final ListyDatabaseHelper db = new ListyDatabaseHelper(RuntimeEnvironment.getApplication());
    private DashboardActivity activity;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
    }

    private int record(int type, String title) {
        return db.insertItem(new Record(-1, type, title, "1", false, 0, false, -1, 0, "1"));
    }

    /** Long-presses the record in the grid, taps copy in its sheet and gives the dialog that opens. */
    private Dialog copy(int id) {
        int position = 0;
        while (((Record) activity.gridView.getAdapter().getItem(position)).id != id) position++;
        activity.gridView.getOnItemLongClickListener().onItemLongClick(activity.gridView, null, position, position);
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof ItemActionSheet) f.getView().findViewById(R.id.copyLayout).performClick();
        }
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aSimpleListIsCopiedAsACheckList() {
        int id = record(1004, "Groceries");
        db.insertSimpleListItem(new NamedRef(-1, id, "Milk"));
        db.insertSimpleListItem(new NamedRef(-1, id, "Eggs"));
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Dialog dialog = copy(id);
        assertEquals(activity.getString(R.string.text_duplicate1), text(dialog, R.id.txtVwTitle));

        // The same type needs no prompt; another type prompts and is highlighted alone.
        dialog.findViewById(R.id.layoutList).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.txtVwError).getVisibility());
        dialog.findViewById(R.id.layoutCheckList).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtVwError).getVisibility());
        assertEquals(activity.getString(R.string.prompt_simple_list2), text(dialog, R.id.txtVwError));
        assertEquals(activity.getColor(R.color.dialog_hl_color), ((ColorDrawable) dialog.findViewById(R.id.layoutCheckList).getBackground()).getColor());

        dialog.findViewById(R.id.btnDuplicate).performClick();
        assertFalse(dialog.isShowing());
        Record copy = db.getItem(id + 1);
        assertEquals("Groceries Copy", copy.name);
        assertEquals(1002, copy.type);
        ArrayList<CheckItem> items = db.getCheckListItems(copy.id);
        assertEquals(2, items.size());
        assertEquals("Milk", items.get(0).label);
        assertFalse(items.get(0).checked);
        assertEquals(2, activity.gridView.getAdapter().getCount());
        View bar = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag("snackbar");
        assertEquals(activity.getString(R.string.note_copy), ((TextView) ((ViewGroup) bar).getChildAt(0)).getText().toString());
    }

    @Test
    public void theItemsKeepWhatTheTargetTypeHolds() {
        int task = record(1001, "Chores");
        db.insertTaskListItem(new ListItem(-1, task, "Call", "Bob", true, 3, "n", "c", "m", "t"));
        int check = record(1002, "Packing");
        db.insertCheckListItem(new CheckItem(-1, check, "Socks", true));
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        Dialog dialog = copy(task);
        dialog.findViewById(R.id.layoutTaskList).performClick();
        dialog.findViewById(R.id.btnDuplicate).performClick();
        ListItem same = db.getTaskListItems(check + 1).get(0);
        assertEquals("Bob", same.subtitle);
        assertEquals(3, same.order);
        assertEquals("c", same.created);
        assertEquals("t", same.tag);

        dialog = copy(check);
        dialog.findViewById(R.id.layoutDescList).performClick();
        dialog.findViewById(R.id.btnDuplicate).performClick();
        Detail note = db.getNotesListItems(check + 2).get(0);
        assertEquals("Socks", note.title);
        assertEquals("", note.subtitle);
    }
}
