/*
 * Shows the saved items of one category in a grid, chosen by the integer "ItemType" intent extra.
 * onCreate uses that code to set the action bar title and the create button's label and target
 * screen. loadItems turns the same code into a query, reads the matching rows and binds them to
 * the grid, or shows the empty layout instead. loadItems runs on every onResume and on onRefresh,
 * the VoidCallback hook this activity hands to the action sheet. A tap opens the editor for the
 * item's type with its id; a long press opens the action sheet unless the item is locked.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvobex.mudit.listy.R;

import app.data.model.Record;
import app.list.adapter.ListItemAdapter;
import app.listy.callback.VoidCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.text.Strings;
import app.ui.sheet.ItemActionSheet;
import app.util.AppUtils;

import java.util.ArrayList;

public class CategoryNotesActivity extends AppCompatActivity implements VoidCallback {

    /**
     * All four fields are set in onCreate, which runs before onResume, so loadItems always finds
     * dbHelper and gridView ready.
     */
    public Context context;
    public int itemType;
    public ListyDatabaseHelper dbHelper;
    public GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_notes);

        context = CategoryNotesActivity.this;
        // With no extra the code is 1005. That code is not listed in the title switch below, so
        // the title falls to the default notes string.
        itemType = getIntent().getIntExtra("ItemType", 1005);

        if(getSupportActionBar() != null) {
            int titleRes;
            // Codes 111 to 113 are filtered views such as pinned, locked and reminder items. Codes
            // 1001 to 1006 are item kinds.
            switch (itemType) {
                case 111:
                    titleRes = R.string.categ_pinned_items;
                    break;
                case 112:
                    titleRes = R.string.categ_locked_items;
                    break;
                case 113:
                    titleRes = R.string.categ_reminder_items;
                    break;
                case 1001:
                    titleRes = R.string.categ_task_list;
                    break;
                case 1002:
                    titleRes = R.string.categ_check_list;
                    break;
                case 1003:
                    titleRes = R.string.categ_notes_list;
                    break;
                case 1004:
                    titleRes = R.string.categ_simple_list;
                    break;
                case 1006:
                    titleRes = R.string.categ_web_list;
                    break;
                default:
                    titleRes = R.string.categ_notes;
            }
            getSupportActionBar().setTitle(context.getString(titleRes));
        }

        dbHelper = new ListyDatabaseHelper(context);
        gridView = findViewById(R.id.gridViewItems);

        Button createButton = findViewById(R.id.btnCreateNote);
        int categoryRes;
        // The filtered codes 111 to 113 are missing here, so on those screens the button reads as
        // creating a plain note. For example, with 1002 the label is the create string, a space,
        // then the check list name.
        switch (itemType) {
            case 1001:
                categoryRes = R.string.categ_task_list;
                break;
            case 1002:
                categoryRes = R.string.categ_check_list;
                break;
            case 1003:
                categoryRes = R.string.categ_notes_list;
                break;
            case 1004:
                categoryRes = R.string.categ_simple_list;
                break;
            case 1006:
                categoryRes = R.string.categ_web_list;
                break;
            default:
                categoryRes = R.string.categ_notes;
        }
        createButton.setText(context.getString(R.string.create) + Strings.startBuilder(" ").append(context.getString(categoryRes)).toString());

        createButton.setOnClickListener(v -> {

            Intent goToIntent;
            // For 111 to 113 and 1005 the button opens NotesActivity. No "ItemId" extra is added,
            // unlike in handleItemClick.
            switch (itemType) {
                case 1001:
                    goToIntent = new Intent(context, TaskListActivity.class);
                    break;
                case 1002:
                    goToIntent = new Intent(context, CheckListActivity.class);
                    break;
                case 1004:
                    goToIntent = new Intent(context, SimpleListActivity.class);
                    break;
                case 1003:
                    goToIntent = new Intent(context, NotesListActivity.class);
                    break;
                case 1006:
                    goToIntent = new Intent(context, WebListActivity.class);
                    break;
                default:
                    goToIntent = new Intent(context, NotesActivity.class);
            }

            startActivity(goToIntent);
        });

    }

    public final void loadItems() {

        // 1. Query the items of this category
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String query;
        // For example, 111 builds "SELECT * FROM ItemsTable WHERE ItemIsPinned = 1", and 112 tests
        // ItemIsLocked instead.
        if (itemType == 111 || itemType == 112) {
            query = Strings.startBuilderThree("SELECT * FROM ItemsTable WHERE ", itemType == 111 ? "ItemIsPinned" : "ItemIsLocked", " = ")
                    .append(1).toString();
        } else {
            switch (itemType) {
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                    query = Strings.startBuilder("SELECT * FROM ItemsTable WHERE ItemType = ").append(itemType).toString();
                    break;
                default:
                    // Code 113 and any unlisted code land here and list every row that has a
                    // reminder time.
                    query = "SELECT * FROM ItemsTable WHERE ItemReminderTime <> -1";
            }
        }

        // This stays null when the cursor is empty, which sends the code to the empty-state branch
        // below.
        ArrayList<Record> records = null;
        Cursor cursor = database.rawQuery(query, null);
        if (!dbHelper.isCursorEmpty(cursor)) {
            records = new ArrayList<>();
            // Newest rows first
            cursor.moveToLast();
            // The loop runs getCount times starting from the last row, so each row is read once,
            // from last to first.
            for (int i = 0; i < cursor.getCount(); i++) {
                records.add(dbHelper.cursorToItem(cursor));
                cursor.moveToPrevious();
            }
            cursor.close();
            database.close();
        } else
            database.close();

        // 2. Feed adapter
        if (records != null && records.size() > 0) {

            gridView.setVisibility(View.VISIBLE);

            ListItemAdapter adapter = new ListItemAdapter(context, records);
            gridView.setAdapter(adapter);
            // A final copy is needed because records is assigned twice, so the lambdas cannot
            // capture it directly.
            final ArrayList<Record> items = records;
            // Both listeners are set again on each load, so positions index the list that was just
            // bound.
            gridView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(items, parent, view, position, id));
            gridView.setOnItemLongClickListener((parent, view, position, id) -> handleItemLongClick(items, parent, view, position, id));

            // The empty-state layout is always shown or hidden opposite to the grid.
            findViewById(R.id.layoutNoNotes).setVisibility(View.GONE);

        } else {
            gridView.setVisibility(View.GONE);
            // With no rows, the stale adapter and its listeners stay on the hidden grid.
            findViewById(R.id.layoutNoNotes).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returning true consumes the long press, so the tap handler does not also fire.
     */
    public boolean handleItemLongClick(final ArrayList<Record> records, AdapterView<?> parent, View view, int position, long id) {

        // Locked items get a snackbar instead of the action sheet. This activity is passed to the
        // sheet as its callback.
        if (!records.get(position).locked) {
            ItemActionSheet actionSheet = new ItemActionSheet(records.get(position),
                    findViewById(R.id.rootLayout), this);
            actionSheet.show(getSupportFragmentManager(), actionSheet.getTag());
        } else {
            AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(R.string.text_item_locked));
        }

        return true;
    }

    public void handleItemClick(final ArrayList<Record> records, AdapterView<?> parent, View view, int position, long id) {

        // Both id and type come from the record at the tapped position in the list captured at the
        // last load.
        int tappedItemId = records.get(position).id;
        int tappedItemType = records.get(position).type;
        Intent goToIntent;

        switch (tappedItemType) {
            case 1001:
                goToIntent = new Intent(context, TaskListActivity.class);
                break;
            case 1002:
                goToIntent = new Intent(context, CheckListActivity.class);
                break;
            case 1004:
                goToIntent = new Intent(context, SimpleListActivity.class);
                break;
            case 1003:
                goToIntent = new Intent(context, NotesListActivity.class);
                break;
            case 1005:
                goToIntent = new Intent(context, NotesActivity.class);
                break;
            case 1006:
                goToIntent = new Intent(context, WebListActivity.class);
                break;
            default:
                // An unrecognised type gets no intent, so the tap does nothing.
                goToIntent = null;
        }

        if (goToIntent != null) {
            // The "ItemId" extra tells the editor which existing item to open.
            goToIntent.putExtra("ItemId", tappedItemId);
            context.startActivity(goToIntent);
        }

    }

    @Override
    public void onRefresh() {
        // Reloads the grid from the database when the callback fires.
        loadItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in the editors opened from this screen.
        loadItems();
    }
}
