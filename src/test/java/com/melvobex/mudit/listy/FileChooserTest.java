/*
 * Tests the file chooser against folders built under the external storage directory. Each row is
 * read as its name plus summary text, and rows are clicked through the ListView. The root lists
 * only "Listy", with a count of 3 items. Inside it, the two archives are listed with their sizes
 * and `notes.txt` is left out; the empty folder is not listed at the root. Picking a file sets
 * RESULT_OK, puts the folder path and file name in the result intent, and finishes.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvobex.mudit.listy.fileexplorer.FileChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    @Test
    public void listsFoldersWithItemsAndArchivesAndReturnsTheChosenOne() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File listy = new File(root, "Listy");
        // This folder has no entries and is expected not to show as a row at the root.
        new File(root, "Empty").mkdirs();
        listy.mkdirs();
        // 2048 bytes shows as "2 KB". For `old.7z`, 1536000 / 1024 = 1500 KB, and 1500 / 1024 ≈
        // 1.46 MB.
        size(new File(listy, "ListyDB-20240101.zip"), 2048);
        size(new File(listy, "old.7z"), 1536000);
        size(new File(listy, "notes.txt"), 10);
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
        // The top folder has no ".." entry, and ".." climbs back to it.
        List<String> rootRows = Arrays.asList("Listy 3 item");
        assertEquals(rootRows, rows(chooser));

        // Position 0 at the root is "Listy", so this click enters it.
        click(chooser, 0);
        assertEquals(Arrays.asList(".. Parent Directory", "ListyDB-20240101.zip 2 KB", "old.7z 1.46 MB"),
                rows(chooser));
        click(chooser, 0);
        assertEquals(rootRows, rows(chooser));
        // The test goes back into "Listy" and picks position 1, the zip file, which sits just
        // after the ".." row.
        click(chooser, 0);
        click(chooser, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(listy.getPath(), result.getStringExtra("GetPath"));
        assertEquals("ListyDB-20240101.zip", result.getStringExtra("GetFileName"));
        assertTrue(chooser.isFinishing());
    }

    /**
     * `setLength` gives the file an exact size without writing any bytes, and `"rw"` mode creates
     * the file if it is missing.
     */
    private static void size(File file, long length) throws Exception {
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(length);
        out.close();
    }

    /**
     * Asks the adapter for a new view rather than a laid-out child, so no layout pass is needed.
     */
    private static View row(FileChooser chooser, int position) {
        ListView list = chooser.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    /** Each shown row as its name and summary. */
    private static List<String> rows(FileChooser chooser) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            View row = row(chooser, i);
            out.add(((TextView) row.findViewById(R.id.textViewFileName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textViewTotalFiles)).getText());
        }
        return out;
    }

    static void click(FileChooser chooser, int position) {
        // Passes the position as the row id as well.
        chooser.getListView().performItemClick(row(chooser, position), position, position);
    }
}
