/*
 * Edits one note stored as two rows through ListyDatabaseHelper: a record with name, colour, pin
 * and lock flags, reminder and modified time, and a notes row holding title and description. A
 * noteId of -1 marks a note not yet stored. The first save inserts the record and uses the
 * returned id for the notes row and any reminder. onResume loads and onPause saves unless
 * finishing is set. The reminder sheet and the colour and confirm dialogs receive this activity;
 * onRangeChanged handles request 101 as a colour choice and 103 as delete confirmation.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.data.model.Link;
import app.data.model.Record;
import app.dialogs.ColorPickerDialog;
import app.dialogs.ConfirmDialog;
import app.listy.callback.RangeCallback;
import app.listy.callback.TimestampCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.ui.sheet.ReminderSheet;
import app.util.AppUtils;

public class NotesActivity extends AppCompatActivity implements View.OnClickListener,
  RangeCallback, TimestampCallback {

  public ImageView reminderIcon;
  public ImageView lockIcon;
  public ImageView pinIcon;
  public ImageView colorIcon;
  public TextView reminderText;

  /**
   * -1 until saveNote inserts the record, after which it holds the inserted id.
   */
  public int noteId;
  public int[] colors;
  /**
   * Set only by onTimeChanged; saveNote schedules or cancels an alarm only when this is true.
   */
  public boolean reminderChanged;
  /**
   * When true, onPause skips saving; back, delete and the empty-note discard set it so the note is
   * not saved again or re-saved after deletion.
   */
  public boolean finishing;
  /**
   * Index into colors, the value stored as the record colour; it starts from the item count, so 7
   * stored items with 5 colours give index 2.
   */
  public int colorIndex;
  public Record note;
  public Link noteContent;
  public Context context;
  public ListyDatabaseHelper database;
  /**
   * Text as loaded, compared in saveNote to decide whether the modified time is refreshed.
   */
  public String originalTitle;
  public String originalDescription;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notes);
    context = this;
    noteId = getIntent().getIntExtra("ItemId", -1);
    // Recreated, as on rotation, the screen goes on with the record its pause save inserted.
    if (savedInstanceState != null)
      noteId = savedInstanceState.getInt("ItemId", noteId);
    // A new helper per screen; saveNote also opens and closes its writable database directly.
    database = new ListyDatabaseHelper(context);
    reminderChanged = false;
    finishing = false;
    colors = context.getResources().getIntArray(R.array.bg_color_arr);
    colorIndex = database.getItemCount() % colors.length;

    View bottomLayoutWrapper = findViewById(R.id.bottomLayout);
    reminderIcon = bottomLayoutWrapper.findViewById(R.id.imgVwReminder);
    lockIcon = bottomLayoutWrapper.findViewById(R.id.imgVwLock);
    pinIcon = bottomLayoutWrapper.findViewById(R.id.imgVwPin);
    colorIcon = bottomLayoutWrapper.findViewById(R.id.imgVwColor);
    reminderText = findViewById(R.id.txtVwReminder);

    // The rotating default colour is painted now; loadNote repaints with the stored colour for an
    // existing note.
    int color = colors[colorIndex];
    int hintColor = ContextCompat.getColor(context, R.color.hint_color);
    AppUtils.setRoundedBackground(context, colorIcon, color, hintColor, 1, 16.0f);
    AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, color, 1, 8.0f);
    AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), color, color, 1,
      new int[]{8, 8, 0, 0});
    AppUtils.setRoundedBackground(context, findViewById(R.id.edtTxtDesc), Color.TRANSPARENT, hintColor, 1, 8.0f);

    findViewById(R.id.reminderLayout).setOnClickListener(this);
    findViewById(R.id.lockLayout).setOnClickListener(this);
    findViewById(R.id.pinLayout).setOnClickListener(this);
    findViewById(R.id.colorLayout).setOnClickListener(this);
  }

  /**
   * Rebuilds note and noteContent on every call from onResume, so returning to the screen reloads
   * the saved rows and replaces in-memory state. A new note gets blank text and today's date.
   */
  public final void loadNote() {
    TextView modifiedOn = findViewById(R.id.txtVwModifiedOn);
    if (noteId == -1) {
      originalTitle = originalDescription = "";
      note = new Record(-1, 1005, "", AppUtils.getCurrentDate(), false,
        colorIndex, false, -1, 0, String.valueOf(System.currentTimeMillis()));
      noteContent = new Link(-1, "", "");
      ((TextView) findViewById(R.id.txtVwCreatedOn))
        .setText(context.getString(R.string.created_on2)
          .concat(" " + AppUtils.getCurrentDate()));
      modifiedOn.setVisibility(View.GONE);
      findViewById(R.id.imgVwMargin1).setVisibility(View.VISIBLE);

    } else {
      // The record and the notes row are fetched by the same id, and the loaded text becomes the
      // baseline for change detection.
      note = database.getItem(noteId);
      originalTitle = note.name;
      noteContent = database.getNote(noteId);
      originalDescription = noteContent.description;
      ((EditText) findViewById(R.id.edtTxtTitle)).setText(note.name);
      ((EditText) findViewById(R.id.edtTxtDesc)).setText(noteContent.description);
      ((TextView) findViewById(R.id.txtVwCreatedOn))
        .setText(context.getString(R.string.created_on2)
          .concat(" " + note.date));

      // A modifiedTime of "0" hides the modified line and shows the first margin instead.
      boolean isModified = !note.modifiedTime.equals("0");
      modifiedOn.setText(context.getString(R.string.modified_on)
        .concat(" " + AppUtils.formatDate(note.modifiedTime)));
      modifiedOn.setVisibility(isModified ? View.VISIBLE : View.GONE);
      findViewById(R.id.imgVwMargin2).setVisibility(isModified ? View.VISIBLE : View.GONE);
      findViewById(R.id.imgVwMargin1).setVisibility(isModified ? View.GONE : View.VISIBLE);

      int storedColorIndex = note.color;
      // The stored colour is used as the colour index, so it must stay below colors.length.
      colorIndex = storedColorIndex;
      int color = colors[storedColorIndex];

      if (note.locked)
        lockIcon.setImageResource(R.mipmap.ic_lock_hl);

      if (note.pinned)
        pinIcon.setImageResource(R.mipmap.ic_pin_hl);

      // A reminder time of -1 means no reminder, so the text stays hidden and the icon keeps its
      // default.
      reminderText.setVisibility(note.reminderTime == -1 ? View.GONE : View.VISIBLE);
      if (note.reminderTime != -1) {
        reminderIcon.setImageResource(R.mipmap.ic_reminder_hl);
        reminderText.setText(AppUtils.formatReminderTime(context, note.reminderTime));
      }

      int hintColor = ContextCompat.getColor(context, R.color.hint_color);
      AppUtils.setRoundedBackground(context, colorIcon, color, hintColor, 1, 16.0f);
      AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, color, 1, 8.0f);
      AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), color, color, 1,
        new int[]{8, 8, 0, 0});
    }
  }

  @Override
  public void onResume() {
    // Load failures are printed and swallowed so that resume still completes and super.onResume
    // runs.
    try {
      loadNote();
      ((EditText) findViewById(R.id.edtTxtTitle)).requestFocus();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the id assigned by an earlier pause-time insert, so a recreated screen updates that
    // record instead of inserting another.
    outState.putInt("ItemId", noteId);
  }

  @Override
  public void onPause() {
    // Every pause saves, including leaving the app or opening GeneratePinActivity from the lock
    // control.
    if (!finishing)
      saveNote();
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    String title;
    String description;
    switch (menuItem.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;

      case R.id.menuCopy:
        description = ((EditText) findViewById(R.id.edtTxtDesc)).getText().toString();
        // Both fields must be non-empty; title is assigned inside the condition, only after
        // description passes. The copy takes the on-screen text, gets a " Copy" suffix and a fresh
        // rotating colour, and its notes row uses the id returned by insertItem.
        if (!description.equals("")
          && !(title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString())
          .equals("")) {

          // With 9 stored items and 4 colours, the copy gets index 1.
          int copyColorIndex = database.getItemCount() % colors.length;
          Record newNote = new Record(-1,
            1005, title + " Copy", AppUtils.getCurrentDate(), false, copyColorIndex,
            false, -1, 0, String.valueOf(System.currentTimeMillis()));
          int itemId = database.insertItem(newNote);

          Link newNoteContent = new Link(itemId, title, description);
          database.insertNote(newNoteContent);
          AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(R.string.note_copy));

        } else
          AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(R.string.error_copy_empty_note));
        return true;

      case R.id.menuShare:
        title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
        description = ((EditText) findViewById(R.id.edtTxtDesc)).getText().toString();

        // Sharing needs a description; an empty title is left out, and a present one is followed
        // by a blank line.
        if (description.equals("")) {
          AppUtils.showSnackbar(findViewById(R.id.rootLayout), context.getString(R.string.error_share_empty_note));

        } else {
          StringBuilder sb = new StringBuilder()
            .append(title.equals("") ? "" : title + "\n\n").append(description).append("\n\n");
          sb.append(context.getString(R.string.share_listy_app)).append("\n\n");
          sb.append("http://app.example/download");
          AppUtils.shareText(context, context.getString(R.string.share_subject), sb.toString());
        }
        return true;

      case R.id.menuDelete:
        // An unsaved note has no rows, so delete just finishes, with finishing set so onPause does
        // not insert it.
        if (noteId == -1) {
          finishing = true;
          finish();
        } else {
          ConfirmDialog confirmDialog = new ConfirmDialog();
          confirmDialog.showConfirm(context);
          confirmDialog.actionTracker = this;
        }
        return true;

      default:
        return super.onOptionsItemSelected(menuItem);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_items, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.reminderLayout:
        ReminderSheet reminderSheet = new ReminderSheet();
        reminderSheet.callback = this;

        Bundle bundle = new Bundle();
        // The sheet receives the current reminder time, -1 when none, and this activity as its
        // callback.
        bundle.putLong("ReminderTime", note.reminderTime);
        reminderSheet.setArguments(bundle);
        reminderSheet.show(getSupportFragmentManager(), reminderSheet.getTag());
        break;

      case R.id.pinLayout:
        // The flag changes only in memory and is written by the next saveNote.
        boolean pinned = !note.pinned;
        note.pinned = pinned;
        pinIcon.setImageResource(pinned ? R.mipmap.ic_pin_hl : R.mipmap.ic_pin);
        AppUtils.showSnackbar(findViewById(R.id.rootLayout),
          context.getString(pinned ? R.string.text_record_pinned : R.string.text_record_unpinned));
        break;

      case R.id.colorLayout:
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.actionTracker = this;
        colorPickerDialog.showColorPicker(context);
        break;

      case R.id.lockLayout:
        // If pin is not generated
        if (AppPrefs.getInstance(context).getPin() == null) {
          AppUtils.showToast(context, new Toast(context), context.getString(R.string.text_generate_pin));
          startActivity(new Intent(this, GeneratePinActivity.class));
          break;
        }

        boolean locked = !note.locked;
        note.locked = locked;
        lockIcon.setImageResource(locked ? R.mipmap.ic_lock_hl :
          R.mipmap.ic_lock);
        AppUtils.showSnackbar(findViewById(R.id.rootLayout),
          context.getString(locked ? R.string.text_record_locked : R.string.text_record_unlocked));
        break;
    }
  }

  /**
   * If both title and description of a new note are empty, nothing is written. When the note is
   * pinned, locked or has a reminder, a toast is also shown and the screen finishes.
   */
  public final void saveNote() {
    // Reads the current screen text and writes both rows, inserting or updating by id.
    String description = ((EditText) findViewById(R.id.edtTxtDesc)).getText().toString();
    String title = ((EditText) findViewById(R.id.edtTxtTitle)).getText().toString();
    if (noteId == -1 && title.equals("") && description.equals("")) {
      if (note.pinned || note.locked || note.reminderTime > 0) {
        AppUtils.showToast(context, new Toast(context), "Empty note discarded!");
        finish();
      }
      return;
    }

    // An empty title is stored as "Notes" in the record name, while the notes row keeps the empty
    // title.
    note.name = title.equals("") ? "Notes" : title;
    note.color = colorIndex;
    // Only a change in title or description refreshes the modified time; colour, pin and lock
    // changes alone do not.
    if (!originalTitle.equals(title) || !originalDescription.equals(description))
      note.modifiedTime = String.valueOf(System.currentTimeMillis());

    // The inserted id replaces -1, so later saves update this record and the notes row and
    // reminder use it.
    if (noteId == -1)
      noteId = database.insertItem(note);
    else
      database.updateItem(note, noteId);

    noteContent.title = title;
    noteContent.description = description;
    int id = noteContent.id;
    // An id of -1 means no notes row exists yet, so it takes noteId and is inserted; otherwise the
    // row whose NotesItemId matches is updated.
    if (id == -1) {
      noteContent.id = noteId;
      database.insertNote(noteContent);
    } else {
      SQLiteDatabase writableDatabase = database.getWritableDatabase();
      writableDatabase.update("NotesTable", database.notesToValues(noteContent), "NotesItemId = ?",
        new String[]{String.valueOf(id)});
      writableDatabase.close();
    }

    // Reminder is only rescheduled or cancelled when it was changed
    if (reminderChanged) {
      // A set time schedules the alarm under noteId; clearing it to -1 cancels it.
      if (noteId != -1 && note.reminderTime != -1)
        AppUtils.scheduleReminder(context, noteId, note.reminderTime);
      else
        AppUtils.cancelReminder(context, noteId);
    }
  }

  @Override
  public void onBackPressed() {
    // Set before saving so the pause that follows back does not save a second time.
    finishing = true;
    saveNote();
    super.onBackPressed();
  }

  @Override
  public void onTimeChanged(long timeInMillis) {
    // -1 clears the reminder; the text is reformatted only for a future time, and visibility and
    // icon follow whether the time is -1.
    note.reminderTime = timeInMillis;
    reminderChanged = true;
    if (timeInMillis != -1 && timeInMillis > System.currentTimeMillis())
      reminderText.setText(AppUtils.formatReminderTime(context, note.reminderTime));
    reminderText.setVisibility(note.reminderTime != -1 ? View.VISIBLE : View.GONE);
    reminderIcon.setImageResource(timeInMillis != -1 ? R.mipmap.ic_reminder_hl : R.mipmap.ic_reminder);
  }

  @Override
  public void onRangeChanged(int requestId, int rangeIndex) {
    // 101 is a colour choice: the index is repainted at once and stored as the record colour on
    // the next save.
    if (requestId == 101) {
      colorIndex = rangeIndex;
      int color = colors[colorIndex];
      int hintColor = ContextCompat.getColor(context, R.color.hint_color);
      AppUtils.setRoundedBackground(context, colorIcon, color, hintColor, 1, 16.0f);
      AppUtils.setRoundedBackground(context, findViewById(R.id.parentLayout), Color.TRANSPARENT, color, 1, 8.0f);
      AppUtils.setCornerBackground(context, findViewById(R.id.headerLayout), color, color, 1,
        new int[]{8, 8, 0, 0});

    } else if (requestId == 103) {
      // For 103, index 1 confirms: both rows are deleted, any alarm is cancelled, and finishing is
      // set so the closing pause does not save the note again.
      if (rangeIndex == 1) {
        database.deleteItem(noteId);
        database.deleteNote(noteId);
        if (note.reminderTime != -1)
          AppUtils.cancelReminder(context, noteId);

        finishing = true;
        finish();
      }
    }
  }
}
