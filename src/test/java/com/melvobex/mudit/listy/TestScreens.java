package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.DashboardActivity;
import com.melvobex.mudit.listy.activity.GeneratePinActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;
import app.prefs.AppPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screen and editor steps the test classes share. */
final class TestScreens {

    static ListyDatabaseHelper db() { return new ListyDatabaseHelper(RuntimeEnvironment.getApplication()); }

    /** A plain record of type with name, neither locked nor pinned, without a reminder. */
    static int record(int type, String name) { return db().insertItem(new Record(-1, type, name, "1", false, 0, false, -1, 0, "1")); }

    /** Opens the editor cls on the record id (-1 for a new one). */
    static <T extends Activity> ActivityController<T> open(Class<T> cls, int id) {
        AppPrefs.instance = null;
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ItemId", id)).setup();
    }

    static DashboardActivity dashboard() { return Robolectric.buildActivity(DashboardActivity.class).setup().get(); }

    static TextView tv(View in, int id) { return in.findViewById(id); }

    static TextView tv(Activity a, int id) { return a.findViewById(id); }

    static String text(View in, int id) { return tv(in, id).getText().toString(); }

    static String text(Activity a, int id) { return tv(a, id).getText().toString(); }

    static String text(Dialog d, int id) { return text(d.getWindow().getDecorView(), id); }

    static View row(Activity a, int section, int i) { return ((ViewGroup) a.findViewById(section)).getChildAt(i); }

    /** The dashboard grid's row at position, as its adapter draws it. */
    static View row(DashboardActivity a, int position) { return a.gridView.getAdapter().getView(position, null, a.gridView); }

    static void tap(DashboardActivity a, int position) {
        a.gridView.performItemClick(row(a, position), position, a.gridView.getAdapter().getItemId(position));
    }

