/*
 * Editor screen for one check list record and its rows. onCreate reads the record id, and onResume
 * loads the header and rows into three SparseArrays (unchecked, checked, deleted) keyed by a
 * running counter. refreshItems redraws all three sections from those arrays after every change.
 * Edits stay in memory until saveCheckList runs on back press or pause; it writes the record,
 * inserts or updates non-blank rows, deletes removed ones and schedules or cancels the reminder.
 * The colour picker, delete confirmation and reminder sheet report back through onRangeChanged and
 * onTimeChanged.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.listeners.CheckListNoteWatcher;
import app.listeners.CheckListTitleWatcher;
import app.dialogs.DuplicateDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.ColorPickerDialog;
import app.data.model.CheckItem;
import app.data.model.Record;
import app.ui.sheet.ReminderSheet;
import app.listy.callback.RangeCallback;
import app.listy.callback.TimestampCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * RangeCallback carries the colour picker and delete confirmation results into onRangeChanged;
 * TimestampCallback carries the reminder sheet's time into onTimeChanged.
 */
public class CheckListActivity extends AppCompatActivity
        implements View.OnClickListener, RangeCallback, TimestampCallback {

    public ListyDatabaseHelper dbHelper;
    public Context context;
    public Record checkList;
    /**
     * Stays -1 until the first save inserts the record; saveCheckList then stores the inserted id
     * here, so later saves update instead of inserting again.
     */
    public int checkListId;

    /**
     * items only seeds the section arrays; originalItems is kept as loaded and is what
     * saveCheckList compares the current rows with.
     */
    public ArrayList<CheckItem> items, originalItems;
    // Written by CheckListNoteWatcher (unchecked rows) and CheckListTitleWatcher (checked rows).
    public SparseArray<CheckItem> uncheckedItems, checkedItems, deletedItems;
    /**
     * Next key for a new row in the section arrays; it is set to 0 only in onCreate and never
     * reset on reload, so keys 0 to nextKey-1 cover every row made while the screen lives.
     */
    public int nextKey;
    /**
     * backPressed means a save has already run or was deliberately skipped, so onPause must not
     * save; reminderUpdated tells saveCheckList to schedule or cancel the alarm.
     */
    public boolean backPressed, reminderUpdated;
    /**
     * Title as loaded, or "" for a new list; a different typed title counts as a modification.
     */
    public String originalTitle;

    public TextView counterText, reminderText;
    /**
     * listItemsLayout shows unchecked rows and checkedItemsLayout checked ones; deletedListLayout
     * sits inside deletedItemsLayout, which is hidden while no row is deleted.
     */
    public LinearLayout deletedItemsLayout, listItemsLayout, checkedItemsLayout, deletedListLayout;
    public ImageView lockIcon, pinIcon, colorIcon, reminderIcon;
    /**
     * Index into bgColors, written to the record's color on save.
     */
    public int colorIndex;
    public int[] bgColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);

        context = this;
        // -1 means a new list that is not yet in the database.
        checkListId = getIntent().getIntExtra("ItemId", -1);
        // Recreated, as on rotation, the screen goes on with the record its pause save inserted.
        if (savedInstanceState != null)
            checkListId = savedInstanceState.getInt("ItemId", checkListId);
        dbHelper = new ListyDatabaseHelper(context);
        reminderUpdated = false;
        backPressed = false;
        nextKey = 0;

        bgColors = context.getResources().getIntArray(R.array.bg_color_arr);
        // Default colour for a new list, cycling through the palette by getItemCount() modulo its
        // size: 7 and 5 colours gives index 2. populateHeader replaces it with the stored colour
        // for an existing list.
        colorIndex = dbHelper.getItemCount() % bgColors.length;

        counterText = findViewById(R.id.txtVwCounter);
        deletedItemsLayout = findViewById(R.id.deletedItemsLayout);
        listItemsLayout = findViewById(R.id.layoutListItems);
        checkedItemsLayout = findViewById(R.id.layoutListCheckedItems);
        deletedListLayout = findViewById(R.id.layoutListDeletedItems);

        View bottomLayout = findViewById(R.id.bottomLayout);
        reminderIcon = bottomLayout.findViewById(R.id.imgVwReminder);
        lockIcon = bottomLayout.findViewById(R.id.imgVwLock);
        pinIcon = bottomLayout.findViewById(R.id.imgVwPin);
        colorIcon = bottomLayout.findViewById(R.id.imgVwColor);
        reminderText = findViewById(R.id.txtVwReminder);

        // Paints the default colour now; for an existing list populateHeader calls applyColor
        // again once the stored colour is known.
        applyColor();

        findViewById(R.id.reminderLayout).setOnClickListener(this);
        findViewById(R.id.lockLayout).setOnClickListener(this);
        findViewById(R.id.pinLayout).setOnClickListener(this);
        findViewById(R.id.colorLayout).setOnClickListener(this);
        findViewById(R.id.addItemLayout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Loading happens here rather than in onCreate, so coming back from another screen, such
        // as PIN creation, reloads header and rows from the database after onPause has saved them.
        // A failure is only printed, and the screen keeps what it showed.
        try {
            populateHeader();
            loadItems();
            refreshItems();
            ((EditText) findViewById(R.id.edtTxtTitle)).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ItemId", checkListId);
    }

    @Override
    public void onPause() {
        // onBackPressed has already saved.
        if (backPressed == false)
            saveCheckList();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Set before saving so the onPause that follows finishing does not save a second time.
        backPressed = true;
        saveCheckList();

        getOnBackPressedDispatcher().onBackPressed();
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
                // The share text is built from the section arrays, so deleted rows are left out,
                // and each array is read in ascending key order.
                String title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                String content = "";
                // Unchecked rows first, then checked ones as "label - Checked".
                for (int i = 0; i < uncheckedItems.size(); i++) {
                    CheckItem entry = uncheckedItems.valueAt(i);
                    if (!entry.label.trim().equals(""))
                        content += entry.label + "\n";
                }
                for (int i = 0; i < checkedItems.size(); i++) {
                    CheckItem entry = checkedItems.valueAt(i);
                    if (!entry.label.trim().equals(""))
                        content += entry.label + " - Checked\n";
                }

                if (content.equals(""))
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout),
                            context.getString(R.string.error_share_empty_note));
                else {
                    // A non-empty title is followed by a blank line; an empty one adds nothing, so
                    // the text starts with the rows.
                    title = (title.equals("")) ? "" : title + "\n\n";
                    content = title + content + "\n\n" +
                            context.getString(R.string.share_listy_app) + "\n\n" +
                            "http://share.example/app";
                    AppUtils.shareText(context, context.getString(R.string.share_subject), content);
                }
                return true;
            case R.id.menuCopy:
                // currentItems skips blank rows, so a list whose rows are all empty counts as
                // having none.
                ArrayList<CheckItem> entryList = currentItems();
                String name = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                // Copying needs both a title and at least one non-blank row.
                if (entryList.size() > 0 && !name.equals("")) {
                    DuplicateDialog copyDialog = new DuplicateDialog(context, name,
                            findViewById(R.id.rootLayout), null);
                    // 1002 is the type code populateHeader gives a new record on this screen.
                    copyDialog.type = 1002;
                    copyDialog.checkItems = entryList;
                    copyDialog.show();
                } else
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout),
                            context.getString(R.string.error_copy_empty_note));
                return true;
            case R.id.menuDelete:
                // A list never saved has nothing to delete; the answer comes back as type 103.
                if (checkListId == -1) {
                    // Set so that the pause that follows does not save the list.
                    backPressed = true;
                    finish();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showConfirm(context);
                    confirmDialog.actionTracker = this;
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pinLayout:
                // Pin, like lock and colour, changes only the in-memory record; it is stored on
                // the next save.
                checkList.pinned = !checkList.pinned;
                pinIcon.setImageResource((checkList.pinned) ? R.mipmap.ic_pin_hl : R.mipmap.ic_pin);
                AppUtils.showSnackbar(findViewById(R.id.rootLayout), (checkList.pinned) ?
                        context.getString(R.string.text_record_pinned) :
                        context.getString(R.string.text_record_unpinned));
                break;
            case R.id.lockLayout:
                // Locking needs a PIN; without one the user is sent to create it.
                if (AppPrefs.getInstance(context).getPin() == null) {
                    // showToast cancels the Toast it is given before showing its own; a fresh,
                    // never-shown Toast means no earlier toast is cancelled.
                    AppUtils.showToast(context, new Toast(context), context.getString(R.string.text_generate_pin));
                    startActivity(new Intent(CheckListActivity.this, GeneratePinActivity.class));
                } else {
                    checkList.locked = !checkList.locked;
                    lockIcon.setImageResource((checkList.locked) ? R.mipmap.ic_lock_hl : R.mipmap.ic_lock);
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), (checkList.locked) ?
                            context.getString(R.string.text_record_locked) :
                            context.getString(R.string.text_record_unlocked));
                }
                break;
            case R.id.reminderLayout:
                ReminderSheet reminderDialog = new ReminderSheet();
                reminderDialog.callback = this;
                Bundle args = new Bundle();
                // The current time, -1 when no reminder is set, lets the sheet start from the
                // existing reminder.
                args.putLong("ReminderTime", checkList.reminderTime);
                reminderDialog.setArguments(args);
                reminderDialog.show(getSupportFragmentManager(), reminderDialog.getTag());
                break;
            case R.id.colorLayout:
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                // The picker reports the chosen index back as type 101 in onRangeChanged.
                colorPickerDialog.actionTracker = this;
                colorPickerDialog.showColorPicker(context);
                break;
            case R.id.addItemLayout:
                addItem();
                break;
        }
    }

    public final void applyColor() {
        int bgColor = bgColors[colorIndex];
        // The colour icon is filled with the colour and outlined in the hint colour. The body gets
        // only a coloured outline. The header is filled with its top corners rounded by 8 dp and
        // its bottom corners square, so it joins the body.
        AppUtils.setRoundedBackground(context, colorIcon, bgColor,
                ContextCompat.getColor(context, R.color.hint_color), 1, 16f);
        AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, bgColor, 1, 8f);
        AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1,
                new int[]{8, 8, 0, 0});
    }

    public final void populateHeader() {
        TextView modifiedOn = findViewById(R.id.txtVwModifiedOn);
        TextView createdOn = findViewById(R.id.txtVwCreatedOn);
        // A new list gets a Record that exists only in memory; nothing is written until
        // saveCheckList finds a title or a non-blank row.
        if (checkListId == -1) {
            originalTitle = "";
            checkList = new Record(-1, 1002, "", AppUtils.getCurrentDate(), false,
                    colorIndex, false, -1, 0, String.valueOf(System.currentTimeMillis()));
            createdOn.setText(context.getString(R.string.created_on2) + " " + AppUtils.getCurrentDate());
            modifiedOn.setVisibility(View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(View.VISIBLE);
        } else {
            checkList = dbHelper.getItem(checkListId);
            originalTitle = checkList.name;
            ((EditText) findViewById(R.id.edtTxtTitle)).setText(checkList.name);
            createdOn.setText(context.getString(R.string.created_on2) + " " + checkList.date);

            // "0" marks a record never modified since creation.
            boolean isModified = !checkList.modifiedTime.equals("0");
            modifiedOn.setText(context.getString(R.string.modified_on) + " " +
                    AppUtils.formatDate(checkList.modifiedTime));
            modifiedOn.setVisibility(isModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin2).setVisibility(isModified ? View.VISIBLE : View.GONE);
            // imgVwMargin1 is shown when the modified line is hidden and imgVwMargin2 when it is
            // shown, so exactly one spacer appears.
            findViewById(R.id.imgVwMargin1).setVisibility(isModified ? View.GONE : View.VISIBLE);

            // Replaces the default from onCreate, so applyColor below and later saves use the
            // stored colour.
            colorIndex = checkList.color;
            if (checkList.locked)
                lockIcon.setImageResource(R.mipmap.ic_lock_hl);
            if (checkList.pinned)
                pinIcon.setImageResource(R.mipmap.ic_pin_hl);
            // -1 means no reminder, so both the text and the highlighted icon stay in their
            // default state.
            reminderText.setVisibility((checkList.reminderTime == -1) ? View.GONE : View.VISIBLE);
            if (checkList.reminderTime != -1) {
                reminderIcon.setImageResource(R.mipmap.ic_reminder_hl);
                reminderText.setText(AppUtils.formatReminderTime(context, checkList.reminderTime));
            }
            applyColor();
        }
    }

    public final void loadItems() {
        // originalItems stays as the baseline for saveCheckList's change check.
        items = dbHelper.getCheckListItems(checkListId);
        originalItems = dbHelper.getCheckListItems(checkListId);
        // Nothing stored: one empty row with id -1 is seeded; it is dropped unless a label is typed.
        if (items == null) {
            // Only a null result seeds the row; an empty list from the database would leave both
            // sections empty.
            items = new ArrayList<>();
            originalItems = new ArrayList<>();
            items.add(new CheckItem(-1, checkListId, "", false));
        }

        // Recreated on each load, so the deleted section starts empty after every resume.
        uncheckedItems = new SparseArray<>();
        checkedItems = new SparseArray<>();
        deletedItems = new SparseArray<>();
        // Loaded rows take the next keys in load order and go to the section their checked flag
        // picks, so the database order is kept within each section.
        for (int i = 0; i < items.size(); i++) {
            CheckItem checkItem = items.get(i);
            (checkItem.checked ? checkedItems : uncheckedItems).put(nextKey++, checkItem);
        }
    }

    /**
     * Adds a row of the unchecked or checked section, its checkbox and delete wired to the row at
     * key position, and returns its text box.
     */
    private EditText addRow(LayoutInflater inflater, ViewGroup section, final int position, final CheckItem checkItem, boolean checked) {
        // Inflated without attaching and then added at the end, so the row gets the section's
        // layout params.
        View rowView = inflater.inflate(R.layout.layout_check_list_item, section, false);
        CheckBox checkBox = rowView.findViewById(R.id.checkBoxItem);
        checkBox.setChecked(checked);
        // Both listeners capture the key and the row object, so a toggle or delete moves exactly
        // this row under its own key.
        checkBox.setOnCheckedChangeListener(
                (button, isChecked) -> toggleItem(position, checkItem, isChecked));
        rowView.findViewById(R.id.deleteLayout).setOnClickListener(
                view -> deleteItem(position, checkItem));
        section.addView(rowView);

        EditText editText = rowView.findViewById(R.id.edtTxtItem);
        editText.setText(checkItem.label);
        editText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        return editText;
    }

    /**
     * Rebuilds the three sections. A row keeps its key in whichever section it moves to, so the
     * save order stays the order the rows were made in.
     */
    public final void refreshItems() {
        // Every change rebuilds all views and drops the old listeners and watchers with them;
        // nothing of a row's earlier view is kept.
        listItemsLayout.removeAllViews();
        checkedItemsLayout.removeAllViews();
        deletedListLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // SparseArray iterates in ascending key order, so rows appear in the order they were
        // created.
        for (int i = 0; i < uncheckedItems.size(); i++) {
            final int position = uncheckedItems.keyAt(i);
            final CheckItem checkItem = uncheckedItems.valueAt(i);
            EditText editText = addRow(inflater, listItemsLayout, position, checkItem, false);
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // "Next" on an unchecked row appends a new empty row.
            editText.setOnEditorActionListener((v, actionId, event) -> {
                addItem();
                // Returning false leaves the action unhandled, so the default next-field handling
                // also runs after the row is added.
                return false;
            });
            // Each unsaved row asks for focus in turn, so the last one, usually the row addItem
            // just made at the highest key, ends up focused.
            if (checkItem.id == -1)
                editText.requestFocus();
            editText.addTextChangedListener(new CheckListNoteWatcher(this, checkItem, position));
        }

        // The divider above the checked section shows only while it has rows.
        findViewById(R.id.imgVwLine1).setVisibility(checkedItems.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < checkedItems.size(); i++) {
            final int position = checkedItems.keyAt(i);
            final CheckItem checkItem = checkedItems.valueAt(i);
            EditText editText = addRow(inflater, checkedItemsLayout, position, checkItem, true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The strike-through flag is added to the existing paint flags rather than replacing
            // them.
            editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            editText.addTextChangedListener(new CheckListTitleWatcher(this, checkItem, position));
        }

        // Deleted rows are shown in red and read-only; their only action is undo.
        int color = ContextCompat.getColor(context, R.color.red_text_color);
        for (int i = 0; i < deletedItems.size(); i++) {
            final int position = deletedItems.keyAt(i);
            final CheckItem checkItem = deletedItems.valueAt(i);
            // Deleted rows are built here rather than by addRow, since their checkbox and text are
            // disabled and they need no watcher.
            View rowView = inflater.inflate(R.layout.layout_check_list_item, deletedListLayout, false);

            EditText editText = rowView.findViewById(R.id.edtTxtItem);
            editText.setText(checkItem.label);
            editText.setEnabled(false);
            editText.setTextColor(color);

            CheckBox checkBox = rowView.findViewById(R.id.checkBoxItem);
            checkBox.setChecked(checkItem.checked);
            checkBox.setEnabled(false);

            ((ImageView) rowView.findViewById(R.id.imgVwDelete)).setImageResource(R.mipmap.ic_undo);
            rowView.findViewById(R.id.deleteLayout).setOnClickListener(
                    view -> restoreItem(position, checkItem));
            deletedListLayout.addView(rowView);
        }

        findViewById(R.id.imgVwLine2).setVisibility(deletedItems.size() > 0 ? View.VISIBLE : View.GONE);
        deletedItemsLayout.setVisibility(deletedItems.size() > 0 ? View.VISIBLE : View.GONE);

        // Deleted rows are not counted: 1 checked and 2 unchecked gives "1 / 3 Items".
        int checked = checkedItems.size();
        int total = checked + uncheckedItems.size();
        counterText.setText(checked + " / " + total + " Items");
    }

    public void addItem() {
        // The new row gets the highest key, so it is placed last among the unchecked rows; id -1
        // makes saveCheckList insert it.
        uncheckedItems.put(nextKey++, new CheckItem(-1, checkListId, "", false));
        refreshItems();
    }

    /**
     * Checking or unchecking moves the row, under the same key, to the matching section.
     */
    public void toggleItem(int position, CheckItem checkItem, boolean isChecked) {
        // The flag is set on the row object itself, so the checked state travels with it through
        // later deletes and restores.
        checkItem.checked = isChecked;
        // The row is removed from both sections because only its new state is known here; removing
        // an absent key leaves a SparseArray unchanged.
        uncheckedItems.remove(position);
        checkedItems.remove(position);
        (isChecked ? checkedItems : uncheckedItems).put(position, checkItem);
        refreshItems();
    }

    public void deleteItem(int position, CheckItem checkItem) {
        uncheckedItems.remove(position);
        checkedItems.remove(position);
        // The key is kept, so an undo puts the row back in its original place.
        deletedItems.put(position, checkItem);
        refreshItems();
    }

    public void restoreItem(int position, CheckItem checkItem) {
        deletedItems.remove(position);
        (checkItem.checked ? checkedItems : uncheckedItems).put(position, checkItem);
        refreshItems();
    }

    /**
     * The non-blank rows of both sections, in key order.
     */
    public final ArrayList<CheckItem> currentItems() {
        ArrayList<CheckItem> entryList = new ArrayList<>();
        // Walks every key ever issued; get returns the unchecked row, else the checked one, else
        // null for keys that are deleted or not in this load. Example: key 0 unchecked "Milk", key
        // 1 checked "Eggs", key 2 deleted gives [Milk, Eggs].
        for (int i = 0; i < nextKey; i++) {
            CheckItem entry = uncheckedItems.get(i, checkedItems.get(i));
            // A label of spaces only counts as blank.
            if (entry == null || entry.label.trim().equals(""))
                continue;
            entryList.add(entry);
        }
        return entryList;
    }

    @Override
    public void onRangeChanged(int type, int value) {
        // 101: colour index from the picker, stored on the next save. 103: delete confirmed.
        if (type == 101) {
            colorIndex = value;
            applyColor();
        } else if (type == 103 && value == 1) {
            // Removes the record and then its rows, using the same id.
            dbHelper.deleteItem(checkListId);
            dbHelper.deleteCheckListItem(checkListId);
            // The alarm is cancelled only when a reminder time is set.
            if (checkList.reminderTime != -1)
                AppUtils.cancelReminder(context, checkListId);
            // Skips the save in onPause, so the deleted record is not written again.
            backPressed = true;
            finish();
        }
    }

    @Override
    public void onTimeChanged(long timestamp) {
        // A time at or before now is still stored on the record but neither marks the reminder nor
        // rewrites its text; the icon is still highlighted.
        checkList.reminderTime = timestamp;
        // A future time marks the reminder for saveCheckList and updates its text; -1 (removed)
        // marks it for cancelling.
        if (timestamp == -1)
            reminderUpdated = true;
        if (timestamp != -1 && timestamp > System.currentTimeMillis()) {
            reminderUpdated = true;
            reminderText.setText(AppUtils.formatReminderTime(context, checkList.reminderTime));
        }
        reminderText.setVisibility((checkList.reminderTime == -1) ? View.GONE : View.VISIBLE);
        reminderIcon.setImageResource((timestamp != -1) ? R.mipmap.ic_reminder_hl : R.mipmap.ic_reminder);
    }

    public final void saveCheckList() {
        // Collected before the sweep below; the two do not overlap, because currentItems already
        // skips blank rows.
        ArrayList<CheckItem> entryList = currentItems();
        // A stored row whose label was cleared is deleted with the removed rows.
        for (int i = 0; i < nextKey; i++) {
            CheckItem entry = uncheckedItems.get(i, checkedItems.get(i));
            if (entry != null && entry.id != -1 && entry.label.trim().equals(""))
                deletedItems.put(i, entry);
        }
        String name = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
        // An empty new list is never written; if pin, lock or a reminder was set, it closes with a
        // toast.
        if (checkListId == -1 && name.equals("") && entryList.size() == 0) {
            if (checkList.pinned || checkList.locked || checkList.reminderTime > 0) {
                AppUtils.showToast(context, new Toast(context), "Empty check list discarded!");
                finish();
            }
            return;
        }

        // An empty title is stored as "Check List", while the change check below still compares
        // the typed text.
        checkList.name = name.equals("") ? "Check List" : name;
        checkList.color = colorIndex;
        // Rows are compared with the loaded ones by position, on label and checked state.
        boolean updated = true;
        // A different title or row count leaves updated true; otherwise rows are compared by
        // index. Example: loaded [A unchecked, B checked] and now [A unchecked, B unchecked]
        // differ at index 1. Colour, pin, lock and reminder changes alone never count.
        if (originalTitle.equals(name) && originalItems.size() == entryList.size()) {
            updated = false;
            for (int i = 0; i < originalItems.size(); i++) {
                if (originalItems.get(i).label.equals(entryList.get(i).label) &&
                        originalItems.get(i).checked == entryList.get(i).checked)
                    continue;
                updated = true;
                break;
            }
        }
        // modifiedTime is shown as "modified on".
        if (updated)
            checkList.modifiedTime = String.valueOf(System.currentTimeMillis());

        // The first save keeps the inserted id, which every later save updates and which the rows
        // and alarm are keyed on.
        if (checkListId == -1)
            checkListId = dbHelper.insertItem(checkList);
        else
            dbHelper.updateItem(checkList, checkListId);

        for (int i = 0; i < entryList.size(); i++) {
            CheckItem item = entryList.get(i);
            // Rows of a new list were made with parentId -1, so each row gets the saved record's
            // id here.
            item.parentId = checkListId;
            // Rows with id -1 are inserted; all others are updated by their row id.
            if (item.id == -1)
                dbHelper.insertCheckListItem(item);
            else {
                // Each row update opens and closes its own writable database.
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.update("CheckListTable", dbHelper.checkListToValues(item),
                        "CheckListRowId = ?", new String[]{String.valueOf(item.id)});
                database.close();
            }
        }

        // Rows stay in deletedItems after this, so another save before the next reload repeats the
        // same deletes.
        for (int i = 0; i < deletedItems.size(); i++) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete("CheckListTable", "CheckListRowId = ?",
                    new String[]{String.valueOf(deletedItems.valueAt(i).id)});
            database.close();
        }

        // reminderUpdated is not cleared here, so each later save on this screen schedules or
        // cancels again with the current time.
        if (reminderUpdated) {
            // A set time schedules the alarm under the record id; a removed reminder (-1) cancels
            // the alarm kept under that id.
            if (checkListId != -1 && checkList.reminderTime != -1)
                AppUtils.scheduleReminder(context, checkListId, checkList.reminderTime);
            else
                AppUtils.cancelReminder(context, checkListId);
        }
    }
}
