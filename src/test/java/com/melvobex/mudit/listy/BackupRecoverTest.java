/*
 * Seeds one check list, one note and one web list, then drives the backup and recover screens the
 * way a user would. A backup writes an encrypted ListyDB-date zip into the Listy folder on
 * external storage. Recover picks that zip through FileChooser and either replaces the current
 * records or merges the backup's records in. state() flattens the database into sorted strings, so
 * a snapshot taken before changes can be compared with the result after a recover. Background work
 * runs inline, so each tap or result has finished before the next assertion reads the screen or
 * the database.
 */
package com.melvobex.mudit.listy;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.melvobex.mudit.listy.activity.BackupDatabaseActivity;
import com.melvobex.mudit.listy.activity.RecoverDatabaseActivity;
import com.melvobex.mudit.listy.fileexplorer.FileChooser;

import app.data.model.CheckItem;
import app.data.model.Link;
import app.data.model.Subitem;
import app.listy.storage.ListyDatabaseHelper;
import net.lingala.zip4j.core.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backup to the zip, its share, and recover by replace or merge through the file chooser. */
@RunWith(RobolectricTestRunner.class)
public class BackupRecoverTest {
    /**
     * Folder where backups are written and where the chooser is steered to find them.
     */
    private final File listy = new File(Environment.getExternalStorageDirectory(), "Listy");
    private ListyDatabaseHelper db;
    private int check, note, web;

    @Before
    public void seed() {
        // Background tasks run inline on the calling thread, so the zip and the restored tables
        // exist as soon as the tap or result returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        db = db();
        check = record(1002, "Shopping");
        db.insertCheckListItem(new CheckItem(0, check, "milk", false));
        note = record(1005, "Memo");
        db.insertNote(new Link(note, "Memo", "call home"));
        web = record(1006, "Links");
        db.insertWebListItem(new Subitem(0, web, "Site", "http://a.example"));
    }

    @Test
    public void backupThenReplaceRestoresItAndMergeKeepsBoth() throws Exception {
        // Snapshot of the seeded records, which a replace must bring back exactly.
        List<String> backedUp = state();
        BackupDatabaseActivity backup = Robolectric.buildActivity(BackupDatabaseActivity.class).setup().get();
        tap(backup.findViewById(R.id.textViewExport));
        // The path line shows Listy/ followed by the file name, so stripping the folder leaves the
        // name the chooser lists.
        String name = text(backup, R.id.textViewPath).replace("Listy/", "");
        // The name carries an eight-digit date stamp.
        assertTrue(name.matches("ListyDB-\\d{8}\\.zip"));
        assertTrue(new ZipFile(new File(listy, name)).isEncrypted());

        // After the backup, change adds a check row, swaps the note text and adds a second web
        // row.
        change();
        recover(R.id.textViewReplace, name);
        assertEquals("Records from the backup are restored!", ShadowToast.getTextOfLatestToast());
        assertEquals(backedUp, state());
        // The replace dropped the web row added after the backup, so the current rows are removed
        // rather than kept beside the restored ones.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "WebListTable"));

        change();
        // The changed records, which a merge must keep.
        List<String> both = state();
        recover(R.id.textViewMerge, name);
        // Merge adds the backup's records alongside the current ones, so the expected state is
        // both snapshots together, sorted the way state() sorts.
        both.addAll(backedUp);
        Collections.sort(both);
        assertEquals(both, state());
    }

