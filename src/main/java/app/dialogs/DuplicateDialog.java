/*
 * Copies one list into a new list and can convert its items to a different list type. The caller
 * sets type and fills the item list that matches it, then calls show(), which builds the dialog,
 * loads the colors and opens the database helper. Tapping one of four rows stores the target in
 * selectedType and highlights that row, and showError shows a prompt when the target differs from
 * the source. Duplicate picks a copy method by source type; that method inserts a new record and
 * each converted item under the new list id, then dismisses, refreshes the caller and shows a
 * snackbar.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.data.model.CheckItem;
import app.data.model.Detail;
import app.data.model.ListItem;
import app.data.model.NamedRef;
import app.data.model.Record;
import app.listy.callback.VoidCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Duplicate list from one to another
 */
public class DuplicateDialog {

    /**
     * Used for the dialog, for string and color resources, and for the database helper.
     */
    public Context context;
    /**
     * Gets onRefresh after a copy; it may be null, in which case no refresh is sent.
     */
    public VoidCallback listener;
    /**
     * Created in show(); the row listeners, showError and the copy methods all read views from it.
     */
    public Dialog dialog;
    /**
     * Source list name; the new list is named this plus " Copy".
     */
    public String listName;
    /**
     * Source items when type is 1004; only each title is read.
     */
    public ArrayList<NamedRef> simpleItems;
    /**
     * Source items when type is 1002; label and checked are read.
     */
    public ArrayList<CheckItem> checkItems;
    /**
     * Source items when type is 1001; title, subtitle, checked, priority, plannedFor, doneOn and
     * reminderTime are read.
     */
    public ArrayList<ListItem> taskItems;
    /**
     * Source items when type is 1003; title and subtitle are read.
     */
    public ArrayList<Detail> noteItems;
    /**
     * Opened in show(), so the copy methods rely on show() having run first.
     */
    public ListyDatabaseHelper db;
    /**
     * View that hosts the snackbar shown after a copy.
     */
    public LinearLayout layout;
    /**
     * Loaded in show(); only its length is used, to pick the new list's color index.
     */
    public int[] bgColors;
    /**
     * Background given to the tapped target row; resetHighlight sets all four rows back to
     * transparent.
     */
    public int highlightColor;
    // list type codes: 1001 task, 1002 check, 1003 notes, 1004 simple
    public int type;
    /**
     * Target type chosen by tapping a row; it stays 0 until a row is tapped, and Duplicate copies
     * nothing until then.
     */
    public int selectedType;

    /**
     * Stores only these four values. The caller assigns type and the matching item list as public
     * fields before show(), because show() and the copy methods read them.
     */
    public DuplicateDialog(Context context, String listName, LinearLayout layout, VoidCallback listener) {
        this.listener = listener;
        this.listName = listName;
        this.layout = layout;
        this.context = context;
    }

