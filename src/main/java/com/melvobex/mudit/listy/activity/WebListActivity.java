/*
 * An Android screen for viewing and editing one record that holds a list of title/URL rows, backed
 * by ListyDatabaseHelper. onCreate reads the record id, wires the views and applies the default
 * colour. onResume runs bindItem, loadItems and renderItems in that order. Rows live in two
 * SparseArrays, activeItems and deletedItems, which share one key space fed by nextKey, so a row
 * moved between them keeps its key. Edits made through sheets, dialogs and popup menus stay in
 * memory until saveItems writes them on pause or back. The skipSave flag stops that write after a
 * delete, a discard or a back press that has already saved.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.dialogs.ColorPickerDialog;
import app.dialogs.ConfirmDialog;
import app.data.model.Subitem;
import app.ui.sheet.ReminderSheet;
import app.ui.sheet.WebItemSheet;
import app.listy.callback.RangeCallback;
import app.listy.callback.TimestampCallback;
import app.listy.callback.ListItemMarker;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.data.model.Record;
import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WebListActivity extends AppCompatActivity implements View.OnClickListener, RangeCallback, TimestampCallback, ListItemMarker {

    public Context context;
    public ListyDatabaseHelper database;
    public ImageView pinImage, lockImage, reminderImage, colorImage;
    public TextView counterText, reminderText;

    /**
     * colorIndex indexes bgColors. An itemId of -1 means the record is not in the database yet.
     * nextKey is the next unused SparseArray key; it grows for each loaded row and each new-row
     * sheet.
     */
    public int colorIndex, itemId, nextKey;
    public String title;
    /**
     * reminderSet tells saveItems to schedule or cancel the reminder. skipSave suppresses the save
     * in onPause.
     */
    public boolean reminderSet, skipSave;
    public int[] bgColors;

    /**
     * originalItems is the as-loaded baseline that saveItems compares against to decide whether
     * the record was modified.
     */
    public ArrayList<Subitem> items, originalItems;
    /**
     * A row is in at most one of these maps at a time; deletion and undo move it between them
     * under the same key.
     */
    public SparseArray<Subitem> activeItems, deletedItems;

    public Record item;

    public LinearLayout deletedItemsLayout, listItemsLayout, deletedListLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        View rootLayout;
        String message;

        switch (id) {
            case R.id.menuDelete:
                // A record that was never saved has nothing to delete, so the screen closes with
                // saving suppressed. A saved record asks for confirmation, which comes back
                // through onRangeChanged.
                if (itemId == -1) {
                    skipSave = true;
                    finish();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showConfirm(context);
                    confirmDialog.actionTracker = this;
                }
                break;

            case R.id.menuCopy:
                // Collects the non-blank rows in key order, the same filter saveItems uses.
                ArrayList<Subitem> subItems = new ArrayList<>();
                for (int i = 0; i < activeItems.size(); i++) {
                    int key = activeItems.keyAt(i);
                    Subitem itemTemp = activeItems.get(key);

                    if (itemTemp == null || itemTemp.title.trim().equals("")) continue;
                    subItems.add(itemTemp);
                }

                String copyTitle;
                // The title is read inside the condition, so copyTitle is only assigned when at
                // least one row exists. Either an empty row list or an empty title ends in the
                // error snackbar.
                if (subItems.size() <= 0 || (copyTitle = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString()).equals("")) {
                    rootLayout = findViewById(R.id.rootLayout);
                    message = context.getString(R.string.error_copy_empty_note);
                } else {
                    // The copy's colour comes from the record count modulo the palette size; for
                    // example, 13 records and 10 colours give index 3.
                    int itemColor = database.getItemCount() % bgColors.length;
                    Record itemTemp = new Record(-1, 1006, copyTitle + " Copy", AppUtils.getCurrentDate(),
                            false, itemColor, false, -1, 0, String.valueOf(System.currentTimeMillis()));

                    // The copy is inserted first so its new id can be set as parentId on each row.
                    // These are the same Subitem objects held in activeItems, and saveItems resets
                    // their parentId to itemId before writing.
                    int parentId = database.insertItem(itemTemp);
                    for (int i = 0; i < subItems.size(); i++) {
                        Subitem listItemTemp = subItems.get(i);
                        listItemTemp.parentId = parentId;
                        database.insertWebListItem(listItemTemp);
                    }

                    rootLayout = findViewById(R.id.rootLayout);
                    message = context.getString(R.string.note_copy);
                }

                AppUtils.showSnackbar(rootLayout, message);
                break;

            case R.id.menuShare:
                String txtTitle = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
                String txtItems = "";

                // Builds one "title - url" line per non-blank row; blank rows are skipped so they
                // are not shared.
                for (int i = 0; i < activeItems.size(); i++) {
                    int key = activeItems.keyAt(i);
                    Subitem itemTemp = activeItems.get(key);

                    if (itemTemp == null || itemTemp.title.trim().equals(""))
                        continue;

                    txtItems = txtItems + itemTemp.title + " - " + itemTemp.subtitle + "\n";
                }

                if (txtItems.equals("")) {
                    rootLayout = findViewById(R.id.rootLayout);
                    message = context.getString(R.string.error_share_empty_note);

                    AppUtils.showSnackbar(rootLayout, message);
                } else {
                    // The title and its blank line are added only when the title field is not
                    // empty.
                    String shareText = (!txtTitle.equals("") ? txtTitle + "\n\n" : "")
                            + txtItems + "\n\n"
                            + context.getString(R.string.share_listy_app) + "\n\n" + "http://share.example/download";

                    AppUtils.shareText(context, context.getString(R.string.share_subject), shareText);
                }
                break;

            case android.R.id.home:
                // Routes the toolbar back arrow through onBackPressed so the record is saved
                // before leaving.
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_list);

        context = this;
        // The default of -1 selects the new-record path in bindItem and saveItems.
        itemId = getIntent().getIntExtra("ItemId", -1);
        // Recreated, as on rotation, the screen goes on with the record its pause save inserted.
        if (savedInstanceState != null)
            itemId = savedInstanceState.getInt("ItemId", itemId);
        database = new ListyDatabaseHelper(context);

        nextKey = 0;
        reminderSet = false;
        skipSave = false;
        bgColors = context.getResources().getIntArray(R.array.bg_color_arr);
        // A new record's default colour is the record count modulo the palette size; bindItem
        // replaces it with the stored colour for an existing record.
        colorIndex = database.getItemCount() % bgColors.length;

        counterText = findViewById(R.id.txtVwCounter);
        deletedItemsLayout = findViewById(R.id.deletedItemsLayout);
        listItemsLayout = findViewById(R.id.layoutListItems);
        deletedListLayout = findViewById(R.id.layoutListDeletedItems);

        View bottomView = findViewById(R.id.bottomLayout);
        reminderImage = bottomView.findViewById(R.id.imgVwReminder);
        lockImage = bottomView.findViewById(R.id.imgVwLock);
        pinImage = bottomView.findViewById(R.id.imgVwPin);
        colorImage = bottomView.findViewById(R.id.imgVwColor);
        reminderText = findViewById(R.id.txtVwReminder);

        // The same colour is applied to the swatch, the outlined body and the header with rounded
        // top corners. onRangeChanged and bindItem repeat these three calls.
        int bgColor = bgColors[colorIndex];
        AppUtils.setRoundedBackground(
                context, colorImage, bgColor, ContextCompat.getColor(context, R.color.hint_color),
                1, 16.0F);
        AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout),
                Color.TRANSPARENT, bgColor,
                1, 8.0F);
        AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1, new int[]{8, 8, 0, 0});

        findViewById(R.id.reminderLayout).setOnClickListener(this);
        findViewById(R.id.lockLayout).setOnClickListener(this);
        findViewById(R.id.pinLayout).setOnClickListener(this);
        findViewById(R.id.colorLayout).setOnClickListener(this);
        findViewById(R.id.addItemLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        BottomSheetDialogFragment sheet = null;
        switch (view.getId()) {
            case R.id.addItemLayout:
                // Each new-row sheet takes a fresh key and a blank Subitem with id -1. The id of
                // -1 is what makes saveItems insert the row rather than update it.
                sheet = new WebItemSheet(nextKey++, new Subitem(-1, itemId, "", ""), this);
                break;
            case R.id.reminderLayout:
                ReminderSheet reminderSheet = new ReminderSheet();
                sheet = reminderSheet;
                reminderSheet.callback = this;

                Bundle timeBundle = new Bundle();
                // The sheet receives the current reminder time, so item must already have been set
                // by bindItem during onResume.
                timeBundle.putLong("ReminderTime", item.reminderTime);
                sheet.setArguments(timeBundle);
                break;

            case R.id.lockLayout:
                // Locking needs a PIN. Without one, the PIN setup screen opens and the lock state
                // stays as it was.
                if (AppPrefs.getInstance(context).getPin() == null) {
                    AppUtils.showToast(context, new Toast(context), context.getString(R.string.text_generate_pin));

                    startActivity(new Intent(this, GeneratePinActivity.class));
                    return;
                }

                // Lock and pin only change the in-memory record; saveItems persists them through
                // insertItem or updateItem.
                boolean locked = !item.locked;
                item.locked = locked;

                lockImage.setImageResource(locked ? R.mipmap.ic_lock_hl : R.mipmap.ic_lock);
                AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(locked ? R.string.text_record_locked : R.string.text_record_unlocked));
                return;

            case R.id.pinLayout:
                boolean pinned = !item.pinned;
                item.pinned = pinned;

                pinImage.setImageResource(pinned ? R.mipmap.ic_pin_hl : R.mipmap.ic_pin);
                AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(pinned ? R.string.text_record_pinned : R.string.text_record_unpinned));
                return;

            case R.id.colorLayout:
                ColorPickerDialog dialog = new ColorPickerDialog();
                dialog.actionTracker = this;
                dialog.showColorPicker(context);
                return;

            default:
                return;
        }

        // Only the new-row and reminder cases reach this line, because every other case returns.
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    @Override
    public void onRangeChanged(int tracker, int value) {
        // With tracker 101, value indexes bgColors. With tracker 103, value 1 confirms deletion.
        if (tracker == 101) {
            // value must lie within bgColors, since it is used directly as an index.
            int bgColor = bgColors[value];
            colorIndex = value;

            AppUtils.setRoundedBackground(
                    context, colorImage,
                    bgColor, ContextCompat.getColor(context, R.color.hint_color),
                    1, 16.0F);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout),
                    Color.TRANSPARENT, bgColor, 1, 8.0F);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1, new int[]{8, 8, 0, 0});
        } else if (tracker == 103) {
            if (value == 1) {
                // Removes the record and its URL rows, and cancels any pending reminder for it.
                database.deleteItem(itemId);
                database.deleteWebListItem(itemId);

                if (item.reminderTime != -1) AppUtils.cancelReminder(context, itemId);

                // Without skipSave, the onPause that follows finish would write the deleted record
                // back.
                skipSave = true;
                finish();
            }
        }
    }

    @Override
    public void onTimeChanged(long time) {
        item.reminderTime = time;

        // reminderSet is raised only for a time in the future, or -1 to cancel a removed reminder.
        // A past time still shows the reminder label, but the label text is not updated.
        if (time == -1)
            reminderSet = true;
        if (time != -1 && time > System.currentTimeMillis()) {
            reminderSet = true;
            reminderText.setText(AppUtils.formatReminderTime(context, item.reminderTime));
        }

        // The label shows for any time other than -1, including a past one.
        reminderText.setVisibility(item.reminderTime != -1 ? View.VISIBLE : View.GONE);
        reminderImage.setImageResource(time != -1 ? R.mipmap.ic_reminder_hl : R.mipmap.ic_reminder);
    }

    public final void loadItems() {
        // The rows are read a second time to fill originalItems, the unchanged baseline.
        items = database.getWebListItems(itemId);
        originalItems = database.getWebListItems(itemId);

        // Only items is checked; when it is null, both lists become empty.
        if (items == null) {
            items = new ArrayList<>();
            originalItems = new ArrayList<>();
        }

        // Both maps are rebuilt on every resume, so any pending deletions that were not saved are
        // dropped.
        activeItems = new SparseArray<>();
        deletedItems = new SparseArray<>();

        for (int i = 0; i < items.size(); i++) {
            Subitem itemTemp = items.get(i);

            // Keys continue from the current nextKey. For example, with nextKey at 0 and three
            // rows, the keys are 0, 1 and 2, and nextKey ends at 3.
            activeItems.put(nextKey, itemTemp);
            nextKey++;
        }
    }

    public final void bindItem() {
        TextView modifiedText = findViewById(R.id.txtVwModifiedOn);

        if (itemId == -1) {
            // A new record exists only in memory until saveItems inserts it. The empty title is
            // the baseline used for change detection.
            item = new Record(-1, 1006,
                    (title = ""), AppUtils.getCurrentDate(), false, colorIndex, false,
                    -1, 0, String.valueOf(System.currentTimeMillis()));

            ((TextView) findViewById(R.id.txtVwCreatedOn))
                    .setText(context.getString(R.string.created_on2).concat(" " + AppUtils.getCurrentDate()));

            modifiedText.setVisibility(View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(View.VISIBLE);
        } else {
            // The stored name is kept in title so saveItems can tell whether the title field was
            // edited.
            item = database.getItem(itemId);
            title = item.name;

            ((EditText) findViewById(R.id.edtTxtTitle)).setText(item.name);
            ((TextView) findViewById(R.id.txtVwCreatedOn))
                    .setText(context.getString(R.string.created_on2).concat(" " + item.date));

            // A modifiedTime of "0" means the record was never modified, so the modified line is
            // hidden.
            boolean isModified = !item.modifiedTime.equals("0");
            modifiedText.setText(context.getString(R.string.modified_on).concat(" " + AppUtils.formatDate(item.modifiedTime)));
            modifiedText.setVisibility(isModified ? View.VISIBLE : View.GONE);

            findViewById(R.id.imgVwMargin2).setVisibility(isModified ? View.VISIBLE : View.GONE);
            findViewById(R.id.imgVwMargin1).setVisibility(isModified ? View.GONE : View.VISIBLE);

            colorIndex = item.color;
            // The colour index must be a valid index into bgColors.
            int bgColor = bgColors[item.color];

            if (item.locked) lockImage.setImageResource(R.mipmap.ic_lock_hl);
            if (item.pinned) pinImage.setImageResource(R.mipmap.ic_pin_hl);

            reminderText.setVisibility(item.reminderTime != -1 ? View.VISIBLE : View.GONE);

            if (item.reminderTime != -1) {
                reminderImage.setImageResource(R.mipmap.ic_reminder_hl);

                reminderText.setText(AppUtils.formatReminderTime(context, item.reminderTime));
            }

            AppUtils.setRoundedBackground(
                    context, colorImage, bgColor, ContextCompat.getColor(context, R.color.hint_color),
                    1, 16.0F);
            AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout),
                    Color.TRANSPARENT, bgColor,
                    1, 8.0F);
            AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), bgColor, bgColor, 1, new int[]{8, 8, 0, 0});
        }
    }

    public final void renderItems() {
        // Both sections are rebuilt from scratch, so every move between the maps simply calls this
        // method again.
        listItemsLayout.removeAllViews();
        deletedListLayout.removeAllViews();

        if (activeItems != null && activeItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < activeItems.size(); i++) {

                // The key and the Subitem are captured as finals so each row's listeners act on
                // that row.
                final int key = activeItems.keyAt(i);
                View view = inflater.inflate(R.layout.row_web_list_item, listItemsLayout, false);

                final Subitem itemTemp = activeItems.get(key);

                TextView txtVwItem = view.findViewById(R.id.txtVwItem);

                // A row not yet in the database (id -1) takes focus.
                if (itemTemp.id == -1) txtVwItem.requestFocus();

                txtVwItem.setText(itemTemp.title);

                TextView txtVwUrl = view.findViewById(R.id.txtVwUrl);
                txtVwUrl.setText(itemTemp.subtitle);
                txtVwUrl.setPaintFlags(txtVwUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                view.findViewById(R.id.urlLayout).setOnClickListener(view1 -> {
                    onUrlClicked(itemTemp, view1);
                });

                view.findViewById(R.id.menuLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup gets the row's key so delete and edit address the same
                        // SparseArray slot.
                        showItemMenu(view, key, itemTemp);
                    }
                });

                listItemsLayout.addView(view);
            }
        }

        if (deletedItems != null && deletedItems.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < deletedItems.size(); i++) {

                final int key = deletedItems.keyAt(i);
                View view = inflater.inflate(R.layout.row_web_list_item, listItemsLayout, false);

                final Subitem itemTemp = deletedItems.get(key);

                int redColor = ContextCompat.getColor(context, R.color.red_text_color);

                TextView txtVwItem = view.findViewById(R.id.txtVwItem);

                if (itemTemp.id == -1) txtVwItem.requestFocus();

                txtVwItem.setText(itemTemp.title);
                txtVwItem.setTextColor(redColor);

                TextView txtVwUrl = view.findViewById(R.id.txtVwUrl);
                txtVwUrl.setText(itemTemp.subtitle);
                txtVwUrl.setPaintFlags(txtVwUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtVwUrl.setTextColor(redColor);

                ((ImageView) view.findViewById(R.id.imgVwMenu)).setImageResource(R.mipmap.ic_undo);

                // Undo puts the row back under its original key, so it returns to its earlier
                // position in key order.
                view.findViewById(R.id.menuLayout).setOnClickListener(view1 -> {
                    deletedItems.remove(key);
                    activeItems.put(key, itemTemp);

                    renderItems();
                });

                deletedListLayout.addView(view);
            }
        }

        // The deleted section appears only while there are pending deletions.
        deletedItemsLayout.setVisibility(deletedItems != null && deletedItems.size() > 0 ? View.VISIBLE : View.GONE);

        // The counter counts every active row, including blank ones that saveItems will skip.
        String txtCounter = activeItems.size() + " Items";
        counterText.setText(txtCounter);
    }

    public final void saveItems() {
        ArrayList<Subitem> items = new ArrayList<>();

        // Walks keys 0 through nextKey-1 so rows are saved in key order. Keys that are deleted or
        // missing return null and are skipped, and so are rows with blank titles.
        for (int i = 0; i < nextKey; i++) {
            Subitem itemTemp = activeItems.get(i, null);

            if (itemTemp == null || itemTemp.title.trim().equals("")) continue;
            items.add(itemTemp);
        }

        String title;
        // A new record with an empty title and no rows is never written. The early return keeps an
        // empty record out of the database.
        if ((title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString()).equals("") && items.size() == 0 && itemId == -1) {
            // The message and finish happen only if pin, lock or a reminder was set. Otherwise the
            // method returns silently, and nothing is written in either case.
            if (item.pinned || item.locked || item.reminderTime > 0) {
                AppUtils.showToast(context, new Toast(context), "Empty web list discarded!");
                finish();
            }

            return;
        }

        // An empty title field is saved as the default name "Web URLs List".
        item.name = title.equals("") ? "Web URLs List" : title;
        item.color = colorIndex;

        // the record only counts as modified when its title or any item differs from what was loaded
        boolean itemChanged = true;
        // Rows are compared by position. For example, with the same title and three rows on both
        // sides, one edited URL makes changedCount 1, so the record counts as modified. A
        // different row count or title counts as modified with no loop.
        if (this.title.equals(title) && originalItems.size() == items.size()) {
            int changedCount = 0;
            for (int i = 0; i < originalItems.size(); i++) {
                Subitem originalItem = originalItems.get(i);
                Subitem savedItem = items.get(i);

                if (!originalItem.title.equals(savedItem.title) ||
                        !originalItem.subtitle.equals(savedItem.subtitle)) {
                    changedCount++;
                }
            }

            if (changedCount == 0) itemChanged = false;
        }

        // modifiedTime holds the time in milliseconds; bindItem treats "0" as never
        // modified.
        if (itemChanged) item.modifiedTime = String.valueOf(System.currentTimeMillis());

        // The insert assigns itemId, so later pause saves update this record instead of inserting
        // again, and onSaveInstanceState carries the new id.
        if (itemId == -1) itemId = database.insertItem(item);
        else database.updateItem(item, itemId);

        for (int i = 0; i < items.size(); i++) {
            items.get(i).parentId = itemId;

            // Rows with id -1 are inserted; the others are updated in place by their row id.
            if (items.get(i).id == -1) database.insertWebListItem(items.get(i));
            else {
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                writableDatabase.update("WebListTable", database.webListToValues(items.get(i)),
                        "WebListRowId = ?", new String[]{String.valueOf(items.get(i).id)});
                writableDatabase.close();
            }
        }

        if (deletedItems != null && deletedItems.size() > 0)
            for (int i = 0; i < deletedItems.size(); i++) {
                // Each row pending deletion is removed by its own row id.
                int rowId = deletedItems.get(deletedItems.keyAt(i)).id;
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                writableDatabase.delete("WebListTable", "WebListRowId = ?", new String[]{String.valueOf(rowId)});
                writableDatabase.close();
            }

        // Reminders are touched only when onTimeChanged accepted a future time, or -1, during this
        // session.
        if (reminderSet) {
            // Schedules the reminder when a time is set; a time of -1 cancels it instead.
            if (itemId != -1 && item.reminderTime != -1) AppUtils.scheduleReminder(context, itemId, item.reminderTime);
            else AppUtils.cancelReminder(context, itemId);
        }
    }

    public final void showItemMenu(View view, int key, Subitem item) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_web_item, popup.getMenu());

        // The listener keeps this row's key and Subitem for the edit, delete and share actions.
        popup.setOnMenuItemClickListener(new WebListActivity.ItemMenuListener(key, item));

        // force the popup menu to show its item icons
        try {
            // Reflection looks up the popup's private mPopup helper and calls
            // setForceShowIcon(true) on it. Any failure is caught, and the menu then shows without
            // icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);

                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        popup.show();
    }

    /**
     * Handles the actions on one row, identified by its SparseArray key and its Subitem.
     */
    public class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {

        public int itemKey;
        public Subitem item;

        public ItemMenuListener(int itemKey, Subitem item) {
            this.itemKey = itemKey;
            this.item = item;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menuEdit:
                    // The edit sheet gets the row's existing key and Subitem instead of a new key.
                    WebItemSheet sheet = new WebItemSheet(itemKey, item, WebListActivity.this);
                    sheet.show(getSupportFragmentManager(), sheet.getTag());
                    return true;

                case R.id.menuDelete:
                    // Deletion only moves the row to deletedItems; the database is touched when
                    // saveItems runs, and undo can still restore it.
                    activeItems.delete(itemKey);
                    deletedItems.put(itemKey, item);

                    renderItems();
                    return true;

                case R.id.menuShare:
                    // Shares this one row as its title followed by its URL.
                    String shareText = item.title + "\n" + item.subtitle;
                    shareText = shareText + "\n\n" + context.getString(R.string.share_listy_app) + "\n\n" + "http://share.example/download";

                    AppUtils.shareText(context, context.getString(R.string.share_subject), shareText);

                    return true;
            }

            return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps itemId so a recreated screen does not insert the record a second time.
        outState.putInt("ItemId", itemId);
    }

    @Override
    public void onPause() {
        // The record is saved on every pause unless a delete, discard or back press has already
        // handled it.
        if (!skipSave) saveItems();

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // skipSave is raised first, so the onPause that follows the back dispatch does not save a
        // second time.
        skipSave = true;
        saveItems();

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onResume() {
        try {
            // bindItem sets item and title, which the click handlers and saveItems use. loadItems
            // must run before renderItems, which reads the maps it builds. An exception is printed
            // and ignored, which can leave the screen partly bound.
            bindItem();
            loadItems();
            renderItems();

            ((EditText) findViewById(R.id.edtTxtTitle)).requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onResume();
    }

    public void onUrlClicked(Subitem itemTemp, View view) {
        openUrl(itemTemp.subtitle);
    }

    public final void openUrl(String url) {
        try {
            if (!url.startsWith("http")) url = "https://".concat(url);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception ex) {
            // Any failure to parse the URL or start the viewer ends in this toast instead of a
            // crash.
            Toast.makeText(context, "Invalid URL!", Toast.LENGTH_SHORT).show();
        }
    }
}
