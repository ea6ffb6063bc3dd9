/*
 * Edits one task list and its items. onCreate wires the views and reads the list id, where -1
 * means a new list. Each onResume reloads the header and items from ListyDatabaseHelper and
 * rebuilds the rows, and saveTask writes them back on pause or back. Every item sits in exactly
 * one of three SparseArrays (active, checked, deleted), keyed by a number handed out from nextKey;
 * each edit moves an item between them and calls refreshItems to redraw all three sections. Sheets
 * and dialogs report back through the callback methods to change the color, delete the list, set a
 * reminder or move an item, and backPressed stops onPause from saving again after a back save or a
 * delete.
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
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.listeners.TaskNoteWatcher;
import app.listeners.TaskTitleWatcher;
import app.dialogs.DuplicateDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.ColorPickerDialog;
import app.data.model.ListItem;
import app.data.model.Record;
import app.ui.sheet.ReminderSheet;
import app.ui.sheet.TaskItemSheet;
import app.listy.callback.RangeCallback;
import app.listy.callback.TaskListCallback;
import app.listy.callback.TimestampCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.text.Strings;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Receives the bottom bar clicks itself and passes itself to the dialogs and sheets as their
 * callback, so their results come back to onRangeChanged, onTimeChanged and moveItem.
 */
public class TaskListActivity extends AppCompatActivity
        implements View.OnClickListener, RangeCallback, TimestampCallback, TaskListCallback {

    public ListyDatabaseHelper dbHelper;
    public Context context;
    public Record taskList;
    /**
     * Stays -1 until saveTask inserts the list, then holds the stored row id that later saves
     * update and onSaveInstanceState keeps.
     */
    public int taskListId;

    /**
     * Rows as loaded by loadItems. The copy menu reads this list; the share menu and saveTask read
     * the section maps instead.
     */
    public ArrayList<ListItem> items;
    /**
     * Filled by its own query in loadItems and compared in saveTask against the items about to be
     * saved, to decide whether modifiedTime changes.
     */
    public ArrayList<ListItem> originalItems;
    /**
     * All three maps share one key space, so an item keeps the same key as it moves between
     * sections and saveTask can find it by that key.
     */
    public SparseArray<ListItem> activeItems, checkedItems, deletedItems;
    /**
     * The next unused item key. saveTask scans keys 0 up to nextKey - 1, so every key handed out
     * must stay below it.
     */
    public int nextKey;
    /**
     * Set once the current state is saved or the list is deleted, so that the onPause that follows
     * does not save again.
     */
    public boolean backPressed;
    /**
     * The title as loaded (empty for a new list); saveTask compares it with the current title.
     */
    public String originalTitle;

    public TextView counterText, reminderText;
    public LinearLayout deletedItemsLayout, listItemsLayout, checkedItemsLayout, deletedListLayout;
    public ImageView lockIcon, pinIcon, colorIcon, reminderIcon;
    /**
     * Index into bgColors, saved as the list's color.
     */
    public int colorIndex;
    public int[] bgColors;
    /**
     * Set by onTimeChanged; tells saveTask to schedule or cancel the reminder after the list is
     * written.
     */
    public boolean reminderUpdated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        /*Get the Context*/
        context = this;
        // With no ItemId extra the screen starts as a new, unsaved list (-1).
        taskListId = getIntent().getIntExtra("ItemId", -1);
        // Recreated, as on rotation, the screen goes on with the record its pause save inserted.
        if (savedInstanceState != null)
            taskListId = savedInstanceState.getInt("ItemId", taskListId);
        dbHelper = new ListyDatabaseHelper(context);
        reminderUpdated = false;
        backPressed = false;
        // loadItems numbers from this value and never resets it, so keys from a later resume start
        // above the earlier ones.
        nextKey = 0;

        bgColors = context.getResources().getIntArray(R.array.bg_color_arr);
        // A new list picks a color from the record count, wrapping round the palette: with 10
        // records and 8 colors, 10 % 8 = 2. populateHeader overwrites this for a stored list.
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

        // Paints the color swatch, the outline and the header in the chosen background color;
        // onRangeChanged and populateHeader repeat these three calls with a new index.
        int bgColor = bgColors[colorIndex];
        int imgColor = ContextCompat.getColor(context, R.color.hint_color);
        AppUtils.setRoundedBackground(context, colorIcon, bgColor, imgColor, 1, 16);
        AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, bgColor, 1, 8);
        AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1,
                new int[]{8, 8, 0, 0});

        (findViewById(R.id.reminderLayout)).setOnClickListener(this);
        (findViewById(R.id.lockLayout)).setOnClickListener(this);
        (findViewById(R.id.pinLayout)).setOnClickListener(this);
        (findViewById(R.id.colorLayout)).setOnClickListener(this);
        (findViewById(R.id.addItemLayout)).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // The order matters: populateHeader sets taskList and the color, loadItems builds the
        // three maps, and only then can refreshItems draw rows from them.
        try {
            populateHeader();
            loadItems();
            refreshItems();
            ((EditText) findViewById(R.id.edtTxtTitle)).requestFocus();
        } catch (Exception e) {
            // Any failure while loading is printed and dropped, and super.onResume still runs.
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id of a list inserted by an earlier pause save, so a recreated screen updates
        // that row instead of inserting a second one.
        outState.putInt("ItemId", taskListId);
    }

    @Override
    public void onPause() {
        // After onBackPressed or a delete the flag is set, so this pause does not write the list
        // again.
        if (backPressed == false)
            saveTask();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The flag goes up before saving so the onPause that follows the close skips its own save.
        backPressed = true;
        saveTask();

        // Hands the back press to the dispatcher once saving is done, so the screen closes the
        // usual way.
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
                break;
            case R.id.menuShare:
                // Share text lists the active rows first, then the checked rows with " - Checked"
                // added. Rows with blank titles are skipped, and a subtitle follows after " : ": a
                // checked row "Milk" with subtitle "2L" becomes "Milk : 2L - Checked".
                String title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                String content = "";
                for (int i = 0; i < activeItems.size(); i++) {
                    int key = activeItems.keyAt(i);
                    ListItem entry = activeItems.get(key);
                    if (entry == null || entry.title.trim().equals(""))
                        continue;

                    String subtitle = (entry.subtitle.equals("")) ? "" : " : " + entry.subtitle;
                    content += entry.title + subtitle + "\n";
                }

                for (int i = 0; i < checkedItems.size(); i++) {
                    int key = checkedItems.keyAt(i);
                    ListItem entry = checkedItems.get(key);
                    if (entry == null || entry.title.trim().equals(""))
                        continue;

                    String subtitle = (entry.subtitle.equals("")) ? "" : " : " + entry.subtitle;
                    content += entry.title + subtitle + " - Checked\n";
                }

                // When every row is blank there is nothing to share, so a snackbar is shown
                // instead.
                if (content.equals(""))
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout),
                            context.getString(R.string.error_share_empty_note));
                else {
                    // A non-empty title goes first, followed by a blank line; an empty title adds
                    // nothing.
                    title = (title.equals("")) ? "" : title + "\n\n";
                    content = title + content + "\n\n" +
                            context.getString(R.string.share_listy_app) + "\n\n" +
                            "http://link.example/app";
                    AppUtils.shareText(context, context.getString(R.string.share_subject), content);
                }
                return true;
            // Copy draws from items, the list filled by loadItems, and keeps only rows with a
            // non-blank title.
            case R.id.menuCopy: {
                ArrayList<ListItem> entryList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ListItem entry = items.get(i);
                    if (entry == null || entry.title.trim().equals(""))
                        continue;
                    entryList.add(entry);
                }

                // The dialog opens only when there is at least one such row and the title is not
                // empty; otherwise control falls through to the snackbar below.
                if (entryList.size() > 0) {
                    String name = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                    if (!name.equals("")) {
                        DuplicateDialog copyDialog = new DuplicateDialog(context, name,
                                findViewById(R.id.rootLayout), null);
                        copyDialog.type = 1001;
                        copyDialog.taskItems = entryList;
                        copyDialog.show();
                        return true;
                    }
                }
                AppUtils.showSnackbar(findViewById(R.id.rootLayout),
                        context.getString(R.string.error_copy_empty_note));
            }
            return true;
            case R.id.menuDelete:
                // A list that was never stored has nothing to delete, so the screen just closes;
                // backPressed keeps onPause from saving it on the way out.
                if (taskListId == -1) {
                    backPressed = true;
                    finish();
                } else {
                    // The answer comes back through actionTracker, this activity; onRangeChanged
                    // deletes on type 103 with value 1.
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showConfirm(context);
                    confirmDialog.actionTracker = this;
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only from the home case, whose break leaves the switch.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pinLayout:
                // Pin and lock only change taskList in memory and the icon; saveTask writes them
                // with the rest of the list.
                taskList.pinned = !taskList.pinned;
                pinIcon.setImageResource((taskList.pinned) ? R.mipmap.ic_pin_hl : R.mipmap.ic_pin);

                AppUtils.showSnackbar(findViewById(R.id.rootLayout), (taskList.pinned) ?
                        context.getString(R.string.text_record_pinned) :
                        context.getString(R.string.text_record_unpinned));
                break;
            case R.id.lockLayout:
                // Locking needs a stored PIN. Without one the user is sent to GeneratePinActivity
                // and the lock state is left as it was.
                if (AppPrefs.getInstance(context).getPin() == null) {
                    AppUtils.showToast(context, new Toast(context), context.getString(R.string.text_generate_pin));
                    startActivity(new Intent(TaskListActivity.this, GeneratePinActivity.class));
                    break;
                } else {
                    taskList.locked = !taskList.locked;
                    lockIcon.setImageResource((taskList.locked) ? R.mipmap.ic_lock_hl : R.mipmap.ic_lock);
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), (taskList.locked) ?
                            context.getString(R.string.text_record_locked) :
                            context.getString(R.string.text_record_unlocked));
                }
                break;
            case R.id.reminderLayout:
                // The sheet gets the current reminderTime (-1 when none is set) and reports its
                // choice through onTimeChanged.
                ReminderSheet reminderDialog = new ReminderSheet();
                reminderDialog.callback = this;
                Bundle args = new Bundle();
                args.putLong("ReminderTime", taskList.reminderTime);
                reminderDialog.setArguments(args);
                reminderDialog.show(getSupportFragmentManager(), reminderDialog.getTag());
                break;
            case R.id.colorLayout:
                // The picker reports through actionTracker; onRangeChanged treats type 101 as the
                // new index into bgColors.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                colorPickerDialog.actionTracker = this;
                colorPickerDialog.showColorPicker(context);
                break;
            case R.id.addItemLayout:
                addItem();
                break;
        }
    }

    /**
     * Called with an item's key. Type 1 re-files the item under the same key in the section its
     * checked flag now names, and type 2 moves it to the deleted section; any other type returns
     * without redrawing.
     */
    public void moveItem(int index, int type, ListItem entry) {
        switch (type) {
            case 1:
                // Removing the key from both sections first means the item ends up in exactly one
                // of them, whichever way its checked flag changed.
                activeItems.remove(index);
                checkedItems.remove(index);

                (entry.checked ? checkedItems : activeItems).put(index, entry);
                break;
            case 2:
                // The sheet may have ticked the item without moving it, so it leaves both sections.
                activeItems.remove(index);
                checkedItems.remove(index);

                deletedItems.put(index, entry);
                break;
            // Unknown types leave the maps and views untouched.
            default:
                return;
        }
        refreshItems();
    }

    /**
     * Reloads the list from the database and sorts each row into the active or checked map by its
     * checked flag, each under a fresh key from nextKey.
     */
    public final void loadItems() {
        items = dbHelper.getTaskListItems(taskListId);
        originalItems = dbHelper.getTaskListItems(taskListId);
        // A null result means there are no stored rows, as for a new list. One blank row is seeded
        // so there is a line to type in, and originalItems is left empty.
        if (items == null) {
            items = new ArrayList<>();
            originalItems = new ArrayList<>();
            ListItem listItem = new ListItem(-1, taskListId, "", "", false, 1,
                    String.valueOf(System.currentTimeMillis()), "", "", "");
            items.add(0, listItem);
        }

        activeItems = new SparseArray<>();
        checkedItems = new SparseArray<>();
        deletedItems = new SparseArray<>();
        // Rows get keys in list order. For example, from nextKey 0, stored rows [A, B checked, C]
        // get keys 0, 1 and 2, with B in checkedItems.
        for (int i = 0; i < items.size(); i++) {
            ListItem listItem = items.get(i);
            (listItem.checked ? checkedItems : activeItems).put(nextKey, listItem);
            nextKey++;
        }
    }

    /**
     * Fills the header and the bottom bar icons from taskList, which this method also sets up.
     */
    public final void populateHeader() {
        TextView modifiedOn = findViewById(R.id.txtVwModifiedOn);
        // A new list gets a fresh Record in memory using the colorIndex chosen in onCreate. Its
        // created date is today and the modified line is hidden.
        if (taskListId == -1) {
            originalTitle = "";
            taskList = new Record(-1, 1001, "", AppUtils.getCurrentDate(), false,
                    colorIndex, false, -1, 0, String.valueOf(System.currentTimeMillis()));

            TextView createdOn = findViewById(R.id.txtVwCreatedOn);
            createdOn.setText(context.getString(R.string.created_on2) +
                    Strings.startBuilder(" ").append(AppUtils.getCurrentDate()).toString());
            modifiedOn.setVisibility(View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(View.VISIBLE);
        } else {
            // A stored list is read back by id, and its name becomes originalTitle so saveTask can
            // tell whether the title changed.
            taskList = dbHelper.getItem(taskListId);
            originalTitle = taskList.name;
            ((EditText) findViewById(R.id.edtTxtTitle)).setText(taskList.name);

            TextView createdOn = findViewById(R.id.txtVwCreatedOn);
            createdOn.setText(context.getString(R.string.created_on2) +
                    Strings.startBuilder(" ").append(taskList.date).toString());

            // A modifiedTime of "0" means the list was never modified, so the modified line is
            // hidden.
            boolean isModified = !taskList.modifiedTime.equals("0");
            modifiedOn.setText(context.getString(R.string.modified_on) +
                    Strings.startBuilder(" ")
                            .append(AppUtils.formatDate(taskList.modifiedTime)).toString());
            modifiedOn.setVisibility(isModified ? View.VISIBLE : View.GONE);

            // Exactly one of the two margin views shows, depending on whether the modified line is
            // visible.
            findViewById(R.id.imgVwMargin2).setVisibility(isModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(isModified ? View.GONE : View.VISIBLE);

            // The saved color replaces the one chosen from the record count in onCreate.
            colorIndex = taskList.color;
            int bgColor = bgColors[colorIndex];

            // Only the highlighted states are set here; otherwise the icons keep their layout
            // defaults.
            if (taskList.locked == true)
                lockIcon.setImageResource(R.mipmap.ic_lock_hl);

            if (taskList.pinned == true)
                pinIcon.setImageResource(R.mipmap.ic_pin_hl);

            // A reminderTime of -1 means no reminder, so the text is hidden and the icon is left
            // plain.
            reminderText.setVisibility((taskList.reminderTime == -1) ? View.GONE : View.VISIBLE);
            if (taskList.reminderTime != -1) {
                reminderIcon.setImageResource(R.mipmap.ic_reminder_hl);
                reminderText.setText(AppUtils.formatReminderTime(context, taskList.reminderTime));
            }

            int imgColor = ContextCompat.getColor(context, R.color.hint_color);
            AppUtils.setRoundedBackground(context, colorIcon, bgColor, imgColor, 1, 16);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout),
                    Color.TRANSPARENT, bgColor, 1, 8);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1,
                    new int[]{8, 8, 0, 0});
        }
    }

    /**
     * Cycles the priority 0 → 1 → 2 → 0 (2 wraps round to 0) and swaps the row's icon in place,
     * without a full refresh.
     */
    public void cycleActivePriority(ListItem entry, View rowView, int index, View view) {
        int priority = entry.priority;
        priority = (priority == 2) ? 0 : ++priority;
        ((ImageView) rowView.findViewById(R.id.imgVwPriority)).setImageResource(priorityIcon(priority));
        entry.priority = priority;
        // Puts the item back under its key in the active section. cycleCheckedPriority does the
        // same for the checked section.
        activeItems.put(index, entry);
    }

    public void cycleCheckedPriority(ListItem entry, View rowView, int index, View view) {
        int priority = entry.priority;
        priority = (priority == 2) ? 0 : ++priority;
        ((ImageView) rowView.findViewById(R.id.imgVwPriority)).setImageResource(priorityIcon(priority));
        entry.priority = priority;
        checkedItems.put(index, entry);
    }

    /**
     * Maps 0 to low and 1 to medium; any other value, including 2, shows high.
     */
    public final int priorityIcon(int order) {
        switch (order) {
            case 0:
                return R.mipmap.ic_priority_low;
            case 1:
                return R.mipmap.ic_priority_medium;
        }
        return R.mipmap.ic_priority_high;
    }

    /**
     * Looks the key up in activeItems; only active rows wire their menu button here, while checked
     * rows use it to delete.
     */
    public final void showItemMenu(int position) {
        TaskItemSheet taskItemSheet = new TaskItemSheet(position, activeItems.get(position), this);
        taskItemSheet.show(getSupportFragmentManager(), taskItemSheet.getTag());
    }

    /**
     * Clears and redraws all three sections from the maps on every call, so a row's state lasts
     * only if it is stored in its ListItem. Each listener keeps the row's key and item.
     */
    public final void refreshItems() {
        listItemsLayout.removeAllViews();
        checkedItemsLayout.removeAllViews();
        deletedListLayout.removeAllViews();

        // SparseArray keeps its keys sorted, so rows appear in ascending key order and new rows
        // from addItem come last.
        if (activeItems != null && activeItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < activeItems.size(); i++) {
                final int position = activeItems.keyAt(i);
                View rowView = inflater.inflate(R.layout.row_task_list_item, listItemsLayout, false);
                final ListItem listItem = activeItems.get(position);
                ((ImageView) rowView.findViewById(R.id.imgVwPriority))
                        .setImageResource(priorityIcon(listItem.priority));
                rowView.findViewById(R.id.priorityLayout).setOnClickListener(
                        view -> cycleActivePriority(listItem, rowView, position, view)
                );

                EditText editText = rowView.findViewById(R.id.edtTxtItem);
                editText.setText(listItem.title);
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                editText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // The keyboard's Next action adds a fresh blank row; returning false lets the
                // default handling of the action go on.
                editText.setOnEditorActionListener((v, actionId, event) -> {
                    addItem();
                    return false;
                });
                // A row not yet stored (id -1), such as one just added, asks for focus so it is
                // ready to type in.
                if (listItem.id == -1)
                    editText.requestFocus();
                // The watcher is given the item and its key.
                editText.addTextChangedListener(new TaskNoteWatcher(this, listItem, position));

                TextView checkedTime = rowView.findViewById(R.id.txtVwDoneOn);
                CheckBox checkBox = rowView.findViewById(R.id.checkBoxItem);
                checkBox.setChecked(listItem.checked);
                // Ticking an active row goes to checkItem, which moves it to the checked section.
                checkBox.setOnCheckedChangeListener(
                        (checkboxView, isChecked) -> checkItem(listItem, checkedTime, position, checkboxView, isChecked)
                );
                // The menu button opens TaskItemSheet for this key; the sheet's result returns
                // through moveItem.
                rowView.findViewById(R.id.menuLayout).setOnClickListener((view) -> {
                    showItemMenu(position);
                });

                TextView description = rowView.findViewById(R.id.txtVwDesc);
                description.setText(listItem.subtitle);
                description.setVisibility((listItem.subtitle.equals("")) ? View.GONE : View.VISIBLE);

                TextView itemCreated = rowView.findViewById(R.id.txtVwCreatedOn);
                itemCreated.setVisibility((listItem.createdOn.equals("")) ? View.GONE : View.VISIBLE);
                itemCreated.setText(context.getString(R.string.text_created_on) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.createdOn)).toString());

                TextView planned = rowView.findViewById(R.id.txtVwPlannedFor);
                planned.setVisibility((listItem.plannedFor.equals("")) ? View.GONE : View.VISIBLE);
                planned.setText(context.getString(R.string.text_planned_for) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.plannedFor)).toString());

                // Active rows never show a done time.
                checkedTime.setVisibility(View.GONE);
                listItemsLayout.addView(rowView);
            }
        }

        // The divider above the checked section shows only when there are checked rows.
        findViewById(R.id.imgVwLine1).setVisibility(
                checkedItems != null && checkedItems.size() > 0 ? View.VISIBLE : View.GONE);
        if (checkedItems != null && checkedItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < checkedItems.size(); i++) {
                final int position = checkedItems.keyAt(i);
                View rowView = inflater.inflate(R.layout.row_task_list_item, checkedItemsLayout, false);
                final ListItem listItem = checkedItems.get(position);

                ((ImageView) rowView.findViewById(R.id.imgVwPriority))
                        .setImageResource(priorityIcon(listItem.priority));
                rowView.findViewById(R.id.priorityLayout).setOnClickListener(
                        view -> cycleCheckedPriority(listItem, rowView, position, view));

                EditText editText = rowView.findViewById(R.id.edtTxtItem);
                editText.setText(listItem.title);
                // Checked rows use the Done action and have no editor-action listener, so the
                // keyboard action here does not add a row.
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // Checked titles are drawn struck through.
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                editText.addTextChangedListener(new TaskTitleWatcher(this, listItem, position));

                TextView checkedTime = rowView.findViewById(R.id.txtVwDoneOn);
                CheckBox checkBox = rowView.findViewById(R.id.checkBoxItem);
                checkBox.setChecked(listItem.checked);
                checkBox.setOnCheckedChangeListener(
                        (checkboxView, isChecked) -> uncheckItem(listItem, checkedTime, position, checkboxView, isChecked));

                TextView description = rowView.findViewById(R.id.txtVwDesc);
                description.setText(listItem.subtitle);
                description.setVisibility((listItem.subtitle.equals("")) ? View.GONE : View.VISIBLE);

                TextView itemCreated = rowView.findViewById(R.id.txtVwCreatedOn);
                itemCreated.setVisibility((listItem.createdOn.equals("")) ? View.GONE : View.VISIBLE);
                itemCreated.setText(context.getString(R.string.text_created_on) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.createdOn)).toString());

                TextView planned = rowView.findViewById(R.id.txtVwPlannedFor);
                planned.setVisibility((listItem.plannedFor.equals("")) ? View.GONE : View.VISIBLE);
                planned.setText(context.getString(R.string.text_planned_for) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.plannedFor)).toString());

                checkedTime.setVisibility((listItem.doneOn.equals("")) ? View.GONE : View.VISIBLE);
                checkedTime.setText(context.getString(R.string.text_done_on) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.doneOn)).toString());

                ((ImageView) rowView.findViewById(R.id.imgVwMenu)).setImageResource(R.mipmap.ic_delete_gray);
                // On checked rows the menu button deletes right away, with no confirmation: the
                // item moves under the same key to deletedItems, and the undo icon there brings it
                // back.
                rowView.findViewById(R.id.menuLayout).setOnClickListener((view) -> {
                    ListItem entry = checkedItems.get(position);
                    checkedItems.remove(position);
                    deletedItems.put(position, entry);
                    refreshItems();
                });

                checkedItemsLayout.addView(rowView);
            }
        }

        // Deleted rows are read-only, with the text and checkbox disabled and shown in red. Their
        // only action is undo, which restores the row under its key.
        if (deletedItems != null && deletedItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int color = ContextCompat.getColor(context, R.color.red_text_color);
            for (int i = 0; i < deletedItems.size(); i++) {
                final int position = deletedItems.keyAt(i);
                final ListItem listItem = deletedItems.get(position);
                View rowView = inflater.inflate(R.layout.row_task_list_item, deletedListLayout, false);

                EditText editText = rowView.findViewById(R.id.edtTxtItem);
                editText.setText(listItem.title);
                editText.setEnabled(false);
                editText.setTextColor(color);
                ((ImageView) rowView.findViewById(R.id.imgVwPriority))
                        .setImageResource(priorityIcon(listItem.priority));

                TextView description = rowView.findViewById(R.id.txtVwDesc);
                description.setVisibility((listItem.subtitle.equals("")) ? View.GONE : View.VISIBLE);
                description.setText(listItem.subtitle);
                description.setTextColor(color);

                CheckBox checkBox = rowView.findViewById(R.id.checkBoxItem);
                checkBox.setChecked(listItem.checked);
                checkBox.setEnabled(false);

                TextView itemCreated = rowView.findViewById(R.id.txtVwCreatedOn);
                itemCreated.setVisibility((listItem.createdOn.equals("")) ? View.GONE : View.VISIBLE);
                itemCreated.setText(context.getString(R.string.text_created_on) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.createdOn)).toString());

                TextView planned = rowView.findViewById(R.id.txtVwPlannedFor);
                planned.setVisibility((listItem.plannedFor.equals("")) ? View.GONE : View.VISIBLE);
                planned.setText(context.getString(R.string.text_planned_for) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.plannedFor)).toString());

                TextView checkedTime = rowView.findViewById(R.id.txtVwDoneOn);
                checkedTime.setVisibility((listItem.doneOn.equals("")) ? View.GONE : View.VISIBLE);
                checkedTime.setText(context.getString(R.string.text_done_on) + Strings.startBuilder(" ")
                        .append(AppUtils.formatDate(listItem.doneOn)).toString());

                ((ImageView) rowView.findViewById(R.id.imgVwMenu)).setImageResource(R.mipmap.ic_undo);
                // Undo goes to restoreItem with this row's key and item.
                rowView.findViewById(R.id.menuLayout).setOnClickListener(
                        (view) -> restoreItem(position, listItem, view));
                deletedListLayout.addView(rowView);
            }
        }

        findViewById(R.id.imgVwLine2).setVisibility(
                deletedItems != null && deletedItems.size() > 0 ? View.VISIBLE : View.GONE);
        // The whole deleted block, together with its divider, is hidden when nothing is deleted.
        deletedItemsLayout.setVisibility(deletedItems != null && deletedItems.size() > 0 ? View.VISIBLE : View.GONE);

        // The counter leaves deleted rows out: 2 checked and 3 active show "2 / 5 Items". Both
        // maps must already be set, which the call order in onResume ensures.
        int checked = checkedItems.size();
        int total = checked + activeItems.size();
        String text = checked + " / " + total + " Items";
        counterText.setText(text);
    }

    /**
     * Adds a blank, unchecked, unsaved row under the next key and bumps nextKey. saveTask drops it
     * unless a title is typed.
     */
    public void addItem() {
        activeItems.put(nextKey++, new ListItem(-1, taskListId, "", "", false,
                1, String.valueOf(System.currentTimeMillis()), "", "", ""));
        refreshItems();
    }

    /**
     * Unticking clears doneOn and moves the item back to activeItems under the same key. Ticking
     * only stores the flag, and the redraw keeps the row where it is.
     */
    public void uncheckItem(ListItem item, TextView checkedTime, int position, CompoundButton button, boolean isChecked) {
        item.checked = isChecked;
        if (isChecked == false) {
            item.doneOn = "";
            checkedTime.setVisibility(View.GONE);
            checkedItems.remove(position);
            activeItems.put(position, item);
        }
        refreshItems();
    }

    /**
     * Ticking stamps doneOn with the current time in milliseconds and moves the item to
     * checkedItems under the same key.
     */
    public void checkItem(ListItem item, TextView checkedTime, int position, CompoundButton button, boolean isChecked) {
        item.checked = isChecked;
        if (isChecked == true) {
            // The text set on checkedTime is short-lived: refreshItems rebuilds the row and then
            // shows doneOn from the item instead.
            item.doneOn = String.valueOf(System.currentTimeMillis());
            checkedTime.setText(AppUtils.formatTime(System.currentTimeMillis()));
            activeItems.remove(position);
            checkedItems.put(position, item);
        }
        refreshItems();
    }

    /**
     * Takes the item out of the deleted section and files it back, under the same key, in
     * whichever section its checked flag names.
     */
    public void restoreItem(int position, ListItem item, View view) {
        deletedItems.remove(position);
        (item.checked ? checkedItems : activeItems).put(position, item);
        refreshItems();
    }

    /**
     * Type 101 carries a new color index and repaints the swatch, outline and header;
     * taskList.color takes it at the next save. Type 103 with value 1 deletes the list.
     */
    @Override
    public void onRangeChanged(int type, int value) {
        if (type == 101) {
            colorIndex = value;
            int bgColor = bgColors[colorIndex];
            int imgColor = ContextCompat.getColor(context, R.color.hint_color);
            AppUtils.setRoundedBackground(context, colorIcon, bgColor, imgColor, 1, 16);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout),
                    Color.TRANSPARENT, bgColor, 1, 8);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1,
                    new int[]{8, 8, 0, 0});
        } else if (type == 103 && value == 1) {
            // Removes the list record and its item rows, then cancels any scheduled reminder for
            // this id.
            dbHelper.deleteItem(taskListId);
            dbHelper.deleteTaskListItem(taskListId);
            if (taskList.reminderTime != -1)
                AppUtils.cancelReminder(context, taskListId);
            // Set so the onPause that follows finish does not save the deleted list back.
            backPressed = true;
            finish();
        }
    }

    @Override
    public void onTimeChanged(long timestamp) {
        taskList.reminderTime = timestamp;
        // Only a future time marks the reminder for saveTask and updates its text; -1, a removed
        // reminder, marks it for cancelling, hides the text and restores the plain icon.
        if (timestamp == -1)
            reminderUpdated = true;
        if (timestamp != -1 && timestamp > System.currentTimeMillis()) {
            reminderUpdated = true;
            reminderText.setText(AppUtils.formatReminderTime(context, taskList.reminderTime));
        }
        // Text visibility follows the stored time, and the icon is highlighted for any time other
        // than -1, a past one included.
        reminderText.setVisibility((taskList.reminderTime == -1) ? View.GONE : View.VISIBLE);
        reminderIcon.setImageResource((timestamp != -1) ? R.mipmap.ic_reminder_hl : R.mipmap.ic_reminder);
    }

    /**
     * Collects the rows to save, writes the list record, then writes the items, deletes removed
     * rows and finally updates the reminder. It runs from onPause or onBackPressed.
     */
    public final void saveTask() {
        ArrayList<ListItem> entryList = new ArrayList<>();
        // Walks keys in ascending order, checking active before checked, so the saved order
        // follows the keys. Keys held only in deletedItems are skipped: keys 0 "Milk" active, 1
        // "Eggs" checked and 2 deleted give [Milk, Eggs].
        for (int i = 0; i < nextKey; i++) {
            ListItem entry = activeItems.get(i, null);
            if (entry == null)
                entry = checkedItems.get(i, null);

            // Items whose title is blank or only whitespace are never saved. This is how the empty
            // seed row from loadItems and untouched new rows are dropped; a stored row whose title
            // was cleared is deleted with the removed rows.
            if (entry == null || entry.title.trim().equals("")) {
                if (entry != null && entry.id != -1)
                    deletedItems.put(i, entry);
                continue;
            }

            entryList.add(entry);
        }

        String name = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
        // A new list with no title and no non-blank items is never written. If the user set a pin,
        // lock or reminder on it, a toast says it was discarded and the screen closes; otherwise
        // this returns quietly.
        if (taskListId == -1 && name.equals("") && entryList.size() == 0) {
            if (taskList.pinned ||
                    taskList.locked ||
                    taskList.reminderTime > 0) {
                AppUtils.showToast(context, new Toast(context), "Empty task list discarded!");
                finish();
            }
            return;
        }

        // An untitled list is saved as "Task List". The change check below still compares the raw,
        // possibly empty, title.
        taskList.name = name.equals("") ? "Task List" : name;
        taskList.color = colorIndex;
        boolean updated = true;
        // A list counts as unchanged only when the title matches and each saved row, in order, has
        // the same title, subtitle and checked flag as the loaded row. Priority and dates are not
        // compared, so changing only a priority keeps the old modifiedTime.
        if (originalTitle.equals(name) && originalItems.size() == entryList.size()) {
            updated = false;
            for (int i = 0; i < originalItems.size(); i++) {
                if (originalItems.get(i).title.equals(entryList.get(i).title) &&
                        originalItems.get(i).subtitle.equals(entryList.get(i).subtitle) &&
                        originalItems.get(i).checked == entryList.get(i).checked)
                    continue;

                updated = true;
                break;
            }
        }
        // modifiedTime is what the header shows as "modified on". It is only bumped when the check
        // above found a change, so saving an untouched list keeps the old time.
        if (updated)
            taskList.modifiedTime = String.valueOf(System.currentTimeMillis());

        /*Save or update items*/
        if (taskListId == -1)
            taskListId = dbHelper.insertItem(taskList);
        else
            dbHelper.updateItem(taskList, taskListId);

        // Each row takes the list's id as parentId. For a new list that id is known only after the
        // insert just above. Rows with id -1 are inserted; the rest are updated by their row id in
        // TaskListTable.
        for (int i = 0; i < entryList.size(); i++) {
            ListItem item = entryList.get(i);
            item.parentId = taskListId;
            if (item.id == -1)
                dbHelper.insertTaskListItem(entryList.get(i));
            else {
                // Opens a writable database for each updated row and closes it again after that
                // one update.
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.update("TaskListTable", dbHelper.taskListToValues(entryList.get(i)),
                        "TaskListRowId = ?", new String[]{String.valueOf(item.id)});
                database.close();
            }
        }

        /*Delete items*/
        if (deletedItems != null && deletedItems.size() > 0) {
            // Deletes each removed row by its id, whether it came from the deleted section or had
            // its title cleared.
            for (int i = 0; i < deletedItems.size(); i++) {
                final int id = deletedItems.get(deletedItems.keyAt(i)).id;
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.delete("TaskListTable", "TaskListRowId = ?", new String[]{String.valueOf(id)});
                database.close();
            }
        }

        // Reminder work only happens when onTimeChanged saw a future time or -1. It schedules when
        // both the list id and the time are set; otherwise it cancels.
        if (reminderUpdated) {
            // Scheduling needs both a stored list id and a time; with either one missing, any
            // reminder for this id is cancelled.
            if (taskListId != -1 && taskList.reminderTime != -1)
                AppUtils.scheduleReminder(context, taskListId, taskList.reminderTime);
            else
                AppUtils.cancelReminder(context, taskListId);
        }
    }
}
