/*
 * Edits a single list record and its text rows, then writes them to the database when the screen
 * pauses or the user goes back. onCreate wires the bottom bar and a default color. onResume then
 * runs populateHeader, loadItems and renderItems in that order: the header must set currentList
 * and colorIndex before the rows are read and drawn. Rows live in two SparseArrays that share one
 * key space from itemCount, so a row keeps its key, and its place, as it moves between active and
 * deleted. saveList is skipped whenever skipSave is set. The color picker and delete confirmation
 * report back through onRangeChanged, and the reminder sheet through onTimeChanged.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.listeners.SimpleListWatcher;
import app.dialogs.DuplicateDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.ColorPickerDialog;
import app.data.model.NamedRef;
import app.data.model.Record;
import app.ui.sheet.ReminderSheet;
import app.listy.callback.RangeCallback;
import app.listy.callback.TimestampCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Serves as the click listener for the bottom bar and as the callback target that the color
 * picker, confirm dialog and reminder sheet call back into.
 */
public class SimpleListActivity extends AppCompatActivity implements View.OnClickListener,
        RangeCallback, TimestampCallback {
    public Context context;
    public int[] colors;
    /**
     * A listId of -1 means the list has no stored record yet. itemCount is the next free row key;
     * saveList scans only the keys below it.
     */
    public int listId, colorIndex, itemCount;
    public ImageView colorImage, reminderImage, lockImage, pinImage;
    public TextView reminderText, counterText;
    public String title;
    public Record currentList;
    /**
     * reminderSet records that the reminder was set or removed in this session, so saveList knows
     * to touch the alarm. skipSave stops onPause from saving.
     */
    public boolean reminderSet, skipSave;
    public ListyDatabaseHelper dbHelper;
    public LinearLayout deletedItemsLayout;
    public LinearLayout listItemsLayout, deletedListItemsLayout;
    /**
     * originalItems is the row list as loaded, kept only so saveList can tell whether any text
     * changed.
     */
    public ArrayList<NamedRef> items, originalItems;
    /**
     * Keys are row keys handed out from itemCount, not positions, so they can have gaps after rows
     * move to deletedItems.
     */
    public SparseArray<NamedRef> activeItems;
    /**
     * Holds rows removed on screen, plus stored rows that saveList finds blank; saveList deletes
     * them from the table by row id.
     */
    public SparseArray<NamedRef> deletedItems;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        context = this;
        // A missing extra leaves -1, which opens the screen on a new, unsaved list.
        listId = getIntent().getIntExtra("ItemId", -1);
        // Recreated, as on rotation, the screen goes on with the record its pause save inserted.
        if (savedInstanceState != null)
            listId = savedInstanceState.getInt("ItemId", listId);
        dbHelper = new ListyDatabaseHelper(context);
        itemCount = 0;
        reminderSet = false;
        skipSave = false;
        colors = context.getResources().getIntArray(R.array.bg_color_arr);
        // New lists cycle through the palette by the number of stored records; for example, 7
        // records and 5 colors give index 2.
        colorIndex = dbHelper.getItemCount() % colors.length;
        counterText = findViewById(R.id.txtVwCounter);
        deletedItemsLayout = findViewById(R.id.deletedItemsLayout);
        listItemsLayout = findViewById(R.id.layoutListItems);
        deletedListItemsLayout = findViewById(R.id.layoutListDeletedItems);
        View bottomContainer = findViewById(R.id.bottomLayout);
        reminderImage = bottomContainer.findViewById(R.id.imgVwReminder);
        lockImage = bottomContainer.findViewById(R.id.imgVwLock);
        pinImage = bottomContainer.findViewById(R.id.imgVwPin);
        colorImage = bottomContainer.findViewById(R.id.imgVwColor);
        reminderText = findViewById(R.id.txtVwReminder);
        // Paints the color swatch, the frame and the header in the default color; populateHeader
        // repaints them with the stored color for an existing list.
        int bg_color = colors[colorIndex];
        AppUtils.setRoundedBackground(context, colorImage, bg_color,
                ContextCompat.getColor(context, R.color.hint_color), 1, 16f);
        AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, bg_color, 1, 8f);
        AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bg_color, bg_color,
                1, new int[]{8, 8, 0, 0});
        findViewById(R.id.reminderLayout).setOnClickListener(this);
        findViewById(R.id.lockLayout).setOnClickListener(this);
        findViewById(R.id.pinLayout).setOnClickListener(this);
        findViewById(R.id.colorLayout).setOnClickListener(this);
        findViewById(R.id.addItemLayout).setOnClickListener(this);
    }
    
    /**
     * Fills the header and sets currentList; every later step, including saveList, reads and
     * writes this object.
     */
    public final void populateHeader() {
        final TextView txtModifyDate = findViewById(R.id.txtVwModifiedOn);
        // For a new list, an in-memory record with id -1 is built and nothing is read from the
        // database.
        if (listId == -1) {
            title = "";
            currentList = new Record(-1, 1004, title, AppUtils.getCurrentDate(),
                    false, colorIndex, false, -1, 0, String.valueOf(System.currentTimeMillis()));
            ((TextView) findViewById(R.id.txtVwCreatedOn)).setText(context
                    .getString(R.string.created_on2).concat(new StringBuilder(" ")
                            .append(AppUtils.getCurrentDate()).toString()));
            // A new list has never been modified, so only the created-on line shows, with the
            // first margin view in place of the modified line.
            txtModifyDate.setVisibility(View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(View.VISIBLE);
        } else {
            // Existing list: the record's name, dates, flags, reminder and color come from the
            // database.
            currentList = dbHelper.getItem(listId);
            title = currentList.name;
            ((EditText) findViewById(R.id.edtTxtTitle)).setText(currentList.name);
            ((TextView) findViewById(R.id.txtVwCreatedOn)).setText(context
                    .getString(R.string.created_on2).concat(new StringBuilder(" ")
                            .append(currentList.date).toString()));
            // A modifiedTime of "0" means the list was never modified, so the modified-on line is
            // hidden and the other margin view takes its place.
            boolean isModified = !currentList.modifiedTime.equals("0");
            txtModifyDate.setText(context.getString(R.string.modified_on)
                    .concat(new StringBuilder(" ")
                            .append(AppUtils.formatDate(currentList
                                    .modifiedTime)).toString()));
            txtModifyDate.setVisibility(isModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin2).setVisibility(isModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(isModified ? View.GONE : View.VISIBLE);
            // Takes the stored color index so that saveList writes back the same color unless the
            // picker changes it.
            int bg_color = colors[colorIndex = currentList.color];
            if (currentList.locked) {
                lockImage.setImageResource(R.mipmap.ic_lock_hl);
            }
            if (currentList.pinned) {
                pinImage.setImageResource(R.mipmap.ic_pin_hl);
            }
            // A reminderTime of -1 means no reminder, so both the text and the highlighted icon
            // are left off.
            reminderText.setVisibility((currentList.reminderTime == -1) ? View.GONE : View.VISIBLE);
            if (currentList.reminderTime != -1) {
                reminderImage.setImageResource(R.mipmap.ic_reminder_hl);
                reminderText.setText(AppUtils.formatReminderTime(context, currentList.reminderTime));
            }
            AppUtils.setRoundedBackground(context, colorImage, bg_color,
                    ContextCompat.getColor(context, R.color.hint_color), 1, 16f);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT,
                    bg_color, 1, 8f);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bg_color,
                    bg_color, 1, new int[]{8, 8, 0, 0});
        }
    }
    
    /**
     * Reads the rows twice so that originalItems is a list separate from items for the change
     * check in saveList.
     */
    public final void loadItems() {
        items = dbHelper.getSimpleListItems(listId);
        originalItems = dbHelper.getSimpleListItems(listId);
        // With no stored rows, one blank row with id -1 is added so renderItems has a row to
        // focus; originalItems stays empty.
        if (items == null) {
            items = new ArrayList<>();
            originalItems = new ArrayList<>();
            items.add(0, new NamedRef(-1, listId, ""));
        }
        activeItems = new SparseArray<>();
        deletedItems = new SparseArray<>();
        for (int i = 0; i < this.items.size(); i++) {
            NamedRef item = this.items.get(i);
            // Each row gets the next key from itemCount, so keys follow load order; for example,
            // three rows loaded from itemCount 0 take keys 0, 1 and 2.
            activeItems.put(itemCount++, item);
        }
    }
    
    /**
     * Rebuilds both row containers from scratch, so each move between activeItems and deletedItems
     * ends with a call here to redraw.
     */
    public final void renderItems() {
        listItemsLayout.removeAllViews();
        deletedListItemsLayout.removeAllViews();
        if (activeItems != null && activeItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            //noinspection ConstantConditions
            for (int i = 0; i < activeItems.size(); i++) {
                // The key, not the loop position, is captured by the listeners below, so a row's
                // button and watcher keep acting on the same entry after others move.
                final int index = activeItems.keyAt(i);
                View view = inflater.inflate(R.layout.row_simple_list_item, listItemsLayout, false);
                final NamedRef item = activeItems.get(index);
                EditText edtTxtItem = view.findViewById(R.id.edtTxtItem);
                edtTxtItem.setText(item.title);
                edtTxtItem.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edtTxtItem.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // The keyboard's next action appends a fresh blank row; returning false lets the
                // default editor handling go on.
                edtTxtItem.setOnEditorActionListener((v, actionId, event) -> {
                    addItem();
                    return false;
                });
                // Rows with id -1 are unsaved, new ones; each such row asks for focus, so the last
                // one drawn ends up with the cursor.
                if (item.id == -1) {
                    edtTxtItem.requestFocus();
                }
                // The watcher gets the row and its key so that typing can be tied back to that
                // entry.
                edtTxtItem.addTextChangedListener(new SimpleListWatcher(this, item, index));
                view.findViewById(R.id.deleteLayout).setOnClickListener(v -> {
                    NamedRef simpleListItem = activeItems.get(index);
                    activeItems.remove(index);
                    // The row moves under the same key; since SparseArray keeps keys sorted, undo
                    // puts it back in its old place.
                    deletedItems.put(index, simpleListItem);
                    renderItems();
                });
                listItemsLayout.addView(view);
            }
        }
        if (deletedItems != null && deletedItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            //noinspection ConstantConditions
            for (int i = 0; i < deletedItems.size(); i++) {
                // Deleted rows are shown greyed, disabled and in red, with an undo icon on the
                // same button.
                final int index = deletedItems.keyAt(i);
                NamedRef simpleListItem = deletedItems.get(index);
                View view = inflater.inflate(R.layout.row_simple_list_item, deletedListItemsLayout, false);
                EditText edtTxtItem = view.findViewById(R.id.edtTxtItem);
                edtTxtItem.setText(simpleListItem.title);
                edtTxtItem.setEnabled(false);
                edtTxtItem.setTextColor(ContextCompat.getColor(context, R.color.red_text_color));
                ImageView imgVwDelete = view.findViewById(R.id.imgVwDelete);
                imgVwDelete.setImageResource(R.mipmap.ic_undo);
                view.findViewById(R.id.deleteLayout).setOnClickListener(v -> {
                    deletedItems.remove(index);
                    // Undo returns the row under its old key; for example, keys 0 and 2 active
                    // plus 1 undone show in the order 0, 1, 2.
                    activeItems.put(index, simpleListItem);
                    renderItems();
                });
                deletedListItemsLayout.addView(view);
            }
        }
        // The deleted section only shows while there is at least one row to undo.
        deletedItemsLayout.setVisibility(deletedItems != null && deletedItems.size() > 0 ? View.VISIBLE : View.GONE);
        // The count includes blank active rows, which saveList would skip.
        String itemsCount = activeItems.size() + " Items";
        counterText.setText(itemsCount);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menuShare:
                String shareTitle = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                String shareContent = "";
                //noinspection ConstantConditions
                for (int i = 0; i < activeItems.size(); i++) {
                    NamedRef listItem = activeItems.get(activeItems.keyAt(i));
                    if (listItem != null && !listItem.title.trim().equals("")) {
                        shareContent = new StringBuilder(shareContent)
                                .append(listItem.title).append("\n").toString();
                    }
                }
                // With no non-blank row, a snackbar is shown and nothing is shared, even if there
                // is a title.
                if (shareContent.equals("")) {
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), context
                            .getString(R.string.error_share_empty_note));
                } else {
                    StringBuilder builder = new StringBuilder();
                    // The title and its blank line are only put first when the title field is not
                    // empty.
                    if (!shareTitle.equals("")) {
                        builder.append(shareTitle);
                        builder.append("\n\n");
                    }
                    builder.append(shareContent);
                    builder.append("\n\n");
                    builder.append(context.getString(R.string.share_listy_app));
                    builder.append("\n\n");
                    builder.append("http://short-link.example/app");
                    AppUtils.shareText(context, context.getString(R.string.share_subject), builder.toString());
                }
                return true;
            case R.id.menuCopy:
                // Gathers the same non-blank rows as share, for the duplicate dialog.
                ArrayList<NamedRef> cpyItems = new ArrayList<>();
                //noinspection ConstantConditions
                for (int i = 0; i < activeItems.size(); i++) {
                    NamedRef listItem = activeItems.get(activeItems.keyAt(i));
                    if (listItem != null && !listItem.title.trim().equals("")) {
                        cpyItems.add(listItem);
                    }
                }
                String title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                // Copying needs both a title and at least one non-blank row; otherwise only the
                // snackbar is shown.
                if (cpyItems.size() > 0 && !title.equals("")) {
                    DuplicateDialog dupDialog = new DuplicateDialog(context, title, findViewById(R.id.rootLayout), null);
                    // Sets the type to 1004, the same type value populateHeader gives a new list
                    // record.
                    dupDialog.type = 1004;
                    dupDialog.simpleItems = cpyItems;
                    dupDialog.show();
                } else {
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), context
                            .getString(R.string.error_copy_empty_note));
                }
                return true;
            case R.id.menuDelete:
                // An unsaved list is just closed with saving turned off. A stored one waits for
                // the dialog, whose answer arrives in onRangeChanged with code 103.
                if (listId == -1) {
                    skipSave = true;
                    finish();
                } else {
                    ConfirmDialog confirm = new ConfirmDialog();
                    confirm.showConfirm(context);
                    confirm.actionTracker = this;
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    public final void addItem() {
        // New rows take the next key, so they sort after every existing row, and id -1 marks them
        // for insert in saveList.
        activeItems.put(itemCount++, new NamedRef(-1, listId, ""));
        renderItems();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Since the pause save may have inserted the list and set listId, this keeps a recreated
        // screen on that record instead of starting a second new one.
        outState.putInt("ItemId", listId);
    }

    @Override
    public void onPause() {
        if (!skipSave) {
            saveList();
        }
        super.onPause();
    }
    
    /**
     * Writes the record, inserts or updates the kept rows, deletes the removed ones, and syncs the
     * alarm.
     */
    public final void saveList() {
        ArrayList<NamedRef> items = new ArrayList<>();
        // Walks every key handed out so far; keys moved to deletedItems return the null default
        // and are skipped.
        for (int i = 0; i < itemCount; i++) {
            NamedRef item = activeItems.get(i, null);
            if (item == null || item.title.trim().equals("")) {
                // A stored row whose title was cleared is deleted with the removed rows.
                if (item != null && item.id != -1)
                    deletedItems.put(i, item);
                continue;
            }
            items.add(item);
        }
        String title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
        // A new list with no title and no non-blank items is not written. The activity only closes
        // itself, with a toast, when pin, lock or a reminder were set on the empty list.
        if (listId == -1 && title.equals("") && items.size() == 0) {
            if (currentList.pinned || currentList.locked || currentList.reminderTime > 0) {
                AppUtils.showToast(context, new Toast(context), "Empty list discarded!");
                finish();
            }
            return;
        }
        // An untitled list with rows is saved under the name "List".
        currentList.name = title.equals("") ? "List" : title;
        currentList.color = colorIndex;
        // The list counts as modified when the title or any item text differs from what was loaded
        boolean listModified;
        // Rows are compared by position against what was loaded; for example, loaded [milk, eggs]
        // and now [milk, bread] differ at index 1, so the list counts as modified.
        if (!this.title.equals(title) || originalItems.size() != items.size()) {
            listModified = true;
        } else {
            listModified = false;
            for (int i = 0; i < originalItems.size(); i++) {
                if (!originalItems.get(i).title.equals(items.get(i).title)) {
                    listModified = true;
                    break;
                }
            }
        }
        if (listModified) {
            // modifiedTime holds the time in milliseconds; populateHeader shows it as
            // "modified on". It is bumped only when the content changed, not for pin, lock or
            // color changes.
            currentList.modifiedTime = String.valueOf(System.currentTimeMillis());
        }
        // insertItem's result is kept in listId, so a later save of the same screen updates this
        // record instead of inserting again.
        if (listId == -1) {
            listId = dbHelper.insertItem(currentList);
        } else {
            dbHelper.updateItem(currentList, listId);
        }
        for (int i = 0; i < items.size(); i++) {
            NamedRef item = items.get(i);
            // parentId carries the owning list id. For a new list it is only known after the
            // insert above.
            item.parentId = listId;
            // A row with id -1 has no stored copy yet and is inserted; any other row is updated by
            // its row id.
            if (item.id == -1) {
                dbHelper.insertSimpleListItem(items.get(i));
            } else {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.update("SimpleListTable", dbHelper.simpleListToValues(items.get(i)),
                        "SimpleListRowId = ?", new String[]{String.valueOf(item.id)});
                writableDatabase.close();
            }
        }
        // Every row in deletedItems is deleted by its row id, one writable handle opened and
        // closed per row.
        if (deletedItems != null && deletedItems.size() > 0) {
            for (int i = 0; i < deletedItems.size(); i++) {
                int rowId = deletedItems.get(deletedItems.keyAt(i)).id;
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.delete("SimpleListTable", "SimpleListRowId = ?",
                        new String[]{String.valueOf(rowId)});
                writableDatabase.close();
            }
        }
        // Only touches the alarm when the reminder was set or removed during this session. With no
        // list id or no reminder time, any pending reminder is cancelled instead.
        if (reminderSet) {
            if (listId != -1 && currentList.reminderTime != -1) {
                AppUtils.scheduleReminder(context, listId, currentList.reminderTime);
            } else {
                AppUtils.cancelReminder(context, listId);
            }
        }
    }
    
    /**
     * Reloads everything on each resume, in the order the steps depend on. An exception is printed
     * and the screen still resumes.
     */
    @Override
    public void onResume() {
        try {
            populateHeader();
            loadItems();
            renderItems();
            ((EditText) findViewById(R.id.edtTxtTitle)).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
    
    @Override
    public void onBackPressed() {
        // The save happens here, so skipSave keeps the onPause that follows from saving a second
        // time.
        skipSave = true;
        saveList();
        // Hands the back press on to the activity's back dispatcher
        getOnBackPressedDispatcher().onBackPressed();
    }
    
    @Override
    public void onRangeChanged(int requestCode, int value) {
        // 101 comes from the color picker, where value is the new color index. 103 comes from the
        // delete confirmation, where 1 means confirmed.
        if (requestCode == 101) {
            colorIndex = value;
            // The new index must fall within the colors array; the frame, header and swatch are
            // repainted at once, and the index is stored on the next save.
            int bg_color = colors[colorIndex];
            AppUtils.setRoundedBackground(context, colorImage, bg_color, ContextCompat.getColor(context, R.color.hint_color), 1,
                    16f);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, bg_color, 1, 8f);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bg_color, bg_color,
                    1, new int[]{8, 8, 0, 0});
        } else if (requestCode == 103) {
            if (value == 1) {
                // Removes the record and then its rows, both by listId, and cancels the alarm if a
                // reminder was set.
                dbHelper.deleteItem(listId);
                dbHelper.deleteSimpleListItem(listId);
                if (currentList.reminderTime != -1) {
                    AppUtils.cancelReminder(context, listId);
                }
                // Saving is switched off so the closing onPause doesn't write the deleted list
                // back.
                skipSave = true;
                finish();
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reminderLayout:
                ReminderSheet reminderSheet = new ReminderSheet();
                reminderSheet.callback = this;
                Bundle reminderBundle = new Bundle();
                // The sheet gets the current time (-1 when none) and reports its choice back
                // through onTimeChanged.
                reminderBundle.putLong("ReminderTime", currentList.reminderTime);
                reminderSheet.setArguments(reminderBundle);
                reminderSheet.show(getSupportFragmentManager(), reminderSheet.getTag());
                break;
            case R.id.lockLayout:
                // Locking needs a saved pin. Without one, the pin screen opens and the lock state
                // is left as it was.
                if (AppPrefs.getInstance(context).getPin() == null) {
                    AppUtils.showToast(context, new Toast(context), context.getString(R.string.text_generate_pin));
                    Intent intent = new Intent(this, GeneratePinActivity.class);
                    startActivity(intent);
                } else {
                    // Lock and pin only change currentList in memory; they reach the database on
                    // the next saveList.
                    currentList.locked = !currentList.locked;
                    lockImage.setImageResource(currentList.locked ? R.mipmap.ic_lock_hl : R.mipmap.ic_lock);
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), context
                            .getString(currentList.locked ? R.string.text_record_locked : R.string.text_record_unlocked));
                }
                break;
            case R.id.pinLayout:
                currentList.pinned = !currentList.pinned;
                pinImage.setImageResource(currentList.pinned ? R.mipmap.ic_pin_hl : R.mipmap.ic_pin);
                AppUtils.showSnackbar(findViewById(R.id.rootLayout), context
                        .getString(currentList.pinned ? R.string.text_record_pinned : R.string.text_record_unpinned));
                break;
            case R.id.colorLayout:
                // The chosen index comes back through onRangeChanged with request code 101.
                ColorPickerDialog colorPicker = new ColorPickerDialog();
                colorPicker.actionTracker = this;
                colorPicker.showColorPicker(context);
                break;
            case R.id.addItemLayout:
                // Same as the keyboard's next action: a blank row is appended and focused.
                addItem();
                break;
        }
    }

    @Override
    public void onTimeChanged(long time) {
        currentList.reminderTime = time;
        // Only a time in the future flags the reminder for scheduling and updates its text; a
        // removed one (-1) flags it for cancelling. The time itself is stored in every case.
        if (time == -1)
            reminderSet = true;
        if (time != -1 && time > System.currentTimeMillis()) {
            reminderSet = true;
            reminderText.setText(AppUtils.formatReminderTime(context, currentList.reminderTime));
        }
        // The text and icon follow the stored time, so a past time keeps them showing, with the
        // text from before, without being flagged for scheduling.
        reminderText.setVisibility(currentList.reminderTime != -1 ? View.VISIBLE : View.GONE);
        reminderImage.setImageResource(time != -1 ? R.mipmap.ic_reminder_hl : R.mipmap.ic_reminder);
    }
}
