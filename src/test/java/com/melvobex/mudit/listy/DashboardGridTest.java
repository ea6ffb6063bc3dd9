/*
 * Robolectric tests that fill the database, open the dashboard and check its grid, its toolbar
 * sort menu and its create tiles. Records must be inserted before `dashboard()` builds the
 * activity, because these tests expect the rows as they stand when the screen opens. Rows are read
 * back through the `row` and `text` helpers, and sort orders are chosen by firing toolbar menu
 * actions. The empty-database test instead follows each create tile to the editor it starts and
 * builds that editor from the started intent.
 */
package com.melvobex.mudit.listy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.data.model.*;
import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;

import com.melvobex.mudit.listy.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;

/** The dashboard's grid: order, sort menu, rows, empty state; and the create tiles. */
@RunWith(RobolectricTestRunner.class)
public class DashboardGridTest {
    /**
     * Application context, used only to resolve the expected strings and the background colour
     * array.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance; JUnit builds a new instance for every test method, so each
     * test gets its own helper.
     */
    private final ListyDatabaseHelper db = db();

    @Before
    public void freshPrefs() {
        // Drops the cached preferences singleton so that this test's application builds a fresh
        // one, rather than reusing one bound to an earlier test's application.
        AppPrefs.instance = null;
    }

    /**
     * Passes `marked` into two of the Record's flags. The marked row in
     * `rowsShowTypeCounterMarkersAndColour` therefore shows both the lock marker and the pin
     * marker. Returns the id from `insertItem`, which the tests use to attach child items.
     */
    private int add(int type, String name, String created, String modified, boolean marked, long reminder, int color) {
        return db.insertItem(new Record(-1, type, name, created, marked, color, marked, reminder, 0, modified));
    }

