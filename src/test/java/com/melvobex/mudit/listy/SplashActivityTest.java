/*
 * Drives the onboarding pager in SplashActivity and the stored flag that decides whether it shows.
 * setUp rebuilds AppPrefs for each test. launch starts the activity either as a normal start or as
 * a call from the menu, which the "IsMenuCall" extra marks. shownPage and selectedIndicator read
 * the pager's visible page and the highlighted dot, and each asserts that at most one matches. The
 * tests check that a normal start stores false under the key and moves on to the dashboard, while
 * a call from the menu stores nothing and starts no other activity.
 */
package com.melvobex.mudit.listy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvobex.mudit.listy.activity.DashboardActivity;
import com.melvobex.mudit.listy.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The preference key that the activity writes false to once onboarding ends.
     */
    private static final String KEY = "isDisplaySplash";

    @Before
    public void setUp() {
        // AppPrefs keeps a static instance, so it is cleared here and rebuilt against this test's
        // application instead of one left from an earlier test.
        AppPrefs.instance = null;
        AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchPagesThroughToDoneThenLaterLaunchesGoStraightOn() {
        SplashActivity activity = launch(false);
        ViewGroup page = shownPage(activity);
        GridView grid = page.findViewById(R.id.gridViewItems);
        assertEquals(activity.getString(R.string.splash_header1), text(page, R.id.splashHeaderText));
        // The first page's grid holds six tiles, each with an icon checked by its resource id in
        // the order given below.
        assertEquals(6, grid.getChildCount());
        int[] icons = {R.mipmap.ic_splash_grocery, R.mipmap.ic_splash_todo, R.mipmap.ic_splash_checklist,
                R.mipmap.ic_splash_tasklist, R.mipmap.ic_splash_shopping_list, R.mipmap.ic_splash_bill};
        for (int i = 0; i < 6; i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.imgVwSplashIcon1);
            assertTrue(icon.isShown());
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // A fresh launch starts on page 0, so the first dot is the highlighted one.
        assertEquals(0, selectedIndicator(activity));

        // Index 0 is a filler so that p indexes pages 1 to 3 directly, since page 0 is checked
        // above.
        int[] headers = {0, R.string.splash_header1, R.string.splash_header2, R.string.splash_header3};
        int[] entries = {0, R.array.splash_tasks_array2, R.array.splash_features_array1, R.array.splash_features_array2};
        for (int p = 1; p < 4; p++) {
            activity.findViewById(R.id.txtVwNext).performClick();
            page = shownPage(activity);
            assertEquals(activity.getString(headers[p]), text(page, R.id.splashHeaderText));
            // Only the first entry of each page's string array is compared with the page text.
            assertEquals(activity.getResources().getStringArray(entries[p])[0], text(page, R.id.txtVwSplashTxt));
            assertEquals(p, selectedIndicator(activity));
        }
        // On the last page the next button reads "Done", and a click on it ends the onboarding.
        assertEquals("Done", text(activity, R.id.txtVwNext));

        activity.findViewById(R.id.txtVwNext).performClick();
        assertOnboardingEnded(activity);

        SplashActivity later = launch(false);
        // Once the key holds false, a normal launch finishes at once and opens the dashboard.
        assertTrue(later.isFinishing());
        assertEquals(DashboardActivity.class.getName(),
                started(later).getComponent().getClassName());
    }

    @Test
    public void skipOnALaterPageEndsTheOnboarding() {
        SplashActivity activity = launch(false);
        activity.findViewById(R.id.txtVwNext).performClick();
        // The skip button reads "Skip" on page 1, and it ends the onboarding from there.
        assertEquals("Skip", text(activity, R.id.txtVwSkip));
        activity.findViewById(R.id.txtVwSkip).performClick();
        assertOnboardingEnded(activity);
    }

    @Test
    public void fromTheMenuPagesShowAndBackOrDoneStoreNothing() {
        SplashActivity activity = launch(true);
        assertEquals("Back", text(activity, R.id.txtVwSkip));
        // From the menu, four clicks go past the last page. The activity finishes without starting
        // another activity and without writing the key.
        for (int p = 0; p < 4; p++) activity.findViewById(R.id.txtVwNext).performClick();
        assertTrue(activity.isFinishing());
        assertNull(started(activity));
        assertFalse(AppPrefs.sharedPreferences.contains(KEY));

        // Even with onboarding marked done, a call from the menu shows the pages again from page
        // 0.
        AppPrefs.sharedPreferences.edit().putBoolean(KEY, false).commit();
        activity = launch(true);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.splash_header1), text(shownPage(activity), R.id.splashHeaderText));
        activity.findViewById(R.id.txtVwSkip).performClick();
        assertTrue(activity.isFinishing());
        assertNull(started(activity));
    }

    private static SplashActivity launch(boolean fromMenu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The extra is added only for menu calls, so a normal launch carries no "IsMenuCall" at
        // all.
        if (fromMenu) intent.putExtra("IsMenuCall", true);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void assertOnboardingEnded(SplashActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(DashboardActivity.class.getName(),
                started(activity).getComponent().getClassName());
        // With a default of true, this passes only if false was actually stored under the key.
        assertFalse(AppPrefs.sharedPreferences.getBoolean(KEY, true));
    }

    /** The one page of the pager that is shown. */
    private static ViewGroup shownPage(SplashActivity activity) {
        // Idling first lets pending pager layout and scroll settle, so the visible child matches
        // the current page.
        idle();
        ViewGroup shown = null;
        for (int i = 0; i < activity.featurePager.getChildCount(); i++) {
            View child = activity.featurePager.getChildAt(i);
            if (child.isShown()) {
                // Fails if a second child is also shown. If no child is shown, the method returns
                // null.
                assertNull(shown);
                shown = (ViewGroup) child;
            }
        }
        return shown;
    }

    /**
     * Returns the index of the dot drawn with page_indicator_02, or -1 if no dot uses it.
     */
    private static int selectedIndicator(SplashActivity activity) {
        int[] ids = {R.id.imageViewPageInd1, R.id.imageViewPageInd2, R.id.imageViewPageInd3, R.id.imageViewPageInd4};
        int selected = -1;
        for (int i = 0; i < 4; i++) {
            ImageView indicator = activity.findViewById(ids[i]);
            if (shadowOf(indicator.getDrawable()).getCreatedFromResId() == R.drawable.page_indicator_02) {
                // Fails if more than one dot is highlighted.
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }
}
