/*
 * Drives the dashboard through its drawer: each row opens a screen, a web page or a share, and a
 * row's badge shows while its marker in AppPrefs is set. Rows that act in place clear their marker
 * at once, and the badges show this after a pause and resume. Launching also compares the stored
 * app version with the current one and turns on four markers after an upgrade from below 18. The
 * theme sheet stores the theme only on Done, after which the dashboard is recreated in that theme,
 * also across a restart and a recreate with the sheet open.
 */
package com.melvobex.mudit.listy;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatDelegate;

import com.melvobex.mudit.listy.activity.AboutUsActivity;
import com.melvobex.mudit.listy.activity.BackupDatabaseActivity;
import com.melvobex.mudit.listy.activity.CategoryListActivity;
import com.melvobex.mudit.listy.activity.DashboardActivity;
import com.melvobex.mudit.listy.activity.FeedbackActivity;
import com.melvobex.mudit.listy.activity.GeneratePinActivity;
import com.melvobex.mudit.listy.activity.OurAppsActivity;
import com.melvobex.mudit.listy.activity.RecoverDatabaseActivity;

import app.prefs.AppPrefs;
import app.util.AppUtils;
import app.ui.sheet.ThemeSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's drawer, its "new" badges, the app-version markers and the theme sheet. */
@RunWith(RobolectricTestRunner.class)
public class DashboardDrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPrefs prefs;
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;

    @Before
    public void setUp() {
        // Dropping the singleton makes getInstance build a fresh one for this test.
        AppPrefs.instance = null;
        prefs = AppPrefs.getInstance(app);
    }

    @After
    public void lightAgain() {
        // Night mode is process-wide, so a test that switched it must not leave it set for the
        // next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void launch() {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
    }

    private boolean badgeShown(int itemId) {
        // A row's badge is its menu item's action view.
        return activity.navigationView.getMenu().findItem(itemId).getActionView().getVisibility() == View.VISIBLE;
    }

    /** Opens the drawer with the toolbar's navigation icon and taps the row titled titleRes. */
    private void choose(int titleRes) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> found = new ArrayList<>();
        // The navigation button is found by its content description and clicked to open the
        // drawer.
        toolbar.findViewsWithText(found, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals(View.VISIBLE, activity.navigationView.getVisibility());
        found.clear();
        activity.navigationView.findViewsWithText(found, activity.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertEquals(View.GONE, activity.navigationView.getVisibility());
    }

    @Test
    public void drawerItemsDoTheirJobsAndTheBadgesFollowTheMarkers() {
        String[] markers = {prefs.generatePinMarkerKey, prefs.backupMarkerKey, prefs.feedbackMarkerKey, prefs.shareMarkerKey,
                prefs.rateMarkerKey, prefs.ourAppsMarkerKey, prefs.helpMarkerKey, prefs.aboutUsMarkerKey,
                prefs.featuresMarkerKey, prefs.websiteMarkerKey};
        // Every listed marker is set, so each of those rows shows its badge at launch.
        for (String key : markers) AppPrefs.sharedPreferences.edit().putBoolean(key, true).commit();
        launch();
        assertTrue(badgeShown(R.id.item_help));
        // The themes marker was left out of the list and stays off.
        assertFalse(badgeShown(R.id.item_themes));
        // Backup and recover ask for the storage permission first.
        choose(R.string.menu_backup);
        // Without the storage permission, backup starts a permission request and not the backup
        // screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(activity).getAction());
        assertNull(started(activity));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // With the permission granted now, backup and recover open straight away in the loop.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Each item opens its screen (by class name) or its page (by URL).
        Object[][] jobs = {{R.string.menu_backup, BackupDatabaseActivity.class}, {R.string.menu_recover, RecoverDatabaseActivity.class},
                {R.string.menu_generate_pin, GeneratePinActivity.class}, {R.string.menu_feedback, FeedbackActivity.class},
                {R.string.menu_more_apps, OurAppsActivity.class}, {R.string.menu_about_us, AboutUsActivity.class},
                {R.string.menu_categories, CategoryListActivity.class}, {R.string.menu_help, "http://www.studio.example/help_listy_v2.html"},
                {R.string.menu_features, "http://www.studio.example/listy.html#features9-3n"},
                {R.string.menu_website, "http://www.studio.example/"}, {R.string.menu_rate_us, AppUtils.getStoreLink(1003)}};
        for (Object[] job : jobs) {
            choose((Integer) job[0]);
            Intent next = started(activity);
            // Screens compare by class name and pages by the intent's data URL.
            assertEquals(job[1] instanceof Class ? ((Class<?>) job[1]).getName() : job[1],
                    job[1] instanceof Class ? next.getComponent().getClassName() : next.getDataString());
        }
        choose(R.string.menu_share_app);
        // Share goes through a chooser, and the text is in the wrapped send intent.
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_listy_app)));

        // The items that act in place cleared their markers; the screens leave theirs to be cleared elsewhere.
        controller.pause().resume();
        for (int item : new int[]{R.id.item_help, R.id.item_features, R.id.item_website, R.id.item_rate_us, R.id.item_share_app}) assertFalse(badgeShown(item));
        for (int item : new int[]{R.id.item_generate_pin, R.id.item_backup, R.id.item_feedback, R.id.item_more_apps, R.id.item_about_us}) assertTrue(badgeShown(item));
    }

    @Test
    public void anUpgradeFromBelowVersion18TurnsOnTheFourMarkers() {
        String[] four = {prefs.helpMarkerKey, prefs.featuresMarkerKey, prefs.themeMarkerKey, prefs.websiteMarkerKey};
        // -1 stands for no stored version. Only 17, below 18, counts as an upgrade; 18 and a first
        // launch leave the four markers off.
        for (int stored : new int[]{17, 18, -1}) {
            // Cleared each round so one case's markers and version cannot leak into the next.
            AppPrefs.sharedPreferences.edit().clear().commit();
            if (stored != -1) AppPrefs.sharedPreferences.edit().putInt(prefs.appVersionKey, stored).commit();
            launch();
            for (String key : four) assertEquals(key + " after " + stored, stored == 17, AppPrefs.sharedPreferences.getBoolean(key, false));
            assertEquals(stored == 17, badgeShown(R.id.item_website));
            // Each launch writes 20 as the stored version.
            assertEquals(20, AppPrefs.sharedPreferences.getInt(prefs.appVersionKey, -1));
        }
    }

    @Test
    public void theThemeSheetStoresTheThemeAndTheScreensSwitchToIt() {
        AppPrefs.sharedPreferences.edit().putBoolean(prefs.themeMarkerKey, true).commit();
        launch();
        choose(R.string.menu_themes);
        // Opening the theme sheet clears its marker.
        assertFalse(AppPrefs.sharedPreferences.getBoolean(prefs.themeMarkerKey, false));
        View sheet = sheet(activity, ThemeSheet.class).getView();
        sheet.findViewById(R.id.darkThemeLayout).performClick();
        // Tapping dark only selects it; the stored theme stays light until Done.
        assertTrue(prefs.isLightTheme());
        done(sheet);
        assertFalse(prefs.isLightTheme());
        assertScreen(0xFF121212);

        // Closed and launched again with dark stored, the dashboard is built light and recreated dark.
        controller.pause().stop().destroy();
        // A fresh start begins in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        launch();
        // Idle lets the dashboard act on the stored dark theme and recreate itself, so the new
        // instance is taken from the controller.
        idle();
        activity = controller.get();
        assertScreen(0xFF121212);

        choose(R.string.menu_themes);
        // Recreated with the sheet open, the sheet comes back and still answers the dashboard.
        controller.recreate();
        activity = controller.get();
        sheet = sheet(activity, ThemeSheet.class).getView();
        sheet.findViewById(R.id.lightThemeLayout).performClick();
        done(sheet);
        assertTrue(prefs.isLightTheme());
        assertScreen(0xFFFAFAFA);
    }

    /** Taps Done and takes the dashboard that the theme change recreated. */
    private void done(View sheet) {
        DashboardActivity before = activity;
        sheet.findViewById(R.id.doneLayout).performClick();
        idle();
        activity = controller.get();
        // A new instance shows that the theme change recreated the dashboard.
        assertNotSame(before, activity);
    }

    /** The window, the drawer panel and the search overlay show the screen colour. */
    private void assertScreen(int color) {
        // screenbg_color resolves per night mode, and the window, the drawer and the search
        // overlay must all use it.
        assertEquals(color, activity.getColor(R.color.screenbg_color));
        for (View view : new View[]{activity.getWindow().getDecorView(), activity.navigationView, activity.searchItemLayout})
            assertEquals(color, ((ColorDrawable) view.getBackground()).getColor());
    }
}
