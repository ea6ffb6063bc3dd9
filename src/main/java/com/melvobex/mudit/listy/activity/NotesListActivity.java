/*
 * Edits one descriptive list note: a titled record plus rows of title and description, stored
 * through ListyDatabaseHelper under the note's id. onResume reads the record (bindNote), loads its
 * rows into a key-indexed map (loadItems) and draws the editable and removed rows (renderItems).
 * Edits, removals and undos change the maps and redraw. saveNote, run on pause or back, writes the
 * record, inserts or updates titled rows, deletes removed ones and schedules or cancels the
 * reminder. Color picks and delete confirmation come back through onRangeChanged, reminder times
 * through onTimeChanged, and an itemId of -1 marks a note with no stored record yet.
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

import app.listeners.NotesNoteWatcher;
import app.listeners.NotesTitleWatcher;
import app.dialogs.ColorPickerDialog;
import app.dialogs.ConfirmDialog;
import app.dialogs.DuplicateDialog;
import app.data.model.Detail;
import app.data.model.Record;
import app.ui.sheet.ReminderSheet;
import app.listy.callback.RangeCallback;
import app.listy.callback.TimestampCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

public class NotesListActivity extends AppCompatActivity implements View.OnClickListener, RangeCallback, TimestampCallback {
    /**
     * Live rows keyed by a counter value that is not reused in this screen; SparseArray keeps keys
     * ascending, so iteration and drawing follow the order rows were created.
     */
    public SparseArray<Detail> itemsByKey;
    /**
     * Rows removed in this session, kept under the key they had in itemsByKey so an undo puts a
     * row back at its old place; saveNote deletes their stored rows.
     */
    public SparseArray<Detail> deletedItemsByKey;
    public ArrayList<Detail> items;
    /**
     * Rows as loaded, compared by position with the rows being saved to decide whether the
     * modified time changes.
     */
    public ArrayList<Detail> originalItems;
    /**
     * Next key to hand out; saveNote scans keys from 0 up to this value, so it must stay above
     * every key used in either map.
     */
    public int nextKey;
    /**
     * Index into colorPalette, stored as the note's color by saveNote.
     */
    public int colorIndex;
    public int[] colorPalette;
    public String originalTitle;
    public int itemId;
    public Record note;
    /**
     * Set when the pause save must not run: after back has already saved, or after the note was
     * deleted or discarded.
     */
    public boolean skipSave;
    /**
     * Set only by onTimeChanged; saveNote touches reminder scheduling only when it is true.
     */
    public boolean reminderSet;
    public Context context;
    public TextView counterView;
    public LinearLayout deletedItemsLayout;
    public LinearLayout itemsLayout;
    public LinearLayout deletedItemsListLayout;
    public ImageView reminderIcon;
    public ImageView lockImage;
    public ImageView pinImage;
    public ImageView colorImage;
    public TextView reminderText;
    public ListyDatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);
        context = this;
        itemId = getIntent().getIntExtra("ItemId", -1);
        // Recreated, as on rotation, the screen goes on with the record its pause save inserted.
        if (savedInstanceState != null)
            itemId = savedInstanceState.getInt("ItemId", itemId);
        dbHelper = new ListyDatabaseHelper(context);
        nextKey = 0;
        reminderSet = false;
        skipSave = false;

        colorPalette = context.getResources().getIntArray(R.array.bg_color_arr);
        // A new note's color cycles through the palette by stored item count, e.g. 7 stored items
        // and a palette of 5 colors give index 2; bindNote replaces it for a stored note.
        colorIndex = dbHelper.getItemCount() % colorPalette.length;
        counterView = findViewById(R.id.txtVwCounter);
        deletedItemsLayout = findViewById(R.id.deletedItemsLayout);
        itemsLayout = findViewById(R.id.layoutListItems);
        deletedItemsListLayout = findViewById(R.id.layoutListDeletedItems);

        View bottomLayout = findViewById(R.id.bottomLayout);
        reminderIcon = bottomLayout.findViewById(R.id.imgVwReminder);
        lockImage = bottomLayout.findViewById(R.id.imgVwLock);
        pinImage = bottomLayout.findViewById(R.id.imgVwPin);
        colorImage = bottomLayout.findViewById(R.id.imgVwColor);
        reminderText = findViewById(R.id.txtVwReminder);

        // The same three backgrounds are drawn again in onRangeChanged and bindNote; they tint the
        // color swatch, the page border and the header.
        int color = colorPalette[colorIndex];
        AppUtils.setRoundedBackground(context, colorImage, color, ContextCompat.getColor(context, R.color.hint_color), 1, 16.0F);
        AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, color, 1, 8.0F);
        AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), color, color, 1, new int[]{8, 8, 0, 0});

        // Every bottom bar action and the add-row button are handled in onClick.
        findViewById(R.id.reminderLayout).setOnClickListener(this);
        findViewById(R.id.lockLayout).setOnClickListener(this);
        findViewById(R.id.pinLayout).setOnClickListener(this);
        findViewById(R.id.colorLayout).setOnClickListener(this);
        findViewById(R.id.addItemLayout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs on each resume, so the note and its rows are reread from storage, picking up what
        // the last pause saved. bindNote goes first because it sets note, which onClick and
        // saveNote use. Any failure is printed and the screen is left as it was.
        try {
            bindNote();
            loadItems();
            renderItems();
            ((EditText) findViewById(R.id.edtTxtTitle)).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ItemId", itemId);
    }

    @Override
    public void onPause() {
        // skipSave stops this save after back has already saved, or after the note was deleted.
        if (!skipSave)
            saveNote();

        super.onPause();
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
            case R.id.menuDelete:
                // A note with no record has nothing to delete, so the screen closes without
                // saving; otherwise the confirm dialog reports its answer to onRangeChanged.
                if (itemId == -1) {
                    skipSave = true;
                    finish();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showConfirm(context);
                    confirmDialog.actionTracker = this;
                }
                return true;

            case R.id.menuShare:
                String title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                String content = "";

                // Only rows with a non-blank title are shared, one line each as title, dash and
                // description; e.g. a row "Milk" with "2 l" and a blank row give the single line
                // "Milk - 2 l".
                for (int i = 0; i < itemsByKey.size(); i++) {
                    Detail row = itemsByKey.get(itemsByKey.keyAt(i));

                    if (row != null && !row.title.trim().equals("")) {
                        content = content + row.title + " - " + row.subtitle + "\n";
                    }
                }

                if (content.equals("")) {
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(R.string.error_share_empty_note));
                } else {
                    // The note title heads the text only when it is not empty, followed by the
                    // rows and a fixed trailing share line.
                    StringBuilder builder = new StringBuilder().append(!title.equals("") ? title + "\n\n" : "").append(content).append("\n\n").append(context.getString(R.string.share_listy_app)).append("\n\n").append("http://share.example/app");
                    AppUtils.shareText(context, context.getString(R.string.share_subject), builder.toString());
                }

                return true;

            case R.id.menuCopy:
                ArrayList<Detail> copyItems = new ArrayList<>();

                // Copying needs at least one titled row and a non-empty note title; every other
                // case falls through to the error snackbar.
                for (int i = 0; i < itemsByKey.size(); i++) {
                    Detail row = itemsByKey.get(itemsByKey.keyAt(i));

                    if (row != null && !row.title.trim().equals(""))
                        copyItems.add(row);
                }

                if (copyItems.size() > 0) {
                    String newTitle = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();

                    if (!newTitle.equals("")) {
                        DuplicateDialog dialog = new DuplicateDialog(context, newTitle, findViewById(R.id.rootLayout), null);
                        dialog.type = 1003;
                        dialog.noteItems = copyItems;
                        dialog.show();

                        return true;
                    }
                }

                AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(R.string.error_copy_empty_note));
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addItemLayout:
                addItem();
                break;

            case R.id.colorLayout:
                ColorPickerDialog colorDialog = new ColorPickerDialog();
                colorDialog.actionTracker = this;
                colorDialog.showColorPicker(context);
                break;

            case R.id.pinLayout:
                // Pin and lock only change the in-memory record; the next saveNote writes them.
                note.pinned = !note.pinned;
                pinImage.setImageResource(note.pinned ? R.mipmap.ic_pin_hl : R.mipmap.ic_pin);
                AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(note.pinned ? R.string.text_record_pinned : R.string.text_record_unpinned));
                break;

            case R.id.lockLayout:
                // Locking needs a saved PIN; without one the user is sent to create it and the
                // lock state is left unchanged.
                if (AppPrefs.getInstance(context).getPin() == null) {
                    AppUtils.showToast(context, new Toast(context), context.getString(R.string.text_generate_pin));
                    startActivity(new Intent(this, GeneratePinActivity.class));
                } else {
                    note.locked = !note.locked;
                    lockImage.setImageResource(note.locked ? R.mipmap.ic_lock_hl : R.mipmap.ic_lock);
                    AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(note.locked ? R.string.text_record_locked : R.string.text_record_unlocked));
                }
                break;

            case R.id.reminderLayout:
                ReminderSheet sheet = new ReminderSheet();
                sheet.callback = this;
                Bundle bundle = new Bundle();
                // The sheet opens on the current reminder time and hands its choice back through
                // onTimeChanged.
                bundle.putLong("ReminderTime", note.reminderTime);
                sheet.setArguments(bundle);
                sheet.show(getSupportFragmentManager(), sheet.getTag());
                break;
        }
    }

    public final void saveNote() {
        ArrayList<Detail> finalItems = new ArrayList<>();

        // Finalize items to update
        for (int i = 0; i < nextKey; i++) {
            Detail row = itemsByKey.get(i, null);

            // Only rows with a non-blank title are kept, so untitled new rows are dropped without
            // ever being stored.
            if (row != null && !row.title.trim().equals(""))
                finalItems.add(row);
            // A stored row whose title was cleared is deleted with the removed rows.
            else if (row != null && row.id != -1)
                deletedItemsByKey.put(i, row);
        }

        String newTitle = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();

        // A new note with no title and no titled rows is not stored. If it was pinned, locked or
        // given a reminder, the user is told it was dropped.
        if (itemId == -1 && newTitle.equals("") && finalItems.size() == 0) {
            // When nothing was set either, the method returns without storing anything or closing
            // the screen.
            if (note.pinned || note.locked || note.reminderTime > 0) {
                AppUtils.showToast(context, new Toast(context), "Empty descriptive list discarded!");
                finish();
            }
        } else {
            // An empty title with titled rows still gets a default name, so such a note is stored.
            note.name = newTitle.equals("") ? "Descriptive List" : newTitle;
            note.color = colorIndex;

            // The modified time only changes when the title or an item differs from what was loaded
            boolean changedItems = !originalTitle.equals(newTitle);

            // Rows compare by position on title and description; e.g. loaded "a","b" and saved
            // "a","c" count as a change, as does any change in row count such as one removal.
            if (!changedItems && originalItems.size() == finalItems.size()) {
                for (int i = 0; i < originalItems.size(); i++) {
                    if (!originalItems.get(i).title.equals(finalItems.get(i).title) ||
                            !originalItems.get(i).subtitle.equals(finalItems.get(i).subtitle)) {
                        changedItems = true;
                        break;
                    }
                }
            } else {
                changedItems = true;
            }

            if (changedItems)
                note.modifiedTime = String.valueOf(System.currentTimeMillis());

            // Inserting gives the note its id, which the rows below need as parentId and which
            // makes later pauses update instead of inserting again.
            if (itemId == -1) {
                itemId = dbHelper.insertItem(note);
            } else {
                dbHelper.updateItem(note, itemId);
            }

            for (int i = 0; i < finalItems.size(); i++) {
                finalItems.get(i).parentId = itemId;

                // Rows with id -1 were never stored and are inserted; stored rows are updated in
                // place by their row id, opening and closing a writable database for each row.
                if (finalItems.get(i).id == -1)
                    dbHelper.insertNotesListItem(finalItems.get(i));
                else {
                    int rowId = finalItems.get(i).id;
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.update("NotesListTable", dbHelper.notesListToValues(finalItems.get(i)), "NotesListRowId = ?", new String[]{String.valueOf(rowId)});
                    db.close();
                }
            }

            // Removed rows, including stored rows the loop above moved in after their title was
            // cleared, are deleted by row id.
            if (deletedItemsByKey != null && deletedItemsByKey.size() > 0) {
                for (int i = 0; i < deletedItemsByKey.size(); i++) {
                    int rowId = deletedItemsByKey.get(deletedItemsByKey.keyAt(i)).id;
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete("NotesListTable", "NotesListRowId = ?", new String[]{String.valueOf(rowId)});
                    db.close();
                }
            }

            // Scheduling is touched only after a future time was picked, or the reminder removed,
            // in this session. The reminder is scheduled when the note has a row and a time;
            // otherwise any reminder for itemId is cancelled.
            if (reminderSet) {
                if (itemId != -1 && note.reminderTime != -1) {
                    AppUtils.scheduleReminder(context, itemId, note.reminderTime);
                } else {
                    AppUtils.cancelReminder(context, itemId);
                }
            }
        }
    }

    @Override
    public void onRangeChanged(int callbackCode, int value) {
        // With code 101 the value is the chosen palette index; it only restyles here and is stored
        // by the next saveNote.
        if (callbackCode == 101) {
            colorIndex = value;
            int color = colorPalette[colorIndex];

            AppUtils.setRoundedBackground(context, colorImage, color, ContextCompat.getColor(context, R.color.hint_color), 1, 16.0F);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, color, 1, 8.0F);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), color, color, 1, new int[]{8, 8, 0, 0});
        } else if (callbackCode == 103 && value == 1) {
            dbHelper.deleteItem(itemId);
            dbHelper.deleteNotesListItem(itemId);

            if (note.reminderTime != -1) {
                AppUtils.cancelReminder(context, itemId);
            }

            skipSave = true;
            finish();
        }
    }

    @Override
    public void onTimeChanged(long time) {
        note.reminderTime = time;

        // -1 means the reminder was cleared, which marks it for cancelling. A time in the past is
        // stored, but it neither marks the reminder for scheduling nor refreshes the text.
        if (time == -1)
            reminderSet = true;
        if (time != -1 && time > System.currentTimeMillis()) {
            reminderSet = true;
            reminderText.setText(AppUtils.formatReminderTime(context, note.reminderTime));
        }

        reminderText.setVisibility(note.reminderTime == -1 ? View.GONE : View.VISIBLE);
        // The icon is highlighted for any time other than -1, even a past one whose text was not
        // refreshed.
        reminderIcon.setImageResource(time != -1 ? R.mipmap.ic_reminder_hl : R.mipmap.ic_reminder);
    }

    public final void addItem() {
        // New rows start with id -1 and an empty title, so saveNote inserts them only once a title
        // is typed.
        itemsByKey.put(nextKey++, new Detail(-1, itemId, "", ""));
        renderItems();
    }

    public final void loadItems() {
        // The baseline is read by a separate call so that originalItems is not the same list as
        // the rows being edited.
        items = dbHelper.getNotesListItems(itemId);
        originalItems = dbHelper.getNotesListItems(itemId);

        // With no stored rows, one blank row is shown for typing, and the empty baseline makes any
        // titled row count as a change.
        if (items == null) {
            items = new ArrayList<>();
            originalItems = new ArrayList<>();
            items.add(0, new Detail(-1, itemId, "", ""));
        }

        itemsByKey = new SparseArray<>();
        deletedItemsByKey = new SparseArray<>();

        // nextKey is not reset here, so keys continue from earlier loads; saveNote scans every key
        // below it, so the gaps do no harm.
        for (int i = 0; i < items.size(); i++) {
            Detail item = items.get(i);
            itemsByKey.put(nextKey, item);
            nextKey++;
        }
    }

    public final void renderItems() {
        // Each call rebuilds all row views from the two maps, so every change to the maps is
        // followed by a call here.
        itemsLayout.removeAllViews();
        deletedItemsListLayout.removeAllViews();

        if (itemsByKey != null && itemsByKey.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int hintColor = ContextCompat.getColor(context, R.color.hint_color);

            for (int i = 0; i < itemsByKey.size(); i++) {
                final int key = itemsByKey.keyAt(i);
                View rowView = inflater.inflate(R.layout.row_notes_list_item, itemsLayout, false);
                final Detail item = itemsByKey.get(key);
                EditText edtTxtItem = rowView.findViewById(R.id.edtTxtItem);
                // Unstored rows, such as one just added, take focus.
                if (item.id == -1)
                    edtTxtItem.requestFocus();
                // Text is set before the watcher is attached, so filling the field does not reach
                // the watcher.
                edtTxtItem.setText(item.title);
                edtTxtItem.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edtTxtItem.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                edtTxtItem.addTextChangedListener(new NotesNoteWatcher(this, item, key));

                EditText edtTxtDesc = rowView.findViewById(R.id.edtTxtDesc);
                AppUtils.setRoundedBackground(context, edtTxtDesc, Color.TRANSPARENT, hintColor, 1, 8.0F);
                edtTxtDesc.setText(item.subtitle);
                edtTxtDesc.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edtTxtDesc.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // The keyboard action in a description adds a new row; returning false leaves the
                // default action handling in place.
                edtTxtDesc.setOnEditorActionListener((textView, actionId, event) -> {
                    addItem();
                    return false;
                });
                edtTxtDesc.addTextChangedListener(new NotesTitleWatcher(this, item, key));

                // Removing moves the row under the same key into deletedItemsByKey and redraws.
                rowView.findViewById(R.id.deleteLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Detail deletedItem = itemsByKey.get(key);
                        itemsByKey.remove(key);
                        deletedItemsByKey.put(key, deletedItem);

                        renderItems();
                    }
                });

                itemsLayout.addView(rowView);
            }
        }

        if (deletedItemsByKey != null && deletedItemsByKey.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int colorRedText = ContextCompat.getColor(context, R.color.red_text_color);
            int hintColor = ContextCompat.getColor(context, R.color.hint_color);

            // Removed rows are drawn disabled in red with an undo icon in place of the delete
            // icon.
            for (int i = 0; i < deletedItemsByKey.size(); i++) {
                final int key = deletedItemsByKey.keyAt(i);
                Detail deletedItem = deletedItemsByKey.get(key);
                View rowView = inflater.inflate(R.layout.row_notes_list_item, deletedItemsListLayout, false);
                EditText edtTxtItem = rowView.findViewById(R.id.edtTxtItem);
                edtTxtItem.setText(deletedItem.title);
                edtTxtItem.setEnabled(false);
                edtTxtItem.setTextColor(colorRedText);

                EditText edtTxtDesc = rowView.findViewById(R.id.edtTxtDesc);
                edtTxtDesc.setText(deletedItem.subtitle);
                edtTxtDesc.setEnabled(false);
                edtTxtDesc.setTextColor(colorRedText);
                AppUtils.setRoundedBackground(context, edtTxtDesc, Color.TRANSPARENT, hintColor, 1, 8.0F);

                ImageView imgVwDelete = rowView.findViewById(R.id.imgVwDelete);
                imgVwDelete.setImageResource(R.mipmap.ic_undo);

                rowView.findViewById(R.id.deleteLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Undo puts the row back under its old key, which restores its position in
                        // the list.
                        deletedItemsByKey.remove(key);
                        itemsByKey.put(key, deletedItem);

                        renderItems();
                    }
                });

                deletedItemsListLayout.addView(rowView);
            }
        }

        deletedItemsLayout.setVisibility(deletedItemsByKey != null && deletedItemsByKey.size() > 0 ? View.VISIBLE : View.GONE);
        // The count includes blank rows, which saveNote later drops.
        counterView.setText(String.valueOf(itemsByKey.size()).concat(" Items"));
    }

    @Override
    public void onBackPressed() {
        // skipSave is set first so that the pause following this save does not save again.
        skipSave = true;
        saveNote();
        super.onBackPressed();
    }


    public final void bindNote() {
        TextView modifiedDateTxtVw = findViewById(R.id.txtVwModifiedOn);

        // A new note gets a blank in-memory record with reminder -1 and today's creation date;
        // nothing is stored until saveNote.
        if (itemId == -1) {
            originalTitle = "";
            note = new Record(-1, 1003, "", AppUtils.getCurrentDate(), false, colorIndex, false, -1L, 0, String.valueOf(System.currentTimeMillis()));
            TextView createdDateTxtVw = findViewById(R.id.txtVwCreatedOn);
            createdDateTxtVw.setText(context.getString(R.string.created_on2).concat(" " + AppUtils.getCurrentDate()));

            modifiedDateTxtVw.setVisibility(View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(View.VISIBLE);
        } else {
            note = dbHelper.getItem(itemId);
            originalTitle = note.name;
            ((EditText) findViewById(R.id.edtTxtTitle)).setText(note.name);
            TextView createdDateTxtVw = findViewById(R.id.txtVwCreatedOn);
            createdDateTxtVw.setText(context.getString(R.string.created_on2).concat(" " + note.date));

            // A modified time of "0" hides the modified label and swaps which margin view is
            // shown.
            boolean showModified = !note.modifiedTime.equals("0");
            modifiedDateTxtVw.setText(context.getString(R.string.modified_on).concat(" " + AppUtils.formatDate(note.modifiedTime)));
            modifiedDateTxtVw.setVisibility(showModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin2).setVisibility(showModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(showModified ? View.GONE : View.VISIBLE);

            // The stored color index replaces the count-based default from onCreate and is used
            // directly as a palette index.
            colorIndex = note.color;
            int color = colorPalette[colorIndex];

            if (note.locked)
                lockImage.setImageResource(R.mipmap.ic_lock_hl);

            if (note.pinned)
                pinImage.setImageResource(R.mipmap.ic_pin_hl);

            reminderText.setVisibility(note.reminderTime == -1 ? View.GONE : View.VISIBLE);

            if (note.reminderTime != -1) {
                reminderIcon.setImageResource(R.mipmap.ic_reminder_hl);
                reminderText.setText(AppUtils.formatReminderTime(context, note.reminderTime));
            }

            AppUtils.setRoundedBackground(context, colorImage, color, ContextCompat.getColor(context, R.color.hint_color), 1, 16.0F);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, color, 1, 8.0F);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), color, color, 1, new int[]{8, 8, 0, 0});
        }
    }
}