    @Test
    public void shareSaysNoBackupThenSendsTheNewest() throws Exception {
        BackupDatabaseActivity screen = Robolectric.buildActivity(BackupDatabaseActivity.class).setup().get();
        menu(screen, R.id.menuShare);
        // No zip exists in Listy yet.
        assertEquals("No backup found", snackbar(screen));

        listy.mkdirs();
        File old = new File(listy, "ListyDB-20200101.zip");
        File newest = new File(listy, "ListyDB-20210101.zip");
        new FileOutputStream(old).close();
        new FileOutputStream(newest).close();
        // Times in millis: 1000000000000 falls in 2001 and 1600000000000 in 2020, so the second
        // file is the newest and its time line mentions 2020.
        old.setLastModified(1000000000000L);
        newest.setLastModified(1600000000000L);
        // Built again so the screen reads the folder with the two files present.
        screen = Robolectric.buildActivity(BackupDatabaseActivity.class).setup().get();
        assertEquals("Latest backup:", text(screen, R.id.textViewTitle));
        assertEquals(newest.getPath(), text(screen, R.id.textViewPath));
        assertTrue(text(screen, R.id.textViewTime).matches("Backed up on .*2020.*"));
        menu(screen, R.id.menuShare);
        // Share starts a chooser intent, and the send intent sits in its EXTRA_INTENT.
        Intent send = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + newest.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void escapingOrInvalidArchiveIsRefused() throws Exception {
        listy.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(listy, "evil.zip")));
        // The second entry's name climbs out of the folder the archive would be extracted into.
        for (String entry : new String[]{"ListyDB", "../x"}) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(1);
        }
        zip.close();
        // A file with a zip name but no zip content.
        FileOutputStream bad = new FileOutputStream(new File(listy, "bad.zip"));
        bad.write("not a zip".getBytes());
        bad.close();
        List<String> before = state();
        for (String name : new String[]{"evil.zip", "bad.zip"}) {
            ShadowToast.reset();
            recover(R.id.textViewReplace, name);
            assertEquals("Sorry! It is an invalid database file.", ShadowToast.getTextOfLatestToast());
        }
        // Neither the escaping entry nor the plain one was written to disk.
        assertFalse(new File(listy.getParentFile(), "x").exists() || new File(listy, "ListyDB").exists());
        // Both refusals left the database unchanged.
        assertEquals(before, state());
    }

    private void change() {
        db.insertCheckListItem(new CheckItem(0, check, "eggs", true));
        db.deleteNote(note);
        db.insertNote(new Link(note, "Memo", "call work"));
        db.insertWebListItem(new Subitem(0, web, "News", "http://b.example"));
    }

    /**
     * Runs one recover. It taps the mode button and follows the chooser that starts into Listy and
     * onto the named file. It then hands the chooser's result to a recreated recover screen and
     * lets the work finish.
     */
    private void recover(int button, String name) {
        ActivityController<RecoverDatabaseActivity> screen = Robolectric.buildActivity(RecoverDatabaseActivity.class).setup();
        tap(screen.get().findViewById(button));
        Intent intent = started(screen.get());
        assertEquals(FileChooser.class.getName(), intent.getComponent().getClassName());
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
        pick(chooser, "Listy");
        pick(chooser, name);
        // Recreated while the chooser is open, as on rotation, the screen keeps the picked mode.
        RecoverDatabaseActivity recover = screen.recreate().get();
        // The result goes to the new instance, which must still know whether replace or merge was
        // tapped.
        shadowOf(recover).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    /** Taps the chooser's row of that name. */
    private static void pick(FileChooser chooser, String name) {
        // The search has no bound, so a name missing from the list ends in an index error.
        int position = 0;
        while (!chooser.adapter.items.get(position).name.equals(name)) position++;
        FileChooserTest.click(chooser, position);
    }

    private static void tap(View view) {
        // A down then an up touch, so the view's own touch handling runs as on a real tap; pending
        // work is run afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Each record as type, title and its rows (check rows, web rows, note text), sorted. */
    private List<String> state() {
        SQLiteDatabase sql = db.getReadableDatabase();
        List<String> out = new ArrayList<>();
        // Ids tie each record to its rows but are left out of the strings, so records compare by
        // content whatever id they get.
        Cursor item = sql.rawQuery("SELECT ItemId, ItemType, ItemTitle FROM ItemsTable", null);
        while (item.moveToNext()) {
            StringBuilder s = new StringBuilder(item.getString(1) + " " + item.getString(2) + ":");
            for (String q : new String[]{
                    "SELECT CheckListRowTitle || CheckListIsChecked FROM CheckListTable WHERE CheckListItemId = ?",
                    "SELECT WebListRowTitle || WebListRowUrl FROM WebListTable WHERE WebListItemId = ?",
                    "SELECT NotesDescription FROM NotesTable WHERE NotesItemId = ?"}) {
                // Each query is bound to the record's id and gives its check rows as title plus
                // checked flag, its web rows as title plus URL, and its note text.
                Cursor row = sql.rawQuery(q, new String[]{item.getString(0)});
                while (row.moveToNext()) s.append(' ').append(row.getString(0));
                row.close();
            }
            out.add(s.toString());
        }
        item.close();
        sql.close();
        // Sorting makes the list independent of the order of rows in the tables.
        Collections.sort(out);
        return out;
    }
}