    /**
     * Builds a fresh view for every adapter position and collects its title, so the list follows
     * the grid's current order.
     */
    private static List<String> titles(DashboardActivity a) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.gridView.getAdapter().getCount(); i++) titles.add(text(row(a, i), R.id.txtVwTitle));
        return titles;
    }

    @Test
    public void pinnedFirstThenEachSortOrderOfTheToolbarMenu() {
        // Mango is the only marked record and leads in every order. The other three records differ
        // in created time, name and modified value, so that each sort gives a different sequence.
        add(1004, "Mango", "2024-01-01 09:00", "1700000000000", true, -1, 0);
        add(1004, "Apple", "2024-01-01 10:00", "1700000000300", false, -1, 0);
        add(1004, "Cherry", "2024-01-02 10:00", "1700000000200", false, -1, 0);
        add(1004, "Banana", "2024-01-03 10:00", "1700000000100", false, -1, 0);
        DashboardActivity a = dashboard();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // The menu holds five items, but search is the only one this test looks up by id.
        assertEquals(5, menu.size());
        assertNotNull(menu.findItem(R.id.menuSearch));
        // With no sort chosen, the unpinned rows come newest-modified first (300, 200, 100), which
        // matches the last entry in `orders`.
        assertEquals(Arrays.asList("Mango", "Apple", "Cherry", "Banana"), titles(a));
        int[] sorts = {R.id.menuCreationOrder, R.id.menuAlphabeticalAsc, R.id.menuAlphabeticalDesc, R.id.menuModificationOrder};
        // Paired by index with `sorts`. Creation order is newest first: Banana (01-03), then
        // Cherry (01-02), then Apple (01-01 10:00). Mango still leads even though it was created
        // earliest.
        String[][] orders = {{"Mango", "Banana", "Cherry", "Apple"}, {"Mango", "Apple", "Banana", "Cherry"},
                {"Mango", "Cherry", "Banana", "Apple"}, {"Mango", "Apple", "Cherry", "Banana"}};
        for (int i = 0; i < sorts.length; i++) {
            menu.performIdentifierAction(sorts[i], 0);
            assertEquals(Arrays.asList(orders[i]), titles(a));
        }
    }

    @Test
    public void rowsShowTypeCounterMarkersAndColour() {
        // One hour ahead, so the reminder is still in the future when the dashboard opens.
        long future = System.currentTimeMillis() + 3600000;
        // The modified values run from 6 down to 1, so F to A fill rows 0 to 5 under the default
        // order. Only F is marked, has a reminder and uses colour 2.
        int check = add(1002, "F", "", "1700000000006", true, future, 2);
        // One of the three items is checked, so the counter reads "1 / 3".
        db.insertCheckListItem(new CheckItem(-1, check, "Milk", true));
        db.insertCheckListItem(new CheckItem(-1, check, "Eggs", false));
        db.insertCheckListItem(new CheckItem(-1, check, "Tea", false));
        int task = add(1001, "E", "", "1700000000005", false, -1, 1);
        db.insertTaskListItem(new ListItem(-1, task, "Call", "", true, 1, "", "", "", ""));
        db.insertTaskListItem(new ListItem(-1, task, "Pay", "", false, 1, "", "", "", ""));
        int simple = add(1004, "D", "", "1700000000004", false, -1, 0);
        db.insertSimpleListItem(new NamedRef(-1, simple, "a"));
        db.insertSimpleListItem(new NamedRef(-1, simple, "b"));
        int notes = add(1003, "C", "", "1700000000003", false, -1, 0);
        db.insertNotesListItem(new Detail(-1, notes, "t", "s"));
        int web = add(1006, "B", "", "1700000000002", false, -1, 0);
        db.insertWebListItem(new Subitem(-1, web, "t", "http://a.example"));
        int note = add(1005, "A", "", "1700000000001", false, -1, 0);
        db.insertNote(new Link(note, "A", "body"));

        DashboardActivity a = dashboard();
        int[] headers = {R.string.header_check_list, R.string.header_task_list, R.string.header_simple_list,
                R.string.header_notes_list, R.string.header_web_url_list, R.string.header_notes};
        // Check and task lists show done / total. Simple, notes and web lists show their item
        // count. The plain note shows an empty counter, which is also made invisible.
        String[] counters = {"1 / 3", "1 / 2", "2", "1", "1", ""};
        int[] colors = app.getResources().getIntArray(R.array.bg_color_arr);
        for (int i = 0; i < 6; i++) {
            View row = row(a, i);
            assertEquals(app.getString(headers[i]), text(row, R.id.txtVwItemType));
            assertEquals(counters[i], text(row, R.id.txtVwCounter));
            assertEquals(i < 5 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.txtVwCounter).getVisibility());
            int marker = i == 0 ? View.VISIBLE : View.GONE;
            assertEquals(marker, row.findViewById(R.id.imgVwLock).getVisibility());
            assertEquals(marker, row.findViewById(R.id.imgVwPin).getVisibility());
            assertEquals(marker, row.findViewById(R.id.imgVwReminder).getVisibility());
            // The colour argument given to `add` is an index into `bg_color_arr`: F used 2, E used
            // 1, and the rest used 0.
            int color = i == 0 ? 2 : i == 1 ? 1 : 0;
            assertEquals(colors[color], ((ColorDrawable) row.findViewById(R.id.itemLayout).getBackground()).getColor());
        }
        // Opening the dashboard leaves a future reminder stored unchanged.
        assertEquals(future, db.getItem(check).reminderTime);
    }

    @Test
    public void pastReminderIsClearedAndItsMarkerHidden() {
        // The reminder is one minute in the past; opening the dashboard is expected to store -1
        // and hide the marker.
        int id = add(1005, "Old", "", "1", false, System.currentTimeMillis() - 60000, 0);
        DashboardActivity a = dashboard();
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.imgVwReminder).getVisibility());
        assertEquals(-1, db.getItem(id).reminderTime);
    }

    @Test
    public void emptyDatabaseShowsTheEmptyStateAndEachCreateTileOpensItsEmptyEditor() {
        DashboardActivity a = dashboard();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutNoNotes).getVisibility());
        assertEquals(View.GONE, a.gridView.getVisibility());
        // Tiles and editor classes are paired by index.
        int[] tiles = {R.id.notesLayout, R.id.listLayout, R.id.notesListLayout, R.id.checkListLayout, R.id.taskListLayout, R.id.webListLayout};
        Class<?>[] editors = {NotesActivity.class, SimpleListActivity.class, NotesListActivity.class,
                CheckListActivity.class, TaskListActivity.class, WebListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            Intent intent = started(a);
            assertEquals(editors[i].getName(), intent.getComponent().getClassName());
            // No ItemId extra means a new record, so the editor built from the same intent starts
            // with an empty title.
            assertFalse(intent.hasExtra("ItemId"));
            assertEquals("", text(Robolectric.buildActivity(editors[i].asSubclass(android.app.Activity.class), intent).setup().get(), R.id.edtTxtTitle));
        }
    }
}
