package com.melvobex.mudit.listy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.melvobex.mudit.listy.activity.CheckListActivity;
import com.melvobex.mudit.listy.activity.GeneratePinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.data.model.CheckItem;
import app.data.model.Record;
import app.prefs.AppPrefs;

import static com.melvobex.mudit.listy.NotesActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The check-list editor; its static helpers also drive the simple-list and descriptive-list tests. */
@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {

    static EditText label(Activity a, int section, int i) { return row(a, section, i).findViewById(R.id.edtTxtItem); }

    static String label(Activity a, int i) { return label(a, R.id.layoutListItems, i).getText().toString(); }

    static void tap(Activity a, int section, int i, int id) { row(a, section, i).findViewById(id).performClick(); }

    static String counter(Activity a) { return tv(a, R.id.txtVwCounter).getText().toString(); }

    static void copy(Activity a, int target) {
        menu(a, R.id.menuCopy);
        dialog().findViewById(target).performClick();
        dialog().findViewById(R.id.btnDuplicate).performClick();
    }

    /**
     * Lock asks for a PIN; with one, pin, lock, colour 2 and a reminder tomorrow are stored with
     * its alarm; reopened, the reminder is removed with its alarm.
     */
    static void marksAndReminder(Class<? extends Activity> cls, int id) {
        ActivityController<? extends Activity> c = open(cls, id);
        Activity a = c.get();
        click(a, R.id.lockLayout);
        assertEquals(a.getString(R.string.text_generate_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(GeneratePinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AppPrefs.getInstance(a).sharedPreferences.edit().putString("pin", "1234").commit();
        click(a, R.id.pinLayout);
        click(a, R.id.lockLayout);
        click(a, R.id.colorLayout);
        ((GridView) dialog().findViewById(R.id.gridViewColors)).performItemClick(null, 2, 2);
        click(a, R.id.reminderLayout);
        Dialog sheet = dialog();
        int day = pickDate(sheet.findViewById(R.id.txtVwDate), 1);
        sheet.findViewById(R.id.btnDone).performClick();
        back(c);
        Record r = db().getItem(id);
        assertTrue(r.pinned && r.locked);
        assertEquals(2, r.color);
        assertEquals(day, dayOf("" + r.reminderTime));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        assertEquals(r.reminderTime, alarms.peekNextScheduledAlarm().triggerAtTime);
        c = open(cls, id);
        click(c.get(), R.id.reminderLayout);
        dialog().findViewById(R.id.imgVwDelete).performClick();
        back(c);
        assertEquals(-1, db().getItem(id).reminderTime);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** "Shop" with Milk, Bread and Tea, Bread checked, saved on back. */
    static int stored() {
        ActivityController<CheckListActivity> c = open(CheckListActivity.class, -1);
        CheckListActivity a = c.get();
        tv(a, R.id.edtTxtTitle).setText("Shop");
        String[] labels = {"Milk", "Bread", "Tea"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) click(a, R.id.addItemLayout);
            label(a, R.id.layoutListItems, i).setText(labels[i]);
        }
        tap(a, R.id.layoutListItems, 1, R.id.checkBoxItem);
        assertEquals("1 / 3 Items", counter(a));
        back(c);
        return a.checkListId;
    }

    @Test
    public void threeRowsOneCheckedAreCountedOnTheDashboardReopenThenUncheckDeleteUndoEditAreSavedOnPause() {
        int id = stored();
        assertEquals("1 / 3", DashboardGridTest.text(DashboardGridTest.row(DashboardGridTest.dashboard(), 0), R.id.txtVwCounter));
        ActivityController<CheckListActivity> c = open(CheckListActivity.class, id);
        CheckListActivity a = c.get();
        assertEquals("Shop", tv(a, R.id.edtTxtTitle).getText().toString());
        assertEquals("Milk", label(a, 0));
        assertEquals("Tea", label(a, 1));
        assertEquals("Bread", label(a, R.id.layoutListCheckedItems, 0).getText().toString());
        assertTrue(((CheckBox) row(a, R.id.layoutListCheckedItems, 0).findViewById(R.id.checkBoxItem)).isChecked());
        tap(a, R.id.layoutListCheckedItems, 0, R.id.checkBoxItem);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.layoutListCheckedItems)).getChildCount());
        assertEquals("Bread", label(a, 1));
        tap(a, R.id.layoutListItems, 0, R.id.deleteLayout);
        tap(a, R.id.layoutListItems, 1, R.id.deleteLayout);
        assertEquals("0 / 1 Items", counter(a));
        tap(a, R.id.layoutListDeletedItems, 1, R.id.deleteLayout);
        assertEquals("0 / 2 Items", counter(a));
        label(a, R.id.layoutListItems, 0).setText("Rye");
        c.pause();
        ArrayList<CheckItem> rows = db().getCheckListItems(id);
        assertEquals(2, rows.size());
        assertEquals("Rye", rows.get(0).label);
        assertEquals("Tea", rows.get(1).label);
        assertFalse(rows.get(0).checked);
    }

    @Test
    public void lockNeedsAPinThenPinLockColourAndReminderAreStored() {
        marksAndReminder(CheckListActivity.class, stored());
    }

    @Test
    public void shareCopyAndDelete() {
        int id = stored();
        ActivityController<CheckListActivity> c = open(CheckListActivity.class, id);
        CheckListActivity a = c.get();
        menu(a, R.id.menuShare);
        assertTrue(shared(a).startsWith("Shop\n\nMilk\nTea\nBread - Checked\n\n\n"));
        copy(a, R.id.layoutCheckList);
        assertEquals("Shop Copy", db().getItem(id + 1).name);
        assertEquals(1002, db().getItem(id + 1).type);
        ArrayList<CheckItem> rows = db().getCheckListItems(id + 1);
        assertEquals(3, rows.size());
        assertEquals("Bread", rows.get(1).label);
        assertTrue(rows.get(1).checked);
        // A row typed but not yet saved must not outlive the deleted list.
        click(a, R.id.addItemLayout);
        label(a, R.id.layoutListItems, 2).setText("Jam");
        confirmDelete(c);
        assertNull(db().getItem(id));
        assertNull(db().getCheckListItems(id));
    }

    @Test
    public void emptyListIsNotStoredDiscardedWhenPinnedAndANewOneClosedByDelete() {
        assertUnstored(CheckListActivity.class, "Empty check list discarded!");
    }
}
