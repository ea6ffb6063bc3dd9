/*
 * Tests PIN creation and change on GeneratePinActivity, and the PIN sheet that guards locked
 * records. `makePin` fills email, phone and date of birth, presses Next, types the digits and
 * presses Done. A first call stores a PIN; a second call finds one already stored and runs in
 * change mode. `type` relies on the screen moving focus to the next box after each digit. The
 * checks cover the order in which details are flagged, a detail that differs from the stored one,
 * and the requirement that the dashboard's sheet accepts only the newest PIN.
 */
package com.melvobex.mudit.listy;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melvobex.mudit.listy.activity.DashboardActivity;
import com.melvobex.mudit.listy.activity.GeneratePinActivity;
import com.melvobex.mudit.listy.activity.NotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.model.Record;
import app.prefs.AppPrefs;
import app.ui.sheet.PinEntrySheet;
import app.util.AppUtils;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Generating and changing the PIN, with its checks, and the PIN sheet it feeds. */
@RunWith(RobolectricTestRunner.class)
public class GeneratePinActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // AppPrefs keeps its first instance for the process; each test has a new application.
        AppPrefs.instance = null;
    }

    @Test
    public void pinMadeThenChangedOpensLockedRecordOnlyWithNewPin() {
        // A first PIN finishes the screen and toasts the generated message.
        assertTrue(makePin("1234").isFinishing());
        assertEquals(app.getString(R.string.message_pin_generated), ShadowToast.getTextOfLatestToast());

        // The same details with a new PIN switch the title and header to the change texts and
        // toast the changed message.
        GeneratePinActivity change = makePin("5678");
        assertEquals(app.getString(R.string.title_change_pin), change.getActionBar().getTitle());
        assertEquals(app.getString(R.string.text_enter_details2), text(change, R.id.txtVwHeader));
        assertEquals(app.getString(R.string.message_pin_changed), ShadowToast.getTextOfLatestToast());

        // The record is created marked, which locks it, so tapping row 0 opens the PIN sheet
        // instead of the note.
        int noteId = db().insertItem(new Record(-1, 1005, "Diary", AppUtils.getCurrentDate(), true, 0, false, -1, 0, "0"));
        DashboardActivity dashboard = dashboard();
        tap(dashboard, 0);
        PinEntrySheet sheet = sheet(dashboard, PinEntrySheet.class);

        // The old PIN, sent with the next button, is refused and the sheet stays.
        sheet.pinFields[0].requestFocus();
        type(sheet.getDialog().getWindow(), "1234");
        sheet.rootView.findViewById(R.id.imgVwNext).performClick();
        assertEquals(app.getString(R.string.error_invalid_pin), ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts no activity.
        assertNull(started(dashboard));

        // Clearing the boxes walks the focus back to the first; the new PIN, sent with the
        // keyboard's Done on the last box, opens the record.
        for (int i = 0; i < 4; i++) ((EditText) sheet.getDialog().getWindow().getDecorView().findFocus()).setText("");
        type(sheet.getDialog().getWindow(), "5678");
        sheet.pinFields[3].onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent opened = started(dashboard);
        assertEquals(NotesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(noteId, opened.getIntExtra("ItemId", -1));
    }

    @Test
    public void emptyDetailsFlaggedInOrderAndEmptyPinBoxBlocksDone() {
        GeneratePinActivity screen = Robolectric.buildActivity(GeneratePinActivity.class).setup().get();
        // Each Next flags only the first empty field, both on the field and in a snackbar, and
        // keeps the PIN boxes hidden. Filling that field with "x" moves the error on to the next
        // one.
        EditText[] details = {screen.emailField, screen.phoneField, screen.dobField};
        int[] errors = {R.string.error_email, R.string.error_phone, R.string.error_dob};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.txtVwNext).performClick();
            assertEquals(app.getString(errors[i]), details[i].getError());
            assertEquals(app.getString(errors[i]), snackbar(screen));
            assertEquals(View.GONE, screen.findViewById(R.id.pinLayout).getVisibility());
            details[i].setText("x");
        }
        screen.findViewById(R.id.txtVwNext).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pinLayout).getVisibility());

        screen.pinFields[0].requestFocus();
        // Three digits leave the last box empty, so Done shows the error, stores no PIN and keeps
        // the screen open.
        type(screen.getWindow(), "123");
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtVwError).getVisibility());
        assertNull(AppPrefs.getInstance(app).getPin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changeFlagsFirstDetailThatDiffersFromStored() {
        makePin("1234");
        GeneratePinActivity change = Robolectric.buildActivity(GeneratePinActivity.class).setup().get();
        // The phone (5550199 vs 5550100) and the date of birth (02-02 vs 01-02) both differ from
        // the stored details. Only the phone is flagged, as the first difference in field order.
        change.emailField.setText("ann@mail.example");
        change.phoneField.setText("5550199");
        change.dobField.setText("02-02-1990");
        change.findViewById(R.id.txtVwNext).performClick();

        assertNull(change.emailField.getError());
        assertEquals(app.getString(R.string.error_invalid_phone), change.phoneField.getError());
        assertNull(change.dobField.getError());
        assertEquals(app.getString(R.string.error_invalid_phone), snackbar(change));
        assertEquals(View.GONE, change.findViewById(R.id.pinLayout).getVisibility());
    }

    /** Fills the same details, Next, types the PIN into the boxes as the focus moves, Done. */
    private GeneratePinActivity makePin(String pin) {
        GeneratePinActivity screen = Robolectric.buildActivity(GeneratePinActivity.class).setup().get();
        screen.emailField.setText("ann@mail.example");
        screen.phoneField.setText("5550100");
        screen.dobField.setText("01-02-1990");
        screen.findViewById(R.id.txtVwNext).performClick();
        screen.pinFields[0].requestFocus();
        type(screen.getWindow(), pin);
        screen.findViewById(R.id.btnDone).performClick();
        return screen;
    }

    /** Types each digit into the box that has the focus at that moment. */
    private static void type(Window window, String digits) {
        // Looks up the focused box again for each digit, because each single-digit entry is
        // expected to move focus to the next box.
        for (char digit : digits.toCharArray())
            ((EditText) window.getDecorView().findFocus()).setText(String.valueOf(digit));
    }
}
