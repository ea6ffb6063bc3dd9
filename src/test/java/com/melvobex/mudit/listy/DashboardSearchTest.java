/*
 * Tests for the dashboard's toolbar search. The setup stores three records, opens the dashboard
 * and expands the search item. The tests then type into `searchView` and check `searchItemLayout`,
 * `noRecordText` and the adapter of `recordsList`. Matching ignores case: "GROC" finds "Groceries"
 * and "Old grocery bills" but not "Books". Back is expected to unwind in three steps: it clears
 * the results, then collapses the search view, then leaves the screen.
 */
package com.melvobex.mudit.listy;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toolbar;

import com.melvobex.mudit.listy.activity.DashboardActivity;
import com.melvobex.mudit.listy.activity.NotesActivity;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The dashboard's toolbar search. */
@RunWith(RobolectricTestRunner.class)
public class DashboardSearchTest {
    private DashboardActivity activity;

    @Before
    public void setUp() {
        AppPrefs.instance = null;
        ListyDatabaseHelper db = db();
        // Insert order matters: the note inserted second is the row later opened with ItemId 2.
        db.insertItem(new Record(-1, 1004, "Groceries", "1", false, 0, false, -1, 0, "1"));
        db.insertItem(new Record(-1, 1005, "Old grocery bills", "2", false, 0, false, -1, 0, "2"));
        db.insertItem(new Record(-1, 1002, "Books", "3", false, 0, false, -1, 0, "3"));
        activity = dashboard();
        // The user taps the toolbar's search item, which expands the SearchView.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch);
        // `expandActionView` returns true only when the item has an action view and it expanded.
        assertTrue(search.expandActionView());
    }

    @Test
    public void typingListsTheRecordsWhoseTitleContainsTheText() {
        activity.searchView.setQuery("GROC", false);
        assertEquals(View.VISIBLE, activity.searchItemLayout.getVisibility());
        assertEquals(View.GONE, activity.noRecordText.getVisibility());
        ListAdapter adapter = activity.recordsList.getAdapter();
        assertEquals(2, adapter.getCount());
        // Position 1 is the note. Its type label is the header text followed by " - ".
        View row = adapter.getView(1, null, activity.recordsList);
        assertEquals("Old grocery bills", text(row, R.id.textViewItemTitle));
        assertEquals(activity.getString(R.string.header_notes) + " - ", text(row, R.id.textViewItemType));

        row.performClick();
        Intent opened = started(activity);
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("ItemId", -1));

        activity.searchView.setQuery("zzz", false);
        assertEquals(0, activity.recordsList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.noRecordText.getVisibility());

        // An empty query hides the results with INVISIBLE rather than GONE.
        activity.searchView.setQuery("", false);
        assertEquals(View.INVISIBLE, activity.searchItemLayout.getVisibility());
    }

    @Test
    public void backClosesTheSearchBeforeItLeaves() {
        activity.searchView.setQuery("Books", false);
        // The first back press hides the results, the second iconifies the search view, and only
        // the third finishes the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.searchItemLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.searchView.isIconified());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