    /** Long-presses the named record's row on the dashboard; returns the sheet it shows, or null. */
    static <T extends Fragment> T longPress(DashboardActivity a, String name, Class<T> sheet) {
        idle();
        int position = 0;
        while (!((Record) a.gridView.getAdapter().getItem(position)).name.equals(name)) position++;
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, row(a, position), position, 0);
        return sheet(a, sheet);
    }

    /** The shown sheet of the given class, or null. */
    static <T extends Fragment> T sheet(Activity a, Class<T> sheet) {
        for (Fragment f : a.getFragmentManager().getFragments()) if (sheet.isInstance(f) && f.isAdded()) return sheet.cast(f);
        return null;
    }

    /** The newest snackbar on the screen, or null. */
    static ViewGroup bar(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return "snackbar".equals(last.getTag()) ? (ViewGroup) last : null;
    }

    static String snackbar(Activity a) { return ((TextView) bar(a).getChildAt(0)).getText().toString(); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void menu(Activity a, int id) { shadowOf(a).clickMenuItem(id); idle(); }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    static Intent started(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /** The text of the share chooser that a started. */
    static String shared(Activity a) {
        return ((Intent) started(a).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void back(ActivityController<? extends Activity> c) {
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** Confirms the delete dialog; the activity then pauses and stops as it finishes. */
    static void confirmDelete(ActivityController<? extends Activity> c) {
        menu(c.get(), R.id.menuDelete);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** Clicks v and picks the day that is days ahead in the date picker it opens. */
    static int pickDate(View v, int days) {
        v.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return day.get(Calendar.DAY_OF_YEAR);
    }

    /** Clicks v and picks hour:minute in the time picker it opens. */
    static void pickTime(View v, int hour, int minute) {
        v.performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static EditText label(Activity a, int section, int i) { return row(a, section, i).findViewById(R.id.edtTxtItem); }

    static String label(Activity a, int i) { return label(a, R.id.layoutListItems, i).getText().toString(); }

    static void tap(Activity a, int section, int i, int id) { row(a, section, i).findViewById(id).performClick(); }

    static String counter(Activity a) { return text(a, R.id.txtVwCounter); }

    /** Copies through the editor's duplicate dialog into the target type. */
    static void copy(Activity a, int target) {
        menu(a, R.id.menuCopy);
        dialog().findViewById(target).performClick();
        dialog().findViewById(R.id.btnDuplicate).performClick();
    }

    /** Sets a reminder for tomorrow at 9:30 through the editor's reminder sheet. */
    static void remind(Activity a) {
        click(a, R.id.reminderLayout);
        Dialog sheet = dialog();
        pickDate(sheet.findViewById(R.id.txtVwDate), 1);
        pickTime(sheet.findViewById(R.id.txtVwTime), 9, 30);
        sheet.findViewById(R.id.btnDone).performClick();
    }

    /**
     * Lock without a PIN (toast, PIN screen), then pin, lock, colour 2 (shown on the colour icon) and
     * a reminder tomorrow at 9:30 through the reminder sheet, stored on back with its alarm; reopened,
     * the reminder is removed, and its alarm with it.
     */
    static void assertMarksAndReminder(Class<? extends Activity> cls, int id) {
        ActivityController<? extends Activity> c = open(cls, id);
        Activity a = c.get();
        click(a, R.id.lockLayout);
        assertEquals(a.getString(R.string.text_generate_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(GeneratePinActivity.class.getName(), started(a).getComponent().getClassName());
        AppPrefs.getInstance(a).sharedPreferences.edit().putString("pin", "1234").commit();
        click(a, R.id.pinLayout);
        click(a, R.id.lockLayout);
        click(a, R.id.colorLayout);
        GridView grid = dialog().findViewById(R.id.gridViewColors);
        int[] colors = a.getResources().getIntArray(R.array.bg_color_arr);
        // A recycled swatch takes the colour of its new position.
        View swatch = grid.getAdapter().getView(3, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(colors[3], ((GradientDrawable) swatch.findViewById(R.id.imgVwBgColor).getBackground()).getColor().getDefaultColor());
        grid.performItemClick(null, 2, 2);
        int color = colors[2];
        assertEquals(color, ((GradientDrawable) a.findViewById(R.id.imgVwColor).getBackground()).getColor().getDefaultColor());
        remind(a);
        back(c);
        Record r = db().getItem(id);
        assertTrue(r.pinned && r.locked);
        assertEquals(2, r.color);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        assertEquals(at.getTimeInMillis() / 60000, r.reminderTime / 60000);
        ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(r.reminderTime, alarms.getScheduledAlarms().get(0).triggerAtTime);
        c = open(cls, id);
        click(c.get(), R.id.reminderLayout);
        dialog().findViewById(R.id.imgVwDelete).performClick();
        back(c);
        assertEquals(-1, db().getItem(id).reminderTime);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The stored record id with its title and every row's text cleared is kept on back, under name, with no rows. */
    static void assertEmptiedKept(Class<? extends Activity> cls, int id, String name, Supplier<List<?>> rows) {
        ActivityController<? extends Activity> c = open(cls, id);
        tv(c.get(), R.id.edtTxtTitle).setText("");
        for (int section : new int[]{R.id.layoutListItems, R.id.layoutListCheckedItems}) {
            ViewGroup shown = c.get().findViewById(section);
            for (int i = 0; shown != null && i < shown.getChildCount(); i++) label(c.get(), section, i).setText("");
        }
        back(c);
        assertEquals(name, db().getItem(id).name);
        assertNull(rows.get());
    }

    /** A new record given a title, recreated (as on rotation) and left by back, is stored once. */
    static void assertStoredOnceWhenRecreated(Class<? extends Activity> cls) {
        ActivityController<? extends Activity> c = open(cls, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Kept");
        c.recreate();
        back(c);
        assertEquals(1, db().getItemCount());
    }

    /** Nothing is stored: empty on back, empty but pinned (with the toast), and a typed title deleted. */
    static void assertUnstored(Class<? extends Activity> cls, String toast) {
        back(open(cls, -1));
        ActivityController<? extends Activity> c = open(cls, -1);
        click(c.get(), R.id.pinLayout);
        back(c);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        c = open(cls, -1);
        tv(c.get(), R.id.edtTxtTitle).setText("Gone");
        menu(c.get(), R.id.menuDelete);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(0, db().getItemCount());
    }
}
