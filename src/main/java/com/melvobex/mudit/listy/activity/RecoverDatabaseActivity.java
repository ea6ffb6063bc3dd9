/*
 * Restores Listy data from a zipped backup, either merging it into the current records or
 * replacing them. Tapping one of the two buttons stores the mode in mergeMode and opens
 * FileChooser. The chosen path comes back in onActivityResult, which checks that no archive entry
 * resolves outside the Listy folder on external storage, extracts the archive there and starts
 * RestoreTask. RestoreTask runs restoreDatabase on a background thread, which reads each backup
 * table and inserts its rows into the live database. ItemsTable is copied first so the new ids it
 * receives can rewrite the references held by rows of the later tables.
 */
package com.melvobex.mudit.listy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.fileexplorer.FileChooser;

import app.data.model.CheckItem;
import app.data.model.Detail;
import app.data.model.ListItem;
import app.data.model.Link;
import app.data.model.NamedRef;
import app.data.model.Record;
import app.data.model.Subitem;

import listy.app.core.data.storage.BackupDatabaseHelper;
import app.listy.storage.ListyDatabaseHelper;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecoverDatabaseActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, so the inner classes and the static restoreDatabase reach
     * resources and build database helpers through it.
     */
    public Context context;

    public TextView mergeView, replaceView;
    public int primaryColor;
    public String selectedFileName, selectedPath;
    /**
     * True for merge and false for replace, false by default. It is set on button release, kept
     * across recreation, and read by restoreDatabase only when the task runs.
     */
    public boolean mergeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover);

        this.context = this;
        mergeView = findViewById(R.id.textViewMerge);
        replaceView = findViewById(R.id.textViewReplace);
        primaryColor = context.getResources().getColor(R.color.colorPrimary);

        // Both buttons start outlined: a transparent fill with a 1 dp stroke in the primary color.
        applyButtonStyle(mergeView, Color.TRANSPARENT, primaryColor, 1);
        applyButtonStyle(replaceView, Color.TRANSPARENT, primaryColor, 1);

        mergeView.setOnTouchListener(new ButtonTouchListener());
        replaceView.setOnTouchListener(new ButtonTouchListener());
        // Recreated while the chooser is open, as on rotation, the screen keeps the picked mode.
        if (savedInstanceState != null)
            mergeMode = savedInstanceState.getBoolean("MergeMode");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("MergeMode", mergeMode);
    }

    /**
     * The 0.5 added before the int cast makes the result round to nearest. At density 2.0, 16 dp
     * gives 32.5, which becomes 32; at density 1.5, 1 dp gives 2.0, which becomes 2.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Replaces the view's whole background with a new rounded rectangle with 16 dp corners.
     * strokeWidth is in dp and is converted here.
     */
    public final void applyButtonStyle(View view, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(fillColor);
        shape.setStroke(dpToPx(strokeWidth), strokeColor);
        shape.setCornerRadius(dpToPx(16));
        view.setBackground(shape);
    }

    /**
     * Gives the buttons a pressed look and acts on release. Down fills the button with the primary
     * color and white text. Up restores the outline, sets the mode from the view id and opens the
     * file chooser.
     */
    public class ButtonTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                applyButtonStyle(v, primaryColor, primaryColor, 2);
                ((TextView) v).setTextColor(Color.WHITE);

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Because this listener consumes the touch, no click is produced on its own, so it
                // is fired here for any click listener and for accessibility.
                v.performClick();
                applyButtonStyle(v, Color.TRANSPARENT, primaryColor, 1);
                ((TextView) v).setTextColor(ContextCompat.getColor(context, R.color.text_color));

                // The mode is set before the chooser opens. It must last until the result returns,
                // which is why onSaveInstanceState keeps it.
                switch (v.getId()) {
                    case R.id.textViewMerge: mergeMode = true; break;
                    case R.id.textViewReplace: mergeMode = false; break;
                }
                Intent intent = new Intent(context, FileChooser.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
            // Returning true consumes every event, including moves, so the view's own touch
            // handling never runs.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or any other request leaves the screen and data unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The chooser returns the folder and the file name separately, and they are joined
            // into source below.
            selectedPath = data.getStringExtra("GetPath");
            selectedFileName = data.getStringExtra("GetFileName");

            // create the Listy folder if not already created
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Listy");
            // mkdirs returns false when the folder already exists. That result is ignored, and a
            // real failure shows up during extraction instead.
            folder.mkdirs();
            // step 1 : extract the selected backup into the Listy folder
            String source = selectedPath + File.separator + selectedFileName;
            String destination = Environment.getExternalStorageDirectory() + File.separator + "Listy";
            Log.e("RecoverDBActivity", "Source : " + source + " -- destination : " + destination + " - dbName : " + selectedFileName);

            // Set to -1 when extraction fails; the restore starts only while it stays 0.
            int extractResult = 0;
            try {
                ZipFile zipFile = new ZipFile(source);
                String password = "";
                // Encrypted archives are opened with a fixed password; plain archives need none.
                if (zipFile.isEncrypted()) {
                    password = "BACKUP_PASSWORD";
                    zipFile.setPassword(password);
                }
                // The check runs before extractAll, so an archive with any entry outside
                // destination is rejected before anything is written. Its ZipException takes the
                // same invalid-file branch below.
                ensureEntriesWithin(zipFile, destination);
                zipFile.extractAll(destination);
            } catch (ZipException e) {
                Toast.makeText(context, "Sorry! It is an invalid database file.", Toast.LENGTH_SHORT).show();
                extractResult = -1;
                e.printStackTrace();
            }
            if (extractResult != -1) {
                TextView textView = findViewById(R.id.textViewPath);
                // Shows the user which backup is being restored.
                textView.setText(selectedPath.concat(File.separator + selectedFileName));
                // step 2 : start restore procedure
                new RestoreTask().execute();
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. With destination
     * /sdcard/Listy, the entry "../x" resolves to /sdcard/x and throws, while "a/b.db" resolves to
     * /sdcard/Listy/a/b.db and passes.
     */
    private static void ensureEntriesWithin(ZipFile zipFile, String destination) throws ZipException {
        try {
            String base = new File(destination).getCanonicalPath();
            for (Object header : zipFile.getFileHeaders()) {
                String name = ((FileHeader) header).getFileName();
                String target = new File(destination, name).getCanonicalPath();
                // The separator is appended because a bare prefix test would let
                // /sdcard/ListyOther/a pass for base /sdcard/Listy.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new ZipException("Entry outside destination: " + name);
                }
            }
        } catch (IOException e) {
            // Wrapping the IOException lets the caller's single ZipException catch handle path
            // errors too.
            throw new ZipException(e);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog
     * covers the whole restore.
     */
    public class RestoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is constructed in onActivityResult, on the UI thread, and bound to
         * this activity.
         */
        public ProgressDialog progressDialog = new ProgressDialog(context);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tRestoring Backup...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a worker thread, so the restore itself only touches the databases and never
            // the views.
            restoreDatabase(RecoverDatabaseActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            Toast.makeText(context, "Records from the backup are restored!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each table follows the same pattern. All rows are read from the backup into a list, then the
     * cursor and the backup connection are closed, and then each row is inserted through the live
     * helper. Inserting ItemsTable first fills intendedRecordId before any later table reads from
     * it.
     */
    public static void restoreDatabase(RecoverDatabaseActivity activity) {
        // Opens the database named ListyDB in the same Listy folder that the archive was extracted
        // into.
        BackupDatabaseHelper backupDatabase = new BackupDatabaseHelper(activity.context, Environment.getExternalStorageDirectory() + File.separator + "Listy", "ListyDB");
        ListyDatabaseHelper listyDatabase = new ListyDatabaseHelper(activity.context);

        // flush existing tables if replacing
        if (!activity.mergeMode) {
            // In replace mode, all seven live tables are emptied before any insertion, so only
            // backup rows remain. Merge mode keeps the existing rows and adds the backup rows to
            // them.
            SQLiteDatabase db = listyDatabase.getWritableDatabase();
            db.execSQL("DELETE FROM ItemsTable");
            db.execSQL("DELETE FROM TaskListTable");
            db.execSQL("DELETE FROM CheckListTable");
            db.execSQL("DELETE FROM SimpleListTable");
            db.execSQL("DELETE FROM NotesListTable");
            db.execSQL("DELETE FROM NotesTable");
            db.execSQL("DELETE FROM WebListTable");
        }

        // maps each backed-up item id to the id it received on insertion
        SparseIntArray intendedRecordId = new SparseIntArray();
        // Shared loop counter, reused by each table section below.
        int index;

        // ITEMS_TABLE
        ArrayList<Record> items;
        SQLiteDatabase db = backupDatabase.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM ItemsTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            items = new ArrayList<>();
            // Reading runs from the last row to the first, so items are inserted in reverse of the
            // cursor order.
            cursor.moveToLast();
            for (int i = 0; i < cursor.getCount(); i++) {
                Record record;
                Log.e("DBHelperBackup", "cursor column count : " + cursor.getColumnCount());
                // Backups with fewer than ten columns have no created-at value, so "0" is used
                // instead; a nine-column row takes this path.
                String createdAt = (cursor.getColumnCount() > 9) ? cursor.getString(9) : "0";
                // Column 7 is parsed as a long. Non-numeric text there throws
                // NumberFormatException, which ends the restore on the worker thread.
                record = new Record(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), (cursor.getInt(4) > 0), cursor.getInt(5), (cursor.getInt(6) > 0), Long.parseLong(cursor.getString(7)), cursor.getInt(8), createdAt);
                items.add(record);
                cursor.moveToPrevious();
            }
            cursor.close();
            db.close();
        } else {
            items = null;
        }

        if (items != null) {
            for (index = 0; index < items.size(); index++) {
                Record record = items.get(index);
                // Records the id each backed-up item received on insertion. For example, backup id
                // 5 inserted as 42 stores 5 → 42, which the later tables use.
                int newRecordId = listyDatabase.insertItem(record);
                intendedRecordId.put(record.id, newRecordId);
            }
        }

        // TASK_LIST_TABLE
        ArrayList<ListItem> taskListItems;
        db = backupDatabase.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM TaskListTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            cursor.moveToFirst();
            taskListItems = new ArrayList<>();
            for (index = 0; index < cursor.getCount(); index++) {
                ListItem item = new ListItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), (cursor.getInt(4) > 0), cursor.getInt(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                taskListItems.add(item);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            taskListItems = null;
        }

        if (taskListItems != null) {
            for (index = 0; index < taskListItems.size(); index++) {
                ListItem item = taskListItems.get(index);
                // SparseIntArray.get returns 0 for a key that is absent, so a row whose parent is
                // not among the inserted items gets parentId 0. This also happens when the backup
                // ItemsTable was empty.
                item.parentId = intendedRecordId.get(item.parentId);
                listyDatabase.insertTaskListItem(item);
            }
        }

        // WEB_LIST_TABLE
        ArrayList<Subitem> webListItems;
        db = backupDatabase.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM WebListTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            cursor.moveToFirst();
            webListItems = new ArrayList<>();
            for (index = 0; index < cursor.getCount(); index++) {
                Subitem webElement = new Subitem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3));
                webListItems.add(webElement);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            webListItems = null;
        }

        if (webListItems != null) {
            for (index = 0; index < webListItems.size(); index++) {
                Subitem webElement = webListItems.get(index);
                // The same remapping applies here: the old parent id becomes the inserted item's
                // id, or 0 if it is absent.
                webElement.parentId = intendedRecordId.get(webElement.parentId);
                listyDatabase.insertWebListItem(webElement);
            }
        }

        // CHECK_LIST_TABLE
        ArrayList<CheckItem> checkListItems;
        db = backupDatabase.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM CheckListTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            cursor.moveToFirst();
            checkListItems = new ArrayList<>();
            for (index = 0; index < cursor.getCount(); index++) {
                CheckItem item;
                item = new CheckItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), (cursor.getInt(3) > 0));
                checkListItems.add(item);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            checkListItems = null;
        }

        if (checkListItems != null) {
            for (index = 0; index < checkListItems.size(); index++) {
                CheckItem item = checkListItems.get(index);
                // The same remapping applies here: the old parent id becomes the inserted item's
                // id, or 0 if it is absent.
                item.parentId = intendedRecordId.get(item.parentId);
                listyDatabase.insertCheckListItem(item);
            }
        }

        // NOTES_LIST_TABLE
        ArrayList<Detail> notesListItems;
        db = backupDatabase.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM NotesListTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            cursor.moveToFirst();
            notesListItems = new ArrayList<>();
            for (index = 0; index < cursor.getCount(); index++) {
                Detail detail = new Detail(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3));
                notesListItems.add(detail);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            notesListItems = null;
        }

        if (notesListItems != null) {
            for (index = 0; index < notesListItems.size(); index++) {
                Detail item = notesListItems.get(index);
                // The same remapping applies here: the old parent id becomes the inserted item's
                // id, or 0 if it is absent.
                item.parentId = intendedRecordId.get(item.parentId);
                listyDatabase.insertNotesListItem(item);
            }
        }

        // SIMPLE_LIST
        ArrayList<NamedRef> simpleListItems;
        db = backupDatabase.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM SimpleListTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            cursor.moveToFirst();
            simpleListItems = new ArrayList<>();
            for (index = 0; index < cursor.getCount(); index++) {
                NamedRef item;
                item = new NamedRef(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
                simpleListItems.add(item);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            simpleListItems = null;
        }

        if (simpleListItems != null) {
            for (index = 0; index < simpleListItems.size(); index++) {
                NamedRef namedRef = simpleListItems.get(index);
                // The same remapping applies here: the old parent id becomes the inserted item's
                // id, or 0 if it is absent.
                namedRef.parentId = intendedRecordId.get(namedRef.parentId);
                listyDatabase.insertSimpleListItem(namedRef);
            }
        }

        // NOTES_TABLE
        ArrayList<Link> notes;
        db = backupDatabase.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM NotesTable", null);

        if (!backupDatabase.isEmpty(cursor)) {
            cursor.moveToFirst();
            notes = new ArrayList<>();
            for (index = 0; index < cursor.getCount(); index++) {
                Link link;
                link = new Link(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                notes.add(link);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        } else {
            notes = null;
        }

        if (notes != null) {
            for (index = 0; index < notes.size(); index++) {
                Link link = notes.get(index);
                // For NotesTable, the row's own id is mapped through the item table, not a parent
                // id. With the earlier example, a note with id 5 is inserted with id 42.
                link.id = intendedRecordId.get(link.id);
                listyDatabase.insertNote(link);
            }
        }
    }
}
