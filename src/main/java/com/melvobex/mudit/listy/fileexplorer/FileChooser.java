package com.melvobex.mudit.listy.fileexplorer;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.melvobex.mudit.listy.R;

import app.ui.list.FileItem;
import app.ui.list.FileListAdapter;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists subfolders and .zip/.7z files, starting at the external storage folder. Tapping a folder
 * opens it; tapping anything else returns its directory and name to the caller.
 */
public class FileChooser extends ListActivity {
    public File currentFile;
    public FileListAdapter adapter;

    /**
     * Lists out all {@link File} in specified directory
     */
    public final void loadDirectory(File dir) {
        // If dir cannot be listed, listFiles returns null and the loop throws. The catch below
        // then leaves both lists empty, so only the parent entry is shown.
        File[] list = dir.listFiles();
        // setting page title
        setTitle("Current Dir: " + dir.getName());
        ArrayList<FileItem> internalList = new ArrayList<>();
        ArrayList<FileItem> zipList = new ArrayList<>();
        try {

            for (File file : list) {
                Date date = new Date(file.lastModified());
                String formatted_date = DateFormat.getDateTimeInstance().format(date);
                if (file.isDirectory()) {
                    // get number of items in each dir
                    File[] files = file.listFiles();
                    // An unreadable subfolder also lists as null, so it counts as 0 items.
                    int numItems = files != null ? files.length : 0;
                    // Empty or unreadable folders are never added.
                    if(numItems>0) {
                        internalList.add(new FileItem(file.getName(), numItems + " item", formatted_date, file.getAbsolutePath(), R.mipmap.ic_folder));
                    }
                } else {
                    // only add zip files to the list
                    if (file.getName().endsWith(".7z") || file.getName().endsWith(".zip")) {
                        // Whole KB, truncated. For example, 1536000 bytes gives 1500 KB, and
                        // anything under 1024 bytes shows as 0 KB.
                        int sizeKb = (int) (file.length() / 1024);
                        String sizeText = "";
                        if (sizeKb > 1024) {
                            // size in MB with two decimals, rounded on the third one
                            int thousandths = (int) ((sizeKb / 1024.0f) * 1000f);
                            int lastDigit = thousandths % 10;
                            // For example, 1500 KB: 1500/1024 = 1.4648, so thousandths is 1464 and
                            // the last digit is 4, giving 146/100 = 1.46 MB. A last digit of
                            // exactly 5 also rounds down.
                            sizeText = (thousandths / 10 + (lastDigit <= 5 ? 0 : 1)) / 100f + " MB";
                        } else {
                            sizeText = sizeKb + " KB";
                        }

                        // The zip icon is what onListItemClick uses to tell archives apart from
                        // folders.
                        zipList.add(new FileItem(file.getName(), sizeText, formatted_date, file.getAbsolutePath(), R.mipmap.ic_folder_zip));
                    }
                }
            }
        }catch (Exception e){
            // A failure part way through is only logged; entries collected before it are still
            // shown.
            e.printStackTrace();
        }
        // sort
        Collections.sort(internalList);
        Collections.sort(zipList);
        // Folders come first and archives after, each group in FileItem's own sort order.
        internalList.addAll(zipList);// add zip files after folders

        // add parent folder for non root directories
        if (!dir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()))
            internalList.add(0, new FileItem("..", "Parent Directory", "",
                    dir.getParent(), R.mipmap.ic_folder));
        // Unless the directory is the external storage folder, index 0 is the ".." entry. It
        // carries the folder icon, so a tap on it loads dir.getParent().
        adapter = new FileListAdapter(this, R.layout.row_browser_ui, internalList);
        this.setListAdapter(adapter);
    }

    /**
     * Handles click listener on desired item
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes the list built in loadDirectory, including the ".." entry at 0.
        FileItem item = adapter.items.get(position);
        // The icon alone decides the action: ic_folder items navigate, and everything else is
        // returned as the chosen file.
        if (item != null && item.iconRes == R.mipmap.ic_folder) {
            File file = new File(item.path);
            // currentFile must track the directory on screen, because it becomes GetPath in the
            // result.
            currentFile = file;
            loadDirectory(file);
        } else {
            // set backgorund colour to indicate item touch
            v.setBackgroundColor(getResources().getColor(R.color.white_hlcolor));
            // return the path of the zip
            Intent returnIntent = new Intent();
            // GetPath is the containing directory, not the file itself; the caller needs
            // GetFileName as well.
            returnIntent.putExtra("GetPath", currentFile.toString());
            returnIntent.putExtra("GetFileName", item.name);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    @SuppressLint("SdCardPath")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load main directory for listing
        File file = Environment.getExternalStorageDirectory();
        currentFile = file;
        // The start directory is the top folder, so the first listing has no parent entry.
        loadDirectory(file);
    }
}
