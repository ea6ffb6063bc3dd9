/*
 * Edits one ListItem of a task list in a bottom sheet: its title, description, planned-for date,
 * reminder date and time, and done state. Every edit except the done checkbox is staged in fields
 * and written into the item only when Done is pressed. The reminder is stored as epoch millis text
 * built from the year, month, day, hour and minute fields, and the planned-for date is stored as
 * millis text as well. Done and Delete both hand the item to the TaskListActivity through
 * moveItem. A sheet that has no item builds no view and closes.
 */
package app.ui.sheet;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.activity.TaskListActivity;

import app.data.model.ListItem;

import app.listy.callback.TaskListCallback;

import app.text.Strings;

import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;

public class TaskItemSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    public boolean timeSet, dateSet;
    public DatePickerDialog dateDialog, plannedForDialog;
    public TaskListCallback callback;
    public TimePickerDialog timePicker;
    /**
     * position is the item's index passed to moveItem; year through minute hold the picked
     * reminder date and time.
     */
    public int year, month, day, minute, hour, position;
    public TextView dateView, timeView, plannedForView, doneOnView;
    public EditText titleEdit, descEdit;
    public Context context;
    public String plannedForValue, reminderValue;
    public ListItem item;

    /**
     * The callback must be a TaskListActivity, because Done and Delete cast it to one.
     */
    public TaskItemSheet(int position, ListItem item, TaskListCallback callback) {
        this.position = position;
        this.callback = callback;
        this.item = item;
    }

    // The system recreates a shown sheet through this constructor, without its item.
    public TaskItemSheet() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated sheet has no item to edit, so it closes.
        if (item == null)
            dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every step below reads item, so without one no view is built.
        if (item == null)
            return null;
        View view = inflater.inflate(R.layout.bottom_sheet_task_list_item, container, false);
        context = getContext();
        // Done writes this value into item.plannedFor as is, so an untouched picker keeps the
        // stored planned-for date (empty for none).
        plannedForValue = item.plannedFor;
        // Both flags reset each time the view is built. A new reminder is saved only if both date
        // and time are picked while this sheet is shown; otherwise the stored one stays unless it
        // is deleted.
        timeSet = dateSet = false;
        reminderValue = item.reminderTime;

        dateView = view.findViewById(R.id.txtVwDate);
        timeView = view.findViewById(R.id.txtVwTime);
        titleEdit = view.findViewById(R.id.edtTxtItem);
        // Focuses the title; the IME's Next action then moves on to the description.
        titleEdit.requestFocus();
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        titleEdit.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        titleEdit.setText(item.title);

        descEdit = view.findViewById(R.id.edtTxtDesc);
        descEdit.setText(item.subtitle);
        AppUtils.setRoundedBackground(context, descEdit, Color.TRANSPARENT, ContextCompat.getColor(context, R.color.hint_color), 1, 8);

        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        view.findViewById(R.id.btnDone).setOnClickListener(this);
        view.findViewById(R.id.deleteLayout).setOnClickListener(this);
        view.findViewById(R.id.plannedForLayout).setOnClickListener(this);
        view.findViewById(R.id.imgVwDeleteReminder).setOnClickListener(this);

        TextView createdOnView = view.findViewById(R.id.txtVwCreatedOn);
        createdOnView.setText(AppUtils.formatDate(item.createdOn));

        plannedForView = view.findViewById(R.id.txtVwPlannedFor);
        // An empty item.plannedFor means no planned-for date.
        plannedForView.setText(!item.plannedFor.equals("") ? AppUtils.formatDate(item.plannedFor) : context.getString(R.string.text_select_date));
        plannedForView.setOnClickListener(this);

        doneOnView = view.findViewById(R.id.txtVwDoneOn);
        // An empty item.doneOn means not done, and onDoneChanged keeps this rule.
        doneOnView.setText(item.doneOn.equals("") ? context.getString(R.string.text_not_done) : AppUtils.formatDate(item.doneOn));

        CheckBox doneView = view.findViewById(R.id.checkBoxItem);
        // The box is ticked before the listener is attached, so loading the stored state does not
        // fire onDoneChanged and restamp doneOn.
        doneView.setChecked(item.checked);
        doneView.setOnCheckedChangeListener(this::onDoneChanged);

        // Only the reminder's date picker writes the year, month and day that Done uses.
        dateDialog = new DatePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, (view1, year1, month1, dayOfMonth) -> {
           dateSet = true;
            year = year1;
            month = month1;
            day = dayOfMonth;
            dateView.setText(formatDate(year1, month1, dayOfMonth));
        }, year, month, day);
        // Days before today cannot be chosen, and the planned-for picker below gets the same
        // limit.
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis());

        timePicker = new TimePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                (timePicker1, hourOfDay, minute) -> {
                    timeSet = true;
                    // formatTime records hourOfDay and minute in the fields Done reads, besides
                    // returning the text.
                    timeView.setText(formatTime(hourOfDay, minute));
                }, hour, minute, false);

        plannedForDialog = new DatePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                (view2, year2, monthOfYear, dayOfMonth) -> {
                    plannedForView.setText(formatDate(year2, monthOfYear, dayOfMonth));
                    // The planned-for date is kept as millis text at 00:00:00 of the chosen day in
                    // the default time zone; it touches neither the reminder fields nor the flags.
                    Calendar plannedCalendar = Calendar.getInstance();
                    plannedCalendar.set(year2, monthOfYear, dayOfMonth, 0, 0, 0);
                    plannedForValue = String.valueOf(plannedCalendar.getTimeInMillis());
                }, year, month, day);
        plannedForDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtVwDate:
                dateDialog.show();
                break;
            case R.id.txtVwPlannedFor:
                plannedForDialog.show();
                break;
            case R.id.txtVwTime:
                timePicker.show();
                break;
            case R.id.imgVwDeleteReminder:
                // Clearing both flags and the stored value makes Done store an empty tag.
                dateSet = timeSet = false;
                reminderValue = "";
                // The views fall back to their placeholder labels.
                dateView.setText(context.getString(R.string.text_date));
                timeView.setText(context.getString(R.string.text_time));
                break;
            // Passes the item with code 2, without the staged text, planned-for or reminder edits,
            // though any done-box change is already in it.
            case R.id.deleteLayout:
                ((TaskListActivity) callback).moveItem(position, 2, item);
                dismiss();
                break;
            case R.id.btnDone:
                // The staged edits are written into item here; the item then goes back through
                // moveItem with code 1 at its original position.
                item.title = titleEdit.getText().toString();
                item.subtitle = descEdit.getText().toString();
                item.plannedFor = plannedForValue;
                Calendar c = Calendar.getInstance();
                // Seconds are set to zero; the other values come from the last date and time
                // picks.
                c.set(year, month, day, hour, minute, 0);
                // A new reminder is stored only when both date and time were picked
                item.reminderTime = dateSet && timeSet ? String.valueOf(c.getTimeInMillis()) : reminderValue;
                ((TaskListActivity) callback).moveItem(position, 1, item);
                dismiss();
                break;
        }
    }

    public final String formatDate(int year, int month, int day) {
        // Formats only and leaves the fields alone; month is shifted by one for formatMonth, so
        // month 11 is passed as 12.
        return AppUtils.formatDay(day).concat(Strings.startBuilder("-").append(AppUtils.formatMonth(month + 1)).toString());
    }

    /**
     * Also records hour and minute for Done. For example, 23:07 gives "11:07 pm" and 0:00 gives
     * "12:00 am".
     */
    public final String formatTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        String amPm = hour >= 12 ? " pm" : " am";
        hour = hour % 12;
        String hh = hour == 0 ? "12" : String.valueOf(hour);
        String mm = minute == 0 ? "00" : String.valueOf(minute);
        if (mm.length() == 1) mm = Strings.concat("0", mm);
        return hh.concat(":" + mm + amPm);
    }

    /**
     * Ticking stamps item.doneOn with the current millis. Unticking empties it, which is shown
     * as not done.
     */
    public void onDoneChanged(CompoundButton button, boolean isChecked) {
        // Unlike the other edits, this writes to item at once instead of waiting for Done.
        item.checked = isChecked;
        if (item.checked) {
            // doneOn keeps raw millis text, while the view shows that time through
            // AppUtils.formatTime.
            item.doneOn = String.valueOf(System.currentTimeMillis());
            doneOnView.setText(AppUtils.formatTime(System.currentTimeMillis()));
        } else {
            item.doneOn = "";
            doneOnView.setText(context.getString(R.string.text_not_done));
        }
    }
}
