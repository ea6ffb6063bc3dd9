/*
 * Manages a zipped, AES-encrypted copy of the ListyDB file in a Listy folder on external storage.
 * onCreate looks in that folder for the newest ListyDB .zip or .7z and shows its path and time.
 * Releasing the export button runs BackupTask, whose background step calls createBackup and whose
 * post step updates the same views. exportedFilePath and exportedFileName are shared by the folder
 * scan, createBackup and the share menu, which sends whichever file they last named.
 */
package com.melvobex.mudit.listy.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.AppPrefs;

import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BackupDatabaseActivity extends AppCompatActivity {

  public Context context;

  public TextView exportView, titleView, pathView, timeView;
  /**
   * Written by BackupTask on the worker thread and read in onPostExecute; null means the last
   * backup attempt failed.
   */
  public String backupPath;
  /**
   * The file the share menu sends; a null path means there is nothing to share yet.
   */
  public String exportedFilePath, exportedFileName;
  public int primaryColor;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_backup);
    context = this;
    exportedFilePath = null;
    exportView = findViewById(R.id.textViewExport);

    titleView = findViewById(R.id.textViewTitle);
    pathView = findViewById(R.id.textViewPath);
    timeView = findViewById(R.id.textViewTime);

    primaryColor = context.getResources().getColor(R.color.colorPrimary);
    // A 1 dp stroke with a transparent fill is the idle look; the touch handler switches to a
    // filled 2 dp look while the button is pressed.
    applyBackground(exportView, Color.TRANSPARENT, primaryColor, 1);

    // Clear the backup marker flag.
    AppPrefs appPrefs = AppPrefs.getInstance(context);
    appPrefs.editor = AppPrefs.sharedPreferences.edit();
    appPrefs.editor.putBoolean(appPrefs.backupMarkerKey, false);
    appPrefs.editor.apply();

    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());

    File dir = new File(Environment.getExternalStorageDirectory()
        + File.separator + "Listy");
    // listFiles returns null when the folder is missing or unreadable, and that case takes the
    // outer else branch.
    File[] fileList = dir.listFiles();

    if (fileList != null && fileList.length > 0) {
      long latestModified = 0;
      File lastModifiedFile = null;
      for (File f : fileList) {
        if (!f.isDirectory() && f.getName().contains("ListyDB")
            && (f.getName().endsWith(".7z") || f.getName().endsWith(".zip"))) {
          // The strict less-than keeps the first of equally new files, and a file whose
          // modification time is zero is never picked.
          if (latestModified < f.lastModified()) {
            latestModified = f.lastModified();
            lastModifiedFile = f;
          }
        }
      }

      if (lastModifiedFile != null) {
        Date lastModDate = new Date(lastModifiedFile.lastModified());
        DateFormat formatter = DateFormat.getDateTimeInstance();
        String lastBackupDateTime = formatter.format(lastModDate);
        // Built from the folder and the file name, giving the same absolute path that the share
        // menu later checks with exists().
        exportedFilePath = dir + File.separator + lastModifiedFile.getName();

        titleView.setText(context.getResources().getString(
            R.string.backup_msg1));
        exportedFileName = lastModifiedFile.getName();
        pathView.setText(exportedFilePath);
        timeView.setText(context.getResources().getString(
            R.string.backup_msg2).concat(" " + lastBackupDateTime));
      } else {
        titleView.setText(context.getResources().getString(
            R.string.backup_msg3));
        timeView.setVisibility(View.GONE);
        pathView.setVisibility(View.GONE);
      }
    } else {
      titleView.setText(context.getResources().getString(
          R.string.backup_msg3));
      timeView.setVisibility(View.GONE);
      pathView.setVisibility(View.GONE);
    }


    // Returns true for every event, so the view never gets a normal click. Each ACTION_UP starts a
    // new BackupTask, and other actions leave the look unchanged.
    exportView.setOnTouchListener((view, motionEvent) -> {
      if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        applyBackground(view, primaryColor, primaryColor, 2);
        ((TextView) view).setTextColor(Color.WHITE);
      } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        applyBackground(view, Color.TRANSPARENT, primaryColor, 1);
        ((TextView) view).setTextColor(
            ContextCompat.getColor(context, R.color.text_color));
        new BackupTask().execute();
      }
      return true;
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_share, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menuShare) {
      // If the recorded file has been deleted since, the exists() check makes the tap do nothing.
      if (exportedFilePath != null) {
        Log.e("AppUtil", "shareFile > myFilePath : " + exportedFilePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (new File(exportedFilePath).exists()) {
          shareIntent.setType("application/zip");
          shareIntent.putExtra(Intent.EXTRA_STREAM,
              Uri.parse("file://" + exportedFilePath));
          shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing Backup File...");
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, exportedFileName);
          context.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
      } else {
        AppUtils.showSnackbar(findViewById(R.id.rootLayout),
            context.getResources().getString(R.string.backup_msg3));
      }
    }
    return super.onOptionsItemSelected(item);
  }

  public class BackupTask extends AsyncTask<Void, Void, Void> {
    /**
     * Created with the activity context when the task is constructed, shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog = new ProgressDialog(context);

    @Override
    public Void doInBackground(Void... voids) {
      // Runs off the main thread; createBackup also sets exportedFilePath and exportedFileName on
      // the activity as a side effect.
      backupPath = createBackup(BackupDatabaseActivity.this);
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      progressDialog.dismiss();
      titleView.setText(context.getResources().getString(
          R.string.backup_msg4));
      pathView.setVisibility(View.VISIBLE);
      timeView.setVisibility(View.GONE);
      // A null result comes from the ZipException path; the path view is made visible but keeps
      // whatever text it had.
      if (backupPath == null) {
        Toast.makeText(context, context.getResources().getString(
            R.string.backup_msg5), Toast.LENGTH_SHORT).show();
      } else {
        pathView.setText(backupPath);
        exportView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      progressDialog.setMessage("\tGenerating Backup...");
      progressDialog.show();
    }
  }

  /**
   * Zips the database into the Listy folder of the external storage.
   * Returns the backup's path relative to the storage, or null on failure.
   */
  public static String createBackup(BackupDatabaseActivity activity) {
    // Stays null until addFile succeeds, so it doubles as the success flag checked before
    // returning.
    String backupFolder = null;
    String exportDir = Environment.getExternalStorageDirectory() +
        File.separator + "Listy";
    File file = new File(exportDir);
    // Creates the export folder and any missing parents; a folder that already exists is left as
    // is.
    file.mkdirs();
    String fileName = "";
    try {
      // The source is the ListyDB file under a Listy folder in the app-specific external files
      // directory, which is not the folder that backups go to.
      String inFileName = activity.context.getExternalFilesDir(null)
          + File.separator + "Listy" + File.separator + "ListyDB";
      File inFile = new File(inFileName);

      String timeStamp = new SimpleDateFormat(
          "yyyy/MM/dd", Locale.ENGLISH).format(
          new Date(System.currentTimeMillis()));
      // Removing the slashes leaves eight digits in year, month, day order, so every backup made
      // on the same day gets the same file name.
      timeStamp = timeStamp.replaceAll("/", "");
      fileName = "ListyDB-" + timeStamp + ".zip";

      // These fields are set before the archive is written, so they change even if addFile later
      // throws.
      activity.exportedFilePath = exportDir + File.separator + fileName;
      activity.exportedFileName = fileName;

      Log.e("BackupDBActivity", "exportedFilePath : " + activity.exportedFilePath +
          " - expFileName : " + activity.exportedFileName);


      // Uses ZIP deflate at normal level with AES-256 encryption; restoring the file needs the
      // same password.
      ZipFile archive = new ZipFile(exportDir + File.separator + fileName);
      ZipParameters zipParameters = new ZipParameters();
      zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
      zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
      zipParameters.setEncryptFiles(true);
      zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
      zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
      zipParameters.setPassword("BACKUP_PASSWORD".toCharArray());
      archive.addFile(inFile, zipParameters);
      backupFolder = "Listy";
    } catch (ZipException ze) {
      ze.printStackTrace();
    }
    if (backupFolder == null) {
      return null;
    }
    // The path is relative to external storage, for example Listy/ListyDB- followed by the eight
    // date digits and .zip.
    return backupFolder + File.separator + fileName;
  }

  // Rounded rectangle background with the given fill and stroke colors.
  public final void applyBackground(View v, int fillColor,
                               int strokeColor, int strokeWidth) {
    // The corner radius is a fixed 16 dp whatever the stroke width.
    GradientDrawable shape = new GradientDrawable();
    shape.setShape(GradientDrawable.RECTANGLE);
    shape.setColor(fillColor);
    shape.setStroke(dpToPx(strokeWidth), strokeColor);
    shape.setCornerRadius(dpToPx(16f));
    v.setBackground(shape);
  }

  public final int dpToPx(float dp) {
    // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 16 dp gives 32.5
    // and becomes 32; at density 1.5, 1 dp gives 2.0 and becomes 2.
    return (int) (dp * context.getResources().getDisplayMetrics().density
        + 0.5f);
  }
}