    /**
     * Call this once type and its item list are set. It shows the untitled dialog before wiring
     * any views, then sets the title and attaches the row and button listeners.
     */
    public final void show() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_duplicate_record);
        dialog.show();

        // Created here, and the copy methods use it; they can only be reached through the
        // Duplicate button wired below.
        db = new ListyDatabaseHelper(context);

        // Both colors are resolved once per show() and reused by every row tap and every copy.
        highlightColor = ContextCompat.getColor(context, R.color.dialog_hl_color);
        bgColors = context.getResources().getIntArray(R.array.bg_color_arr);

        // The title stays empty when type is none of the four codes.
        String title = "";
        switch (type) {
            case 1004:
                title = context.getString(R.string.text_duplicate1);
                break;
            case 1003:
                title = context.getString(R.string.text_duplicate2);
                break;
            case 1002:
                title = context.getString(R.string.text_duplicate3);
                break;
            case 1001:
                title = context.getString(R.string.text_duplicate4);
                break;
        }

        TextView txtVwTitle = dialog.findViewById(R.id.txtVwTitle);
        txtVwTitle.setText(title);

        // All four rows follow the same steps: clear every highlight, highlight the tapped row,
        // set selectedType to its code, then refresh the prompt. Clearing first keeps exactly one
        // row highlighted.
        dialog.findViewById(R.id.layoutList).setOnClickListener(view -> {

            resetHighlight();

            dialog.findViewById(R.id.layoutList).setBackgroundColor(highlightColor);
            selectedType = 1004;

            showError();
        });

        dialog.findViewById(R.id.layoutDescList).setOnClickListener(view -> {

            resetHighlight();

            dialog.findViewById(R.id.layoutDescList).setBackgroundColor(highlightColor);
            selectedType = 1003;

            showError();
        });

        dialog.findViewById(R.id.layoutCheckList).setOnClickListener(view -> {

            resetHighlight();

            dialog.findViewById(R.id.layoutCheckList).setBackgroundColor(highlightColor);
            selectedType = 1002;

            showError();

        });

        dialog.findViewById(R.id.layoutTaskList).setOnClickListener(view -> {

            resetHighlight();

            dialog.findViewById(R.id.layoutTaskList).setBackgroundColor(highlightColor);
            selectedType = 1001;

            showError();
        });

        // Chooses the copy method by source type, not by target; that method then branches on
        // selectedType. If type is not one of the four codes, nothing happens and the dialog stays
        // open.
        dialog.findViewById(R.id.btnDuplicate).setOnClickListener(view -> {

            if (selectedType == 0)
                return;
            switch (type) {
                case 1004:
                    copySimpleList();
                    break;
                case 1003:
                    copyNoteList();
                    break;
                case 1002:
                    copyCheckList();
                    break;
                case 1001:
                    copyTaskList();
                    break;
            }
        });
    }

    /**
     * Sets all four target rows transparent, so the next highlight is the only one shown.
     */
    public final void resetHighlight() {

        dialog.findViewById(R.id.layoutList).setBackgroundColor(Color.TRANSPARENT);
        dialog.findViewById(R.id.layoutDescList).setBackgroundColor(Color.TRANSPARENT);
        dialog.findViewById(R.id.layoutCheckList).setBackgroundColor(Color.TRANSPARENT);
        dialog.findViewById(R.id.layoutTaskList).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Compares the source type with the selected target. A match sets error to null and hides the
     * message and its divider line; a mismatch loads the prompt for that pair and shows both. For
     * example, type 1002 with selectedType 1004 shows prompt_check_list1. If type is none of the
     * four codes nothing changes, and the prompt never stops Duplicate from copying.
     */
    public final void showError() {

        String error = null;

        switch (type) {
            case 1004:

                switch (selectedType) {
                    case 1004:
                        error = null;
                        break;
                    case 1003:
                        error = context.getString(R.string.prompt_simple_list1);
                        break;
                    case 1002:
                        error = context.getString(R.string.prompt_simple_list2);
                        break;
                    case 1001:
                        error = context.getString(R.string.prompt_simple_list3);
                        break;
                }

                // The text is only replaced when there is a prompt; on a match the old text stays
                // in the now hidden view.
                if (error != null)
                    ((TextView) dialog.findViewById(R.id.txtVwError)).setText(error);

                dialog.findViewById(R.id.txtVwError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                dialog.findViewById(R.id.lineError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                break;
            case 1003:

                switch (selectedType) {
                    case 1004:
                        error = context.getString(R.string.prompt_notes_list1);
                        break;
                    case 1003:
                        error = null;
                        break;
                    case 1002:
                        error = context.getString(R.string.prompt_notes_list2);
                        break;
                    case 1001:
                        error = context.getString(R.string.prompt_notes_list3);
                        break;
                }

                if (error != null)
                    ((TextView) dialog.findViewById(R.id.txtVwError)).setText(error);

                dialog.findViewById(R.id.txtVwError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                dialog.findViewById(R.id.lineError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                break;
            case 1002:

                switch (selectedType) {
                    case 1004:
                        error = context.getString(R.string.prompt_check_list1);
                        break;
                    case 1003:
                        error = context.getString(R.string.prompt_check_list2);
                        break;
                    case 1002:
                        error = null;
                        break;
                    case 1001:
                        error = context.getString(R.string.prompt_check_list3);
                        break;
                }

                if (error != null)
                    ((TextView) dialog.findViewById(R.id.txtVwError)).setText(error);

                dialog.findViewById(R.id.txtVwError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                dialog.findViewById(R.id.lineError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                break;
            case 1001:

                switch (selectedType) {
                    case 1004:
                        error = context.getString(R.string.prompt_task_list1);
                        break;
                    case 1003:
                        error = context.getString(R.string.prompt_task_list2);
                        break;
                    case 1002:
                        error = context.getString(R.string.prompt_task_list3);
                        break;
                    case 1001:
                        error = null;
                        break;
                }

                if (error != null)
                    ((TextView) dialog.findViewById(R.id.txtVwError)).setText(error);

                dialog.findViewById(R.id.txtVwError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                dialog.findViewById(R.id.lineError).setVisibility(error == null ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Copies each simple item's title into a new list of the target type. Notes get an empty
     * subtitle, check items start unchecked, and tasks start unchecked with priority 1 and empty
     * strings for the remaining text fields.
     */
    public final void copySimpleList() {

        // Cycles through the palette by the count from db.getItemCount(): with 10 counted and 8
        // colors, the new list gets index 2.
        int colorIndex = db.getItemCount() % bgColors.length;

        // The record carries selectedType, so the copy becomes a list of the target type. It is
        // named listName plus " Copy" and stamped with the current date and a millisecond
        // timestamp string.
        Record item = new Record(-1, selectedType, listName + " Copy",
                AppUtils.getCurrentDate(), false, colorIndex, false, -1L, 0, String.valueOf(System.currentTimeMillis()));

        // The id returned here links every copied item to the new list, so this insert must come
        // before the item inserts.
        int listId = db.insertItem(item);

        switch (selectedType) {
            case 1004:

                for (int i = 0; i < simpleItems.size(); i++)
                    db.insertSimpleListItem(new NamedRef(-1, listId, simpleItems.get(i).title));
                break;
            case 1003:

                for (int i = 0; i < simpleItems.size(); i++)
                    db.insertNotesListItem(new Detail(-1, listId, simpleItems.get(i).title, ""));
                break;
            case 1002:

                for (int i = 0; i < simpleItems.size(); i++)
                    db.insertCheckListItem(new CheckItem(-1, listId, simpleItems.get(i).title, false));
                break;
            case 1001:

                for (int i = 0; i < simpleItems.size(); i++)
                    db.insertTaskListItem(new ListItem(-1, listId, simpleItems.get(i).title, "", false, 1, String.valueOf(System.currentTimeMillis()), "", "", ""));
                break;
        }

        // Dismissing, refreshing and the snackbar come after all inserts, so the caller reloads
        // with the copy already complete.
        dialog.dismiss();

        if (listener != null)
            listener.onRefresh();

        AppUtils.showSnackbar(layout, context.getString(R.string.note_copy));
    }

    /**
     * Same flow for notes: the title always carries over, and the subtitle carries over into notes
     * and into a task's subtitle. Check items start unchecked, and simple lists keep only the
     * title.
     */
    public final void copyNoteList() {

        int colorIndex = db.getItemCount() % bgColors.length;

        Record item = new Record(-1, selectedType, listName + " Copy",
                AppUtils.getCurrentDate(), false, colorIndex, false, -1L, 0, String.valueOf(System.currentTimeMillis()));

        int listId = db.insertItem(item);

        switch (selectedType) {
            case 1004:

                for (int i = 0; i < noteItems.size(); i++)
                    db.insertSimpleListItem(new NamedRef(-1, listId, noteItems.get(i).title));
                break;
            case 1003:

                for (int i = 0; i < noteItems.size(); i++)
                    db.insertNotesListItem(new Detail(-1, listId, noteItems.get(i).title, noteItems.get(i).subtitle));
                break;
            case 1002:

                for (int i = 0; i < noteItems.size(); i++)
                    db.insertCheckListItem(new CheckItem(-1, listId, noteItems.get(i).title, false));
                break;
            case 1001:

                for (int i = 0; i < noteItems.size(); i++)
                    db.insertTaskListItem(new ListItem(-1, listId, noteItems.get(i).title, noteItems.get(i).subtitle, false, 1, String.valueOf(System.currentTimeMillis()), "", "", ""));
                break;
        }

        dialog.dismiss();

        if (listener != null)
            listener.onRefresh();

        AppUtils.showSnackbar(layout, context.getString(R.string.note_copy));
    }

    /**
     * Same flow for check items: the label becomes the title, and the checked state carries over
     * to check and task targets. Notes get an empty subtitle.
     */
    public final void copyCheckList() {

        int colorIndex = db.getItemCount() % bgColors.length;

        Record item = new Record(-1, selectedType, listName + " Copy",
                AppUtils.getCurrentDate(), false, colorIndex, false, -1L, 0, String.valueOf(System.currentTimeMillis()));

        int listId = db.insertItem(item);

        switch (selectedType) {
            case 1004:

                for (int i = 0; i < checkItems.size(); i++)
                    db.insertSimpleListItem(new NamedRef(-1, listId, checkItems.get(i).label));
                break;
            case 1003:

                for (int i = 0; i < checkItems.size(); i++)
                    db.insertNotesListItem(new Detail(-1, listId, checkItems.get(i).label, ""));
                break;
            case 1002:

                for (int i = 0; i < checkItems.size(); i++)
                    db.insertCheckListItem(new CheckItem(-1, listId, checkItems.get(i).label, checkItems.get(i).checked));
                break;
            case 1001:

                for (int i = 0; i < checkItems.size(); i++)
                    db.insertTaskListItem(new ListItem(-1, listId, checkItems.get(i).label, "", checkItems.get(i).checked, 1, String.valueOf(System.currentTimeMillis()), "", "", ""));
                break;
        }

        dialog.dismiss();

        if (listener != null)
            listener.onRefresh();

        AppUtils.showSnackbar(layout, context.getString(R.string.note_copy));
    }

    /**
     * Same flow for tasks. Check targets keep the checked state, notes keep title and subtitle,
     * and simple lists keep only the title.
     */
    public final void copyTaskList() {

        int colorIndex = db.getItemCount() % bgColors.length;

        Record item = new Record(-1, selectedType, listName + " Copy",
                AppUtils.getCurrentDate(), false, colorIndex, false, -1L, 0, String.valueOf(System.currentTimeMillis()));

        int listId = db.insertItem(item);

        switch (selectedType) {
            case 1004:

                for (int i = 0; i < taskItems.size(); i++)
                    db.insertSimpleListItem(new NamedRef(-1, listId, taskItems.get(i).title));
                break;
            case 1003:

                for (int i = 0; i < taskItems.size(); i++)
                    db.insertNotesListItem(new Detail(-1, listId, taskItems.get(i).title, taskItems.get(i).subtitle));
                break;
            case 1002:

                for (int i = 0; i < taskItems.size(); i++)
                    db.insertCheckListItem(new CheckItem(-1, listId, taskItems.get(i).title, taskItems.get(i).checked));
                break;
            case 1001:

                // Into another task list, every read field is copied as stored; only the timestamp
                // gets a new value.
                for (int i = 0; i < taskItems.size(); i++) {
                    ListItem listItem = taskItems.get(i);
                    db.insertTaskListItem(new ListItem(-1, listId, listItem.title, listItem.subtitle, listItem.checked, listItem.priority, String.valueOf(System.currentTimeMillis()), listItem.plannedFor, listItem.doneOn, listItem.reminderTime));
                }
                break;
        }

        dialog.dismiss();

        if (listener != null)
            listener.onRefresh();

        AppUtils.showSnackbar(layout, context.getString(R.string.note_copy));
    }
}
