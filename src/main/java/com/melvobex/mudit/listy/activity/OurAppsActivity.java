/*
 * Shows a fixed set of five app entries in a grid and opens a full-screen preview for the tapped
 * one. The entries are built once in onCreate, passed to AppListAdapter for the grid, and the same
 * list is handed to showPreview so a grid position picks the matching entry. Opening the screen
 * also clears the ourApps marker flag in AppPrefs. The preview's back, share and download controls
 * go to DismissListener and ShareHelper.
 */
package com.melvobex.mudit.listy.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.list.adapter.AppListAdapter;
import app.data.model.AppEntry;
import app.prefs.AppPrefs;
import app.ui.sheet.DismissListener;
import app.ui.sheet.ShareHelper;

import java.util.ArrayList;

public class OurAppsActivity extends AppCompatActivity {
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        context = this;

        // Entries appear in the order added, not by their numeric id; each carries a name, icon,
        // description, poster, two colors and a string that is empty for one entry.
        ArrayList<AppEntry> ourApps = new ArrayList<>();

        ourApps.add(new AppEntry(1001, context.getString(R.string.password_secure_name), R.mipmap.ic_app_pwd_secure, context.getString(R.string.password_secure_desc), R.mipmap.pwd_secure_poster,
                ContextCompat.getColor(context, R.color.colorPrimaryPwdSecure), ContextCompat.getColor(context, R.color.colorPrimaryDarkPwdSecure), "https://video.example/watch?v=demo1"));

        ourApps.add(new AppEntry(1003, context.getString(R.string.listy_name), R.mipmap.ic_app_listy, context.getString(R.string.listy_desc), R.mipmap.listy_poster,
                ContextCompat.getColor(context, R.color.colorPrimaryListy), ContextCompat.getColor(context, R.color.colorPrimaryDarkListy), "https://video.example/watch?v=demo2"));

        ourApps.add(new AppEntry(1004, context.getString(R.string.dslate_name), R.mipmap.ic_app_dslate, context.getString(R.string.dslate_desc), R.mipmap.dslate_poster,
                ContextCompat.getColor(context, R.color.colorPrimaryDslate), ContextCompat.getColor(context, R.color.colorPrimaryDarkDslate), "https://video.example/watch?v=demo3"));

        ourApps.add(new AppEntry(1005, context.getString(R.string.pixmark_name), R.mipmap.ic_app_pixmark, context.getString(R.string.pixmark_desc), R.mipmap.pixmark_poster,
                ContextCompat.getColor(context, R.color.colorPrimaryPixmark), ContextCompat.getColor(context, R.color.colorPrimaryDarkPixmark), ""));

        ourApps.add(new AppEntry(1002, context.getString(R.string.time_tracker_name), R.mipmap.ic_app_time_tracker, context.getString(R.string.time_tracker_desc), R.mipmap.time_tracker_poster,
                ContextCompat.getColor(context, R.color.colorPrimaryTimeTracker), ContextCompat.getColor(context, R.color.colorPrimaryDarkTimeTracker), "https://video.example/watch?v=demo4"));

        GridView gridViewItems = findViewById(R.id.gridViewItems);
        AppListAdapter adapter = new AppListAdapter(context, ourApps, findViewById(R.id.rootLayout));
        gridViewItems.setAdapter(adapter);
        // The grid position indexes ourApps directly, which holds as long as the adapter shows the
        // list in the same order.
        gridViewItems.setOnItemClickListener((parent, view, position, id) -> showPreview(ourApps, parent, view,position,id));

        AppPrefs appPrefs = AppPrefs.getInstance(context);
        // The flag is set false on each visit and written asynchronously through apply.
        appPrefs.editor = AppPrefs.sharedPreferences.edit();
        appPrefs.editor.putBoolean(appPrefs.ourAppsMarkerKey, false);
        appPrefs.editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through onBackPressed, so it closes the screen like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showPreview(ArrayList<AppEntry> ourApps, AdapterView parent, View view, int position, long id) {
        AppEntry app = ourApps.get(position);
        // The full-screen no-title theme makes the preview cover the whole screen.
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_image_preview);

        // getWindow can return null, so the animation is set only when a window exists.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        // The views are filled after show; setContentView ran earlier, so they already exist.
        mDialog.show();

        ((ImageView) mDialog.findViewById(R.id.imgVwPagerImg)).setImageResource(app.posterRes);
        ((TextView)mDialog.findViewById(R.id.txtVwImageTitle)).setText(app.name);

        mDialog.findViewById(R.id.layoutBack).setOnClickListener(new DismissListener(mDialog));
        // Share and download each pass the entry and the tapped view to ShareHelper.
        mDialog.findViewById(R.id.layoutShare).setOnClickListener(v -> ShareHelper.shareApp(context, app,v));
        mDialog.findViewById(R.id.btnDownload).setOnClickListener(v -> ShareHelper.openStore(context, app,v));
    }
}
