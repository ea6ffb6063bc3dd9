/*
 * Tests the feedback, about and app-list screens. Each test builds its activity, clicks views and
 * checks the intents started, the dialog shown or the snackbar text. `viewedBy` clicks a view,
 * takes the next started intent from the application shadow, requires it to be ACTION_VIEW and
 * returns its data string. The app-list tests read rows straight from the grid's adapter and open
 * the preview dialog with `performItemClick`.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.AboutUsActivity;
import com.melvobex.mudit.listy.activity.FeedbackActivity;
import com.melvobex.mudit.listy.activity.OurAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void feedbackDoneStartsMailChooserWithTypeAndSubject() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.spnrFeedback);
        // There are four feedback types; selection 1 produces the subject "Bug report about
        // Lists".
        assertEquals(4, types.getAdapter().getCount());
        types.setSelection(1);
        activity.findViewById(R.id.btnDone).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail URI carries no address; the recipient goes in EXTRA_EMAIL instead.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{activity.getString(R.string.about_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug report about Lists", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsVersionAndOpensItsThreeLinks() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 2.5.2", text(activity, R.id.txtVwAppVersion));
        assertEquals("http://www.developer.example/", viewedBy(activity, R.id.imgVwWebsite));
        assertEquals("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID", viewedBy(activity, R.id.imgVwYouTube));
        assertEquals("fb://page/FACEBOOK_PAGE_ID", viewedBy(activity, R.id.imgVwFacebook));
    }

    @Test
    public void ourAppsRowsShowEntriesStoreAndVideo() {
        Activity activity = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewItems);
        assertEquals(5, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        TextView title = row.findViewById(R.id.txtVwAppTitle);
        assertEquals("Password Keeper", title.getText().toString());
        assertEquals(activity.getColor(R.color.colorPrimaryDarkPwdSecure), title.getCurrentTextColor());
        // `getCreatedFromResId` reports which resource the drawable was loaded from.
        assertEquals(R.mipmap.ic_app_pwd_secure, shadowOf(((ImageView) row.findViewById(R.id.imgVwAppIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.colorPrimaryPwdSecure), ((ColorDrawable) row.findViewById(R.id.imgVwLine).getBackground()).getColor());
        assertEquals("http://app.example/download?id=1001", viewedBy(row, activity, R.id.layoutDownload));
        assertEquals("https://video.example/watch?v=demo1", viewedBy(row, activity, R.id.layoutPlay));

        // The entry without a video link hides its video button.
        assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.layoutPlay).getVisibility());

        // With no app to play the video, a snackbar says so.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.layoutPlay).performClick();
        assertEquals("No supporting app found to load Promotional YouTube Video!", snackbar(activity));
    }

    @Test
    public void ourAppsTapOpensPreviewWithPosterShareAndStore() {
        Activity activity = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewItems);
        // Position 4 with id 1002 opens the preview for that entry. The same id appears in the
        // share and download links.
        grid.performItemClick(null, 4, 1002);
        Dialog preview = dialog();
        assertEquals("Hour Log", text(preview, R.id.txtVwImageTitle));
        assertEquals(R.mipmap.time_tracker_poster,
                shadowOf(((ImageView) preview.findViewById(R.id.imgVwPagerImg)).getDrawable()).getCreatedFromResId());

        preview.findViewById(R.id.layoutShare).performClick();
        // The share goes out through a chooser, so the SEND intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the app's share string, a blank line, and then the link for id 1002.
        assertEquals(activity.getString(R.string.share_time_tracker_app) + "\n\nhttp://share.example/app?id=1002",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is an android.resource URI that points at the poster's resource id.
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.mipmap.time_tracker_poster,
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        preview.findViewById(R.id.btnDownload).performClick();
        assertEquals("http://app.example/download?id=1002", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        preview.findViewById(R.id.layoutBack).performClick();
        assertFalse(preview.isShowing());
    }

    /** Clicks the view and returns the address of the VIEW intent it started. */
    private static String viewedBy(Activity activity, int id) {
        return viewedBy(activity.getWindow().getDecorView(), activity, id);
    }

    private static String viewedBy(View root, Activity activity, int id) {
        root.findViewById(id).performClick();
        // `getNextStartedActivity` removes the intent from the queue, so each call sees only what
        // this click started.
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
