/*
 * Shows a bottom sheet for picking a reminder's date and time, and reports the result as epoch
 * millis through TimestampCallback.onTimeChanged. It starts from the "ReminderTime" argument, or
 * from the current time when that is absent. formatDate and formatTime each return display text
 * and record the picked values in the year, month, day, hour and minute fields. Those fields seed
 * both pickers, and Done turns them back into millis. The time picker reaches formatTime through
 * ReminderTimeListener.
 */
package app.ui.sheet;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.listy.callback.TimestampCallback;

import app.text.Strings;

import app.util.AppUtils;

import com.melvobex.mudit.listy.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class ReminderSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set by formatDate and formatTime; month is zero-based, as in Calendar.MONTH.
     */
    public int year, month, day, minute, hour;
    public TimestampCallback callback;
    public DatePickerDialog datePicker;
    public TimePickerDialog timePicker;
    public TextView dateView, timeView;
    public Calendar calendar;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_reminder, container, false);
        dateView = view.findViewById(R.id.txtVwDate);
        timeView = view.findViewById(R.id.txtVwTime);
        long timestamp = -1;

        // A missing bundle or key leaves -1, so the calendar stays at the current time.
        if (getArguments() != null) timestamp = getArguments().getLong("ReminderTime", -1);
        calendar = Calendar.getInstance();
        if (timestamp != -1) calendar.setTimeInMillis(timestamp);

        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        view.findViewById(R.id.btnDone).setOnClickListener(this);
        view.findViewById(R.id.imgVwDelete).setOnClickListener(this);

        context = getContext();
        // A sheet the system recreated answers its screen, which is the callback every caller sets.
        if (callback == null) callback = (TimestampCallback) getActivity();
        // formatDate must run before the picker is built, because it fills year, month and day,
        // which the DatePickerDialog takes as its starting date.
        dateView.setText(formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        datePicker = new DatePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DateSetListener(this), year, month, day);
        // Days before today cannot be picked.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        // Likewise, formatTime fills hour and minute before the TimePickerDialog reads them.
        timeView.setText(formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        timePicker = new TimePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new ReminderTimeListener(this), hour, minute, false);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtVwDate:
                datePicker.show();
                break;
            case R.id.txtVwTime:
                timePicker.show();
                break;
            case R.id.imgVwDelete:
                // -1 stands for no reminder, the same value the sheet reads from a missing
                // argument.
                callback.onTimeChanged(-1);
                dismiss();
                break;
            case R.id.btnDone:
                Calendar calendar = Calendar.getInstance();
                // Uses the values last recorded by formatDate and formatTime, with seconds set to
                // zero.
                calendar.set(year, month, day, hour, minute, 0);
                callback.onTimeChanged(calendar.getTimeInMillis());
                dismiss();
                break;
        }
    }

    public final String formatDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Month is shifted by one for AppUtils.formatMonth, so month 0 is passed as 1; the text is
        // the formatted day, a dash, then the formatted month.
        return AppUtils.formatDay(day).concat(Strings.startBuilder("-").append(AppUtils.formatMonth(month + 1)).toString());
    }

     public final String formatTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Turns 24-hour input into 12-hour text: 0:05 gives "12:05 am" and 13:30 gives "1:30 pm".
        String amPm = hour >= 12 ? " pm" : " am";
        hour = hour % 12;
        String hh = hour == 0 ? "12" : String.valueOf(hour);
        String mm = minute == 0 ? "00" : String.valueOf(minute);
        if (mm.length() == 1) mm = Strings.concat("0", mm);
        return hh.concat(":" + mm + amPm);
    }
}
