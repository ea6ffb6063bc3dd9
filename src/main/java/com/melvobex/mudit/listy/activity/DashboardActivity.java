/*
 * Runs the main screen: a grid of records read from ItemsTable, category cards that open a new
 * editor of each type, a title search in the action bar, and a navigation drawer of app actions.
 * onCreate wires the views, installs the toolbar and drawer toggle by driving the AppCompat
 * delegate and toggle fields directly, migrates stored version markers and applies the theme.
 * onResume reloads the grid and shows the drawer's "new" badges from preference flags. sortOrder
 * is shared by loadRecords and the options menu, and sheets call back through onRefresh and
 * onRangeChanged to reload the records or reapply the theme.
 */
package com.melvobex.mudit.listy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melvobex.mudit.listy.R;
import com.google.android.material.navigation.NavigationView;

import app.listeners.DashboardDrawerToggle;
import app.list.adapter.ListItemAdapter;
import app.list.adapter.SearchResultAdapter;
import app.ui.sheet.ItemActionSheet;
import app.ui.sheet.PinEntrySheet;
import app.ui.sheet.ThemeSheet;
import app.listy.callback.DashboardHost;
import app.listy.callback.RangeCallback;
import app.listy.callback.VoidCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;
import app.data.model.Record;
import app.text.Strings;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Acts as the host, click listener and callback target for the sheets it opens, so each sheet
 * reports back to this activity.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, DashboardHost, VoidCallback, RangeCallback {
    public Context context;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public RelativeLayout searchItemLayout;
    public ListView recordsList;
    public GridView gridView;
    public TextView noRecordText;
    public SearchView searchView;
    /**
     * Picks the secondary sort in loadRecords: 1 is creation date, 2 is title ascending, 3 is
     * title descending, and 0 or any other value is modification date.
     */
    public int sortOrder;
    public ListyDatabaseHelper database;
    public AppPrefs preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        context = DashboardActivity.this;
        // Starts at modification order on every create; the chosen order is not stored anywhere,
        // so it resets when the activity is recreated.
        sortOrder = 0;
        preferences = AppPrefs.getInstance(this);

        // Status bar colour
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        // One helper serves both the grid query in loadRecords and the title search in the query
        // listener.
        database = new ListyDatabaseHelper(context);

        gridView = findViewById(R.id.gridViewItems);

        View notesCard = findViewById(R.id.notesLayout);
        notesCard.setOnClickListener(this);

        // Wrap the notes card in a black ripple layout
        MaterialRippleLayout.RippleBuilder rippleBuilder = MaterialRippleLayout.on(notesCard);
        // The builder's other fields keep their defaults; only the colour is changed, and every
        // field is then copied by hand onto a new layout.
        rippleBuilder.rippleColor = Color.BLACK;
        MaterialRippleLayout rippleLayout = new MaterialRippleLayout(rippleBuilder.context);
        rippleLayout.setRippleColor(rippleBuilder.rippleColor);
        rippleLayout.setDefaultRippleAlpha((int) rippleBuilder.rippleAlpha);
        rippleLayout.setRippleDelayClick(rippleBuilder.rippleDelayClick);
        rippleLayout.setRippleDiameter((int) MaterialRippleLayout.dpToPx(rippleBuilder.context.getResources(), rippleBuilder.rippleDiameter));
        rippleLayout.setRippleDuration(rippleBuilder.rippleDuration);
        rippleLayout.setRippleFadeDuration(rippleBuilder.rippleFadeDuration);
        rippleLayout.setRippleHover(rippleBuilder.rippleHover);
        rippleLayout.setRipplePersistent(rippleBuilder.ripplePersistent);
        rippleLayout.setRippleOverlay(rippleBuilder.rippleOverlay);
        rippleLayout.setRippleBackground(rippleBuilder.rippleBackground);
        rippleLayout.setRippleInAdapter(rippleBuilder.rippleSearchAdapter);
        rippleLayout.setRippleRoundedCorners((int) MaterialRippleLayout.dpToPx(rippleBuilder.context.getResources(), rippleBuilder.rippleRoundedCorner));
        // The card's layout params and parent are read before it is detached, so the wrapper can
        // take over its exact size and slot.
        ViewGroup.LayoutParams childLayoutParams = rippleBuilder.child.getLayoutParams();
        ViewGroup parent = (ViewGroup) rippleBuilder.child.getParent();
        // Wrapping a card that is already wrapped is refused, so nesting one ripple layout inside
        // another throws here.
        if (parent != null && parent instanceof MaterialRippleLayout) {
            throw new IllegalStateException("MaterialRippleLayout could not be created: parent of the view already is a MaterialRippleLayout");
        }
        int childIndex;
        if (parent != null) {
            // The card's index is kept so the wrapper goes back at the same position and the order
            // of its siblings is unchanged.
            childIndex = parent.indexOfChild(rippleBuilder.child);
            parent.removeView(rippleBuilder.child);
        } else {
            childIndex = 0;
        }
        // The card fills the wrapper in both directions. With no parent, the wrapper is built but
        // never attached.
        rippleLayout.addView(rippleBuilder.child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            parent.addView(rippleLayout, childIndex, childLayoutParams);
        }

        findViewById(R.id.listLayout).setOnClickListener(this);
        findViewById(R.id.notesListLayout).setOnClickListener(this);
        findViewById(R.id.checkListLayout).setOnClickListener(this);
        findViewById(R.id.taskListLayout).setOnClickListener(this);
        findViewById(R.id.webListLayout).setOnClickListener(this);

        noRecordText = findViewById(R.id.textViewNoRecord);
        recordsList = findViewById(R.id.listViewRecords);
        searchItemLayout = findViewById(R.id.layoutSearchItem);

        // If the layout has no toolbar, this is null and the delegate's action bar is cleared
        // instead of replaced.
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Install the toolbar as the support action bar
        AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) getDelegate();
        // This only runs when delegate.host is an Activity. Otherwise the toolbar is not installed.
        if (delegate.host instanceof Activity) {
            // The decor action bar is initialised first, so an action bar already supplied by the
            // window is seen and rejected below.
            delegate.initWindowDecorActionBar();
            ActionBar actionBar = delegate.actionBar;
            // A WindowDecorActionBar already present makes this throw instead of replacing it.
            if (actionBar instanceof WindowDecorActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            // Clearing the cached inflater makes getMenuInflater build a fresh one for the new
            // action bar when onCreateOptionsMenu inflates the search menu.
            delegate.menuInflater = null;
            // Any earlier action bar gets onDestroy() called before it is dropped.
            if (actionBar != null) {
                actionBar.onDestroy();
            }
            Window delegateWindow;
            Window.Callback windowCallback;
            // With a toolbar, a new ToolbarActionBar is built from the activity title (or
            // delegate.title when the host is not an Activity), and its callback goes on the
            // window. Without one, the window callback reverts to delegate.windowCallback.
            if (toolbar != null) {
                Object host = delegate.host;
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.title, delegate.windowCallback);
                delegate.actionBar = toolbarActionBar;
                delegateWindow = delegate.window;
                windowCallback = toolbarActionBar.windowCallback;
            } else {
                delegate.actionBar = null;
                delegateWindow = delegate.window;
                windowCallback = delegate.windowCallback;
            }
            delegateWindow.setCallback(windowCallback);
            // Invalidating the menu makes onCreateOptionsMenu run against the new bar, and that is
            // where searchView gets its value.
            delegate.invalidateOptionsMenu();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // Drawer taps go to onDrawerItemSelected, which closes the drawer before it acts.
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);

        // The toggle is given this activity twice, once as activity and once as host, plus the
        // drawer, the toolbar and the open and close descriptions.
        ActionBarDrawerToggle actionBarDrawerToggle = new DashboardDrawerToggle(this, this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        // Sync the drawer indicator with the state of the start drawer
        DrawerLayout toggleDrawerLayout = actionBarDrawerToggle.drawerLayout;
        View startDrawer = toggleDrawerLayout.findDrawerWithGravity(Gravity.START);
        // A progress of 1.0 draws the arrow and 0.0 draws the hamburger. A missing start drawer
        // counts as closed, so the icon starts as the hamburger.
        actionBarDrawerToggle.setPosition((startDrawer != null ? toggleDrawerLayout.isDrawerOpen(startDrawer) : false) ? 1.0F : 0.0F);
        if (actionBarDrawerToggle.drawerIndicatorEnabled) {
            DrawerArrowDrawable slider = actionBarDrawerToggle.slider;
            DrawerLayout indicatorDrawerLayout = actionBarDrawerToggle.drawerLayout;
            View indicatorDrawer = indicatorDrawerLayout.findDrawerWithGravity(Gravity.START);
            // The close description is used when the drawer is open and the open one when it is
            // closed.
            int descriptionRes = (indicatorDrawer != null ? indicatorDrawerLayout.isDrawerOpen(indicatorDrawer) : false)
                    ? actionBarDrawerToggle.closeDrawerContentDescRes : actionBarDrawerToggle.openDrawerContentDescRes;
            // The warning is logged at most once, because warnedForDisplayHomeAsUp stays true
            // afterwards.
            if (!actionBarDrawerToggle.warnedForDisplayHomeAsUp && !actionBarDrawerToggle.activityImpl.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                actionBarDrawerToggle.warnedForDisplayHomeAsUp = true;
            }
            // The slider becomes the up indicator, with the description chosen above for the
            // drawer's current state.
            actionBarDrawerToggle.activityImpl.setActionBarUpIndicator(slider, descriptionRes);
        }

        // A value of -1 means no version was ever stored. On a first run the migration is skipped
        // and only the current version is written.
        int appVersion = AppPrefs.sharedPreferences.getInt(preferences.appVersionKey, -1);
        // For example, a stored 17 takes both branches and sets four markers, a stored 19 only
        // logs, and 20 or more skips to writing 20 again.
        if (appVersion != -1 && appVersion < 20) {
            Log.e("DashboardActivity", "updateAppVersion > inside if");

            // App Version & New Features Marker
            if (appVersion < 18) {
                (preferences.editor = AppPrefs.sharedPreferences.edit()).putBoolean(preferences.helpMarkerKey, true);
                // Each marker uses its own editor and apply, so the four markers are set to true
                // separately rather than in one commit.
                preferences.editor.apply();
                (preferences.editor = AppPrefs.sharedPreferences.edit()).putBoolean(preferences.featuresMarkerKey, true);
                preferences.editor.apply();
                (preferences.editor = AppPrefs.sharedPreferences.edit()).putBoolean(preferences.themeMarkerKey, true);
                preferences.editor.apply();
                (preferences.editor = AppPrefs.sharedPreferences.edit()).putBoolean(preferences.websiteMarkerKey, true);
                preferences.editor.apply();
            }
        }
        (preferences.editor = AppPrefs.sharedPreferences.edit()).putInt(preferences.appVersionKey, 20);
        // The version is rewritten on every create, so the markers above are set at most once for
        // each older install.
        preferences.editor.apply();

        // The light-theme preference is mapped to night mode off or on. onRangeChanged repeats
        // this when the theme changes.
        AppCompatDelegate.setDefaultNightMode(preferences.isLightTheme() ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    public void onBackPressed() {
        // When the search view is not iconified, the back press only collapses it. Otherwise
        // the back dispatcher runs.
        if (!searchView.isIconified()) searchView.setIconified(true);
        else getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume makes edits from the editor activities show up when the user
        // returns.
        loadRecords();
        // Any search results left from before are hidden, and an expanded search view is
        // collapsed.
        searchItemLayout.setVisibility(View.INVISIBLE);
        if (searchView != null) searchView.setIconified(true);

        // If any step throws, for example when a menu item has no action view, the stack trace is
        // printed and the remaining badges are left unchanged.
        try {
            // These locals feed only the log line. Each badge below reads its preference again.
            boolean generatePinMarker = AppPrefs.sharedPreferences.getBoolean(preferences.generatePinMarkerKey, false);
            boolean backupMarker = AppPrefs.sharedPreferences.getBoolean(preferences.backupMarkerKey, false);
            boolean feedbackMarker = AppPrefs.sharedPreferences.getBoolean(preferences.feedbackMarkerKey, false);
            boolean shareMarker = AppPrefs.sharedPreferences.getBoolean(preferences.shareMarkerKey, false);
            boolean rateMarker = AppPrefs.sharedPreferences.getBoolean(preferences.rateMarkerKey, false);
            boolean appsMarker = AppPrefs.sharedPreferences.getBoolean(preferences.ourAppsMarkerKey, false);
            boolean helpMarker = AppPrefs.sharedPreferences.getBoolean(preferences.helpMarkerKey, false);
            boolean aboutUsMarker = AppPrefs.sharedPreferences.getBoolean(preferences.aboutUsMarkerKey, false);
            Log.e("DashboardActivity", "displayMenuIndicators > GenerateKey : " + generatePinMarker +
                    " - Backup : " + backupMarker + " - Feedback : " + feedbackMarker + " - Share : "
                    + shareMarker + " - Rate : " + rateMarker + " - Apps : " + appsMarker + " - Help : "
                    + helpMarker + " - AboutUs : " + aboutUsMarker);

            int visible = View.VISIBLE, gone = View.GONE;

            // Each drawer item's action view acts as its "new" badge. It is visible when the
            // item's marker is true and gone when it is false or unset.
            View generateKeyNewIcon = navigationView.getMenu().findItem(R.id.item_generate_pin).getActionView();
            generateKeyNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.generatePinMarkerKey, false) ? View.VISIBLE : View.GONE);

            View backupNewIcon = navigationView.getMenu().findItem(R.id.item_backup).getActionView();
            backupNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.backupMarkerKey, false) ? View.VISIBLE : View.GONE);

            View feedbackNewIcon = navigationView.getMenu().findItem(R.id.item_feedback).getActionView();
            feedbackNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.feedbackMarkerKey, false) ? View.VISIBLE : View.GONE);

            View shareAppNewIcon = navigationView.getMenu().findItem(R.id.item_share_app).getActionView();
            shareAppNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.shareMarkerKey, false) ? View.VISIBLE : View.GONE);

            View rateUsNewIcon = navigationView.getMenu().findItem(R.id.item_rate_us).getActionView();
            rateUsNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.rateMarkerKey, false) ? View.VISIBLE : View.GONE);

            View moreAppsNewIcon = navigationView.getMenu().findItem(R.id.item_more_apps).getActionView();
            moreAppsNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.ourAppsMarkerKey, false) ? View.VISIBLE : View.GONE);

            View helpNewIcon = navigationView.getMenu().findItem(R.id.item_help).getActionView();
            helpNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.helpMarkerKey, false) ? View.VISIBLE : View.GONE);

            View aboutUsNewIcon = navigationView.getMenu().findItem(R.id.item_about_us).getActionView();
            // visible and gone hold the same values as VISIBLE and GONE.
            aboutUsNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.aboutUsMarkerKey, false) ? visible : gone);

            View featuresNewIcon = navigationView.getMenu().findItem(R.id.item_features).getActionView();
            featuresNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.featuresMarkerKey, false) ? visible : gone);

            View themesNewIcon = navigationView.getMenu().findItem(R.id.item_themes).getActionView();
            themesNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.themeMarkerKey, false) ? visible : gone);

            View websiteNewIcon = navigationView.getMenu().findItem(R.id.item_website).getActionView();
            websiteNewIcon.setVisibility(AppPrefs.sharedPreferences.getBoolean(preferences.websiteMarkerKey, false) ? visible : gone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid from the database using sortOrder, or shows the empty layout when no
     * records come back.
     */
    public final void loadRecords() {
        // For example, sortOrder 2 gives "ORDER BY ItemIsPinned DESC, ItemTitle ASC", and 0 gives
        // "ORDER BY ItemIsPinned DESC, ItemModifiedOn DESC".
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        // Pinned items first, then by the selected sort order
        String query = "SELECT * FROM ItemsTable ORDER BY ItemIsPinned DESC" + (sortOrder != 1
                ? sortOrder != 2 ? sortOrder != 3 ? ", ItemModifiedOn DESC" : ", ItemTitle DESC" : ", ItemTitle ASC"
                : ", ItemCreatedOn DESC");
        ArrayList<Record> records = null;
        Cursor cursor = readableDatabase.rawQuery(query, null);
        // When the cursor is empty, records stays null and the else branch below shows the empty
        // layout.
        if (!database.isCursorEmpty(cursor)) {
            // The list is started from Strings.listFromCursor, and then one record per cursor row
            // is appended, advancing the cursor after each one, getCount times in all.
            records = Strings.listFromCursor(cursor);
            for (int i = 0; i < cursor.getCount(); i++) {
                records.add(database.cursorToItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            readableDatabase.close();
        } else
            readableDatabase.close();
        if (records != null && records.size() > 0) {
            gridView.setVisibility(View.VISIBLE);

            // The same list backs the adapter and both listeners, so a tapped position indexes the
            // record that was drawn there.
            final ArrayList<Record> recordList = records;
            gridView.setAdapter(new ListItemAdapter(context, recordList));
            gridView.setOnItemClickListener((parent, v, position, id) -> onRecordClick(recordList, parent, v, position, id));
            gridView.setOnItemLongClickListener((parent, v, position, id) -> onRecordLongClick(recordList, parent, v, position, id));

            findViewById(R.id.layoutNoNotes).setVisibility(View.GONE);
        } else {
            // The grid is gone and the empty layout takes its place.
            gridView.setVisibility(View.GONE);
            findViewById(R.id.layoutNoNotes).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A locked record opens a PIN sheet that gets its id and type as arguments and this activity
     * as callback. An unlocked record opens its editor at once.
     */
    public void onRecordClick(ArrayList<Record> records, AdapterView<?> parent, View v, int position, long id) {
        Record record = records.get(position);
        int itemType = record.type;
        if (record.locked) {
            PinEntrySheet pinDialog = new PinEntrySheet();
            pinDialog.callback = this;
            Bundle bundle = new Bundle();
            bundle.putInt("ItemId", record.id);
            bundle.putInt("ItemType", itemType);
            pinDialog.setArguments(bundle);
            pinDialog.show(getSupportFragmentManager(), pinDialog.getTag());
        } else openItem(record.id, itemType);
    }

    /**
     * Returns true so the long press is consumed. A locked record gets only a snackbar instead of
     * the action sheet.
     */
    public boolean onRecordLongClick(ArrayList<Record> records, AdapterView<?> parent, View v, int position, long id) {
        if (!records.get(position).locked) {
            ItemActionSheet actionSheet = new ItemActionSheet(records.get(position), findViewById(R.id.rootLayout), this);
            actionSheet.show(getSupportFragmentManager(), actionSheet.getTag());
        } else AppUtils.showSnackbar(findViewById(R.id.rootLayout),
                context.getString(R.string.text_item_locked));
        return true;
    }

    /**
     * Maps a stored type code to its editor activity and passes the record id as "ItemId". An
     * unknown code matches no case, so nothing starts.
     */
    public final void openItem(int itemId, int itemType) {
        Intent listIntent = null;
        switch (itemType) {
            case 1004:
                listIntent = new Intent(context, SimpleListActivity.class);
                break;
            case 1003:
                listIntent = new Intent(context, NotesListActivity.class);
                break;
            case 1002:
                listIntent = new Intent(context, CheckListActivity.class);
                break;
            case 1001:
                listIntent = new Intent(context, TaskListActivity.class);
                break;
            case 1005:
                listIntent = new Intent(context, NotesActivity.class);
                break;
            case 1006:
                listIntent = new Intent(context, WebListActivity.class);
                break;
        }
        if (listIntent != null) {
            listIntent.putExtra("ItemId", itemId);
            context.startActivity(listIntent);
        }
    }

    /**
     * Opens the backup or recover screen only when write-storage permission is held. If it is
     * missing, the permission is requested with code 1 and no screen opens.
     */
    public final void backupOrRecover(boolean isBackupSelected) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean hasPermissions = true;
        // Below API 23 the check is skipped and the permission counts as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            // The loop stops at the first permission that is not granted.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }
        }
        if (!hasPermissions)
            ActivityCompat.requestPermissions(DashboardActivity.this, permissions, 1);
        else {
            if (isBackupSelected)
                startActivity(new Intent(context, BackupDatabaseActivity.class));
            else
                startActivity(new Intent(context, RecoverDatabaseActivity.class));
        }
    }

    /**
     * requestCode and value are not used. The night mode is reapplied from the stored preference
     * and the drawer background is repainted with the screen colour.
     */
    @Override
    public void onRangeChanged(int requestCode, int value) {
        AppCompatDelegate.setDefaultNightMode(preferences.isLightTheme() ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        findViewById(R.id.drawer_layout).setBackgroundColor(ContextCompat.getColor(context, R.color.screenbg_color));
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    /**
     * Each category card starts its editor with no "ItemId" extra, unlike openItem, which passes
     * the id of a stored record.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.listLayout:
                intent = new Intent(context, SimpleListActivity.class);
                break;

            case R.id.notesListLayout:
                intent = new Intent(context, NotesListActivity.class);
                break;

            case R.id.notesLayout:
                intent = new Intent(context, NotesActivity.class);
                break;

            case R.id.checkListLayout:
                intent = new Intent(context, CheckListActivity.class);
                break;

            case R.id.taskListLayout:
                intent = new Intent(context, TaskListActivity.class);
                break;

            case R.id.webListLayout:
                intent = new Intent(context, WebListActivity.class);
                break;

            // Views without a matching case return before any intent is started.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.menuSearch);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // searchView is reset first, so a menu without the search item leaves it null.
        searchView = null;
        if (searchMenuItem != null) searchView = (SearchView) searchMenuItem.getActionView();
        if (searchView != null) {
            // The searchable info comes from this activity's component, so the SearchView uses the
            // search setup declared for this activity.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView's default action.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the text hides the results overlay and its list without touching
                    // the database.
                    if (newText.isEmpty()) {
                        searchItemLayout.setVisibility(View.INVISIBLE);
                        recordsList.setVisibility(View.INVISIBLE);
                        return false;
                    }
                    searchItemLayout.setVisibility(View.VISIBLE);
                    recordsList.setVisibility(View.VISIBLE);
                    // Records whose title contains the text; SearchResultAdapter opens a tapped one.
                    ArrayList<Record> found = new ArrayList<>();
                    // The text is bound as a parameter and wrapped in wildcards, so "ab" matches
                    // any title containing "ab". A "%" or "_" typed by the user also acts as a
                    // wildcard.
                    Cursor cursor = database.getReadableDatabase().rawQuery("SELECT * FROM ItemsTable WHERE ItemTitle LIKE ?", new String[]{"%" + newText + "%"});
                    while (cursor.moveToNext()) found.add(database.cursorToItem(cursor));
                    cursor.close();
                    recordsList.setAdapter(new SearchResultAdapter(context, found));
                    // The no-record text shows when the query matched nothing.
                    noRecordText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item sets sortOrder and reloads the grid. Other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.menuCreationOrder:
                sortOrder = 1;
                break;
            case R.id.menuAlphabeticalAsc:
                sortOrder = 2;
                break;
            case R.id.menuAlphabeticalDesc:
                sortOrder = 3;
                break;
            case R.id.menuModificationOrder:
                sortOrder = 0;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        loadRecords();
        return true;
    }

    /**
     * Closes the drawer, then runs the chosen action. Every path returns true, including items
     * with no case, which only close the drawer.
     */
    public boolean onDrawerItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawers();

        switch (menuItem.getItemId()) {
            case R.id.item_generate_pin:
                startActivity(new Intent(context, GeneratePinActivity.class));
                break;

            case R.id.item_backup:
                // The permission check inside backupOrRecover decides whether the backup screen
                // opens.
                backupOrRecover(true);
                return true;

            case R.id.item_recover:
                backupOrRecover(false);
                return true;

            case R.id.item_feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;

            case R.id.item_share_app:
                AppUtils.shareApp(context, context.getString(R.string.share_listy_app),
                        AppUtils.getShareLink(1003),
                        R.mipmap.listy_poster);
                // Clearing the marker hides this item's badge the next time onResume runs.
                preferences.setShareMarker(false);
                return true;

            case R.id.item_rate_us:
                AppUtils.rateApp(context);
                preferences.setRateMarker(false);
                return true;

            case R.id.item_more_apps:
                startActivity(new Intent(context, OurAppsActivity.class));
                break;

            case R.id.item_help:
                AppUtils.openUrl(context, "http://www.studio.example/help_listy_v2.html");
                preferences.setHelpMarker(false);
                return true;

            case R.id.item_about_us:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;

            case R.id.item_features:
                AppUtils.openUrl(context, "http://www.studio.example/listy.html#features9-3n");
                preferences.setFeaturesMarker(false);
                return true;

            case R.id.item_themes:
                // The theme sheet receives this activity. A theme change comes back through
                // onRangeChanged.
                final ThemeSheet themeDialog = new ThemeSheet(this);
                themeDialog.show(getSupportFragmentManager(), themeDialog.getTag());
                preferences.setThemeMarker(false);
                return true;

            case R.id.item_website:
                AppUtils.openUrl(context, "http://www.studio.example/");
                preferences.setWebsiteMarker(false);
                return true;

            // Categories open their own list screen. This item has no marker and no badge.
            case R.id.item_categories:
                startActivity(new Intent(context, CategoryListActivity.class));
                break;
        }
        return true;
    }
}
