/*
 * Passes the time chosen in a ReminderSheet's time picker to formatTime, which records hour and
 * minute for Done, and shows the returned text.
 */
package app.ui.sheet;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final ReminderSheet sheet;

    public ReminderTimeListener(ReminderSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        sheet.timeView.setText(sheet.formatTime(hour, minute));
    }
}
