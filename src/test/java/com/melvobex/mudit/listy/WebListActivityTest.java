/*
 * Robolectric tests for the web-list editor, where rows are entered through a sheet that asks for
 * a title and a URL and are edited through a popup menu on each row. stored() saves a list "Links"
 * with two rows, and the tests reopen it by id. Each check reads stored rows as "title url"
 * through rows(). Shared assertions in TestScreens cover marks, reminders, unstored new lists and
 * recreation.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.WebListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.model.Subitem;
import app.ui.sheet.WebItemSheet;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web-list editor. */
@RunWith(RobolectricTestRunner.class)
public class WebListActivityTest {

    /** Fills the open web item sheet and taps Done. */
    static void fillSheet(String title, String url) {
        // The latest dialog is taken, so this must run right after the sheet opens; idle then runs
        // the work that Done posts.
        Dialog sheet = dialog();
        ((TextView) sheet.findViewById(R.id.edtTxtItem)).setText(title);
        ((TextView) sheet.findViewById(R.id.edtTxtDesc)).setText(url);
        sheet.findViewById(R.id.btnDone).performClick();
        idle();
    }

    static String shown(Activity a, int i, int id) { return text(row(a, R.id.layoutListItems, i), id); }

    /**
     * The row's menu tap opens a PopupMenu, whose click listener is called directly with the
     * chosen item.
     */
    static void popup(Activity a, int i, int item) {
        tap(a, R.id.layoutListItems, i, R.id.menuLayout);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    static List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        // The subtitle holds the URL exactly as typed.
        for (Subitem item : db().getWebListItems(id)) out.add(item.title + " " + item.subtitle);
        return out;
    }

    /** A new list "Links" with the rows Docs and Maps, saved on back. */
    static int stored() {
        ActivityController<WebListActivity> c = open(WebListActivity.class, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Links");
        click(c.get(), R.id.addItemLayout);
        // A URL without a scheme is stored as typed.
        fillSheet("Docs", "docs.example");
        click(c.get(), R.id.addItemLayout);
        fillSheet("Maps", "http://maps.example");
        // Web lists count only their rows, with no checked count.
        assertEquals("2 Items", counter(c.get()));
        back(c);
        return c.get().itemId;
    }

    @Test
    public void newListIsStoredOnBackAndReopensWithItsRows() {
        int id = stored();
        assertEquals(1006, db().getItem(id).type);
        assertEquals(List.of("Docs docs.example", "Maps http://maps.example"), rows(id));
        WebListActivity a = open(WebListActivity.class, id).get();
        assertEquals("Links", text(a, R.id.edtTxtTitle));
        assertEquals("Maps", shown(a, 1, R.id.txtVwItem));
        assertEquals("http://maps.example", shown(a, 1, R.id.txtVwUrl));
    }

    @Test
    public void sheetRefusesAnEmptyField() {
        ActivityController<WebListActivity> c = open(WebListActivity.class, -1);
        WebListActivity a = c.get();
        click(a, R.id.addItemLayout);
        // An empty URL discards the row with a toast and adds nothing.
        fillSheet("Docs", "");
        assertEquals(a.getString(R.string.text_item_discarded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.layoutListItems)).getChildCount());
        // Recreated with the sheet open, the screen comes back without it.
        click(a, R.id.addItemLayout);
        c.recreate();
        assertNull(sheet(c.get(), WebItemSheet.class));
    }

    @Test
    public void rowMenuEditsSharesDeletesAndRestoresAndUrlOpens() {
        int id = stored();
        ActivityController<WebListActivity> c = open(WebListActivity.class, id);
        WebListActivity a = c.get();
        tap(a, R.id.layoutListItems, 0, R.id.urlLayout);
        Intent view = started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example", view.getDataString());
        popup(a, 0, R.id.menuEdit);
        fillSheet("Docs", "docs.example/new");
        assertEquals("docs.example/new", shown(a, 0, R.id.txtVwUrl));
        popup(a, 1, R.id.menuShare);
        assertTrue(shared(a).startsWith("Maps\nhttp://maps.example\n\n"));
        // Maps goes to the deleted section, is restored from there, and then Docs is deleted, so
        // only Maps is stored on pause.
        popup(a, 1, R.id.menuDelete);
        tap(a, R.id.layoutListDeletedItems, 0, R.id.menuLayout);
        popup(a, 0, R.id.menuDelete);
        c.pause();
        assertEquals(List.of("Maps http://maps.example"), rows(id));
        c.resume();
        tv(a, R.id.edtTxtTitle).setText("");
        // With the title cleared and the last row deleted, the pause stores the fallback name "Web
        // URLs List" and no rows.
        popup(a, 0, R.id.menuDelete);
        c.pause();
        assertEquals("Web URLs List", db().getItem(id).name);
        assertNull(db().getWebListItems(id));
    }

    @Test
    public void marksAndReminder() {
        assertMarksAndReminder(WebListActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        ActivityController<WebListActivity> c = open(WebListActivity.class, stored());
        WebListActivity a = c.get();
        int id = a.itemId;
        menu(a, R.id.menuShare);
        // Each row is shared as "title - url".
        assertTrue(shared(a).startsWith("Links\n\nDocs - docs.example\nMaps - http://maps.example\n"));
        // Unlike the task list, copy needs no dialog here; the copy is expected at id + 1.
        menu(a, R.id.menuCopy);
        assertEquals("Links Copy", db().getItem(id + 1).name);
        assertEquals(List.of("Docs docs.example", "Maps http://maps.example"), rows(id + 1));
        click(a, R.id.addItemLayout);
        // A row added just before the delete is also left unstored.
        fillSheet("News", "news.example");
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getWebListItems(id));
    }

    @Test
    public void emptyOrDeletedNewListIsNotStored() {
        assertUnstored(WebListActivity.class, "Empty web list discarded!");
    }

    @Test
    public void recreatedNewRecordIsStoredOnce() {
        assertStoredOnceWhenRecreated(WebListActivity.class);
    }
}
