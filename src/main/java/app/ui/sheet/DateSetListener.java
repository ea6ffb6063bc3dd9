/*
 * Date picker callback that writes the chosen date back into the reminder sheet's date field. The
 * formatting is left to the sheet.
 */
package app.ui.sheet;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final ReminderSheet sheet;

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker passes a zero-based month, and formatDate receives it unchanged.
        this.sheet.dateView.setText(this.sheet.formatDate(year, month, dayOfMonth));

    }

    public DateSetListener(ReminderSheet reminderSheet) {
        this.sheet = reminderSheet;
    }
}
