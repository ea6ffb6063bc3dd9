/*
 * Bottom sheet offering delete, copy and share for one Record, backed by a database helper made
 * when the view is created. Delete goes through a confirm dialog that calls onRangeChanged back.
 * Copy and share switch on the record type, reading that type's child rows. Copying checklist,
 * notes, task and simple lists is handed to a DuplicateDialog, while notes and web lists are
 * copied here directly. After each change the list callback refreshes the screen, and the sheet
 * closes itself.
 */
package app.ui.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.data.model.CheckItem;
import app.data.model.Detail;
import app.data.model.Link;
import app.data.model.ListItem;
import app.data.model.NamedRef;
import app.data.model.Record;
import app.data.model.Subitem;
import app.dialogs.ConfirmDialog;
import app.dialogs.DuplicateDialog;
import app.listy.callback.RangeCallback;
import app.listy.callback.VoidCallback;
import app.listy.storage.ListyDatabaseHelper;
import app.util.AppUtils;

import com.melvobex.mudit.listy.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class ItemActionSheet extends BottomSheetDialogFragment implements RangeCallback, View.OnClickListener {

    /**
     * Taken from getContext in onCreateView. All resource lookups and dialogs use it.
     */
    public Context context;
    /**
     * Created only when a context exists, and used by every delete, copy and share branch.
     */
    public ListyDatabaseHelper mDatabase;

    /**
     * The view snackbars anchor to, also handed to DuplicateDialog.
     */
    public LinearLayout anchorLayout;

    /**
     * Told to refresh after a delete or a direct copy, so the list reflects the database.
     */
    public VoidCallback listController;
    /**
     * The record acted on. It stays null when the system recreates the sheet, which onStart
     * handles.
     */
    public Record item;

    // Called by the confirm dialog; a value of 1 confirms the deletion.
    @Override
    public void onRangeChanged(int requestCode, int value) {
        // Any other value leaves the database untouched and keeps the sheet open.
        if (value == 1) {
            // The parent row is removed first, and its child rows are removed below by type.
            mDatabase.deleteItem(this.item.id);
            // Only records with a set reminder have one to cancel, keyed by the record id.
            if (this.item.reminderTime != -1) {
                AppUtils.cancelReminder(context, this.item.id);
            }
            int itemId = this.item.id;
            // Each type owns its own child table. An unlisted type deletes only the parent row.
            switch (this.item.type) {
                case 1002:
                    mDatabase.deleteCheckListItem(itemId);
                    break;
                case 1003:
                    mDatabase.deleteNotesListItem(itemId);
                    break;
                case 1005:
                    mDatabase.deleteNote(itemId);
                    break;
                case 1006:
                    mDatabase.deleteWebListItem(itemId);
                    break;
                case 1001:
                    mDatabase.deleteTaskListItem(itemId);
                    break;
                case 1004:
                    mDatabase.deleteSimpleListItem(itemId);
                    break;
            }
            // Refreshing before dismiss lets the list drop the deleted row while the sheet closes.
            this.listController.onRefresh();
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        String appString;
        switch (view.getId()) {
            case R.id.copyLayout:
                int itemId = this.item.id;
                int itemType = this.item.type;

                int [] colors = context.getResources().getIntArray(R.array.bg_color_arr);
                DuplicateDialog dialog;

                // Cycles the background colors by the current number of items. With 13 items and 5
                // colors the copy gets index 3.
                int colorIndex = mDatabase.getItemCount() % colors.length;
                // Four types are copied through DuplicateDialog, which receives the source rows.
                // Notes (1005) and web lists (1006) are copied immediately in this method.
                switch (itemType) {
                    case 1002:
                        dialog = new DuplicateDialog(this.context, this.item.name, this.anchorLayout, this.listController);
                        ArrayList<CheckItem> checkItems = this.mDatabase.getCheckListItems(itemId);
                        dialog.type = 1002;
                        // A null result from the database becomes an empty list, so the dialog
                        // always gets a list.
                        dialog.checkItems = (checkItems != null ? checkItems : new ArrayList<>());
                        dialog.show();
                        break;
                    case 1003:
                        dialog = new DuplicateDialog(this.context, this.item.name, this.anchorLayout, this.listController);
                        ArrayList<Detail> noteItems = this.mDatabase.getNotesListItems(itemId);
                        dialog.type = 1003;
                        dialog.noteItems = (noteItems != null ? noteItems : new ArrayList<>());
                        dialog.show();
                        break;
                    case 1005:
                        // The copy gets " Copy" appended to its name. It starts unlocked and
                        // unpinned, with no reminder (-1), sortOrder 0, and the current
                        // milliseconds as modifiedTime.
                        int newNoteId = this.mDatabase.insertItem(new Record(-1, this.item.type, this.item.name + " Copy", AppUtils.getCurrentDate(), false, colorIndex, false, -1, 0, String.valueOf(System.currentTimeMillis())));
                        // The copied note keeps the source title and description under the new
                        // record id.
                        Link link = mDatabase.getNote(itemId);
                        mDatabase.insertNote(new Link(newNoteId, link.title, link.description));
                        this.listController.onRefresh();
                        AppUtils.showSnackbar(this.anchorLayout, this.context.getString(R.string.note_copy));
                        break;
                    case 1006:
                        // The copy uses the same defaults as the note copy above: " Copy" suffix,
                        // rotated color, no reminder.
                        int newListItemId = this.mDatabase.insertItem(new Record(-1, this.item.type, this.item.name + " Copy", AppUtils.getCurrentDate(), false, colorIndex, false, -1, 0, String.valueOf(System.currentTimeMillis())));
                        ArrayList<Subitem> webListItems = mDatabase.getWebListItems(itemId);
                        // A null list simply copies no rows, leaving the new record empty.
                        for (int i = 0; webListItems != null && i < webListItems.size(); i++) {
                            Subitem webListItem = webListItems.get(i);
                            // Each fetched row is rewritten to point at the new record, then
                            // inserted as a fresh child.
                            webListItem.parentId = newListItemId;
                            mDatabase.insertWebListItem(webListItem);
                        }
                        listController.onRefresh();
                        AppUtils.showSnackbar(anchorLayout, context.getString(R.string.note_copy));
                        break;
                    case 1001:
                        dialog = new DuplicateDialog(this.context, this.item.name, this.anchorLayout, this.listController);
                        ArrayList<ListItem> taskItems = this.mDatabase.getTaskListItems(itemId);
                        dialog.type = 1001;
                        dialog.taskItems = (taskItems != null ? taskItems : new ArrayList<>());
                        dialog.show();
                        break;
                    case 1004:
                        dialog = new DuplicateDialog(this.context, this.item.name, this.anchorLayout, this.listController);
                        ArrayList<NamedRef> simpleItems = this.mDatabase.getSimpleListItems(itemId);
                        dialog.type = 1004;
                        dialog.simpleItems = (simpleItems != null ? simpleItems : new ArrayList<>());
                        dialog.show();
                        break;
                }
                break;
            case R.id.deleteLayout:
                // The dialog reports its answer through onRangeChanged on this sheet.
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.showConfirm(this.context);
                confirmDialog.actionTracker = this;
                // Returns without dismissing, so the sheet stays open until a confirmed delete
                // closes it.
                return;
            case R.id.shareLayout:
                String itemName = item.name;
                int shareItemId = item.id;
                int shareItemType = item.type;
                // Share text is built line by line, one line for each child row in the format of
                // its type.
                appString = "";
                try {
                    switch (shareItemType) {
                        case 1002:
                            ArrayList<CheckItem> checkListItems = mDatabase.getCheckListItems(shareItemId);
                            for (int i = 0; i < checkListItems.size(); i++) {
                                CheckItem checkListItem = checkListItems.get(i);
                                // Example: a label "Milk" that is checked adds the line "Milk -
                                // Checked".
                                appString += checkListItem.label + (checkListItem.checked ? " - Checked\n" : "\n");
                            }
                            break;
                        case 1003:
                            ArrayList<Detail> notesListItems = mDatabase.getNotesListItems(shareItemId);

                            for (int i = 0; i < notesListItems.size(); i++) {
                                Detail notesListItem = notesListItems.get(i);
                                appString += notesListItem.title + " - " + notesListItem.subtitle + "\n";
                            }
                            break;
                        case 1005:
                            Link link = mDatabase.getNote(shareItemId);
                            // A single note is shared as its description alone, without line
                            // formatting.
                            appString = link.description;
                            break;
                        case 1006:
                            ArrayList<Subitem> webListItems = mDatabase.getWebListItems(shareItemId);

                            for (int i = 0; i < webListItems.size(); i++) {
                                Subitem webListItem = webListItems.get(i);
                                appString += webListItem.title + " - " + webListItem.subtitle + "\n";
                            }
                            break;
                        case 1001:
                            ArrayList<ListItem> taskListItems = this.mDatabase.getTaskListItems(shareItemId);
                            for (int i = 0; i < taskListItems.size(); i++) {
                                ListItem taskItem = taskListItems.get(i);
                                String subtitle = taskItem.subtitle.equals("") ? "" : " : " + taskItem.subtitle;
                                appString += taskItem.title + subtitle + (taskItem.checked ? " - Checked\n" : "\n");
                            }
                            break;
                        case 1004:
                            ArrayList<NamedRef> simpleListItems = this.mDatabase.getSimpleListItems(shareItemId);
                            for (int i = 0; i < simpleListItems.size(); i++) {
                                appString += (simpleListItems.get(i)).title + "\n";
                            }
                            break;
                    }
                    // A fixed footer with the share string and link follows every row list.
                    appString += "\n\n" + context.getString(R.string.share_listy_app) + "\n\nhttp://share.example/app";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-empty name becomes a heading followed by a blank line. An empty name
                // shares the body alone.
                String shareBody = (!itemName.equals("") ? itemName + "\n\n" : "") + appString;
                AppUtils.shareText(context, this.context.getString(R.string.share_subject), shareBody);
                break;
            // Clicks on other views neither act nor close the sheet.
            default:
                return;
        }
        // Reached after copy and share, closing the sheet once the action has started.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        context = getContext();
        View parentView = layoutInflater.inflate(R.layout.bottom_sheet_db_selection, viewGroup, false);
        // Without a context, no database or colors are set up and the sheet asks to close. The
        // listeners are still attached below.
        if (context != null) {
            mDatabase = new ListyDatabaseHelper(context);
            int deleteColor = ContextCompat.getColor(context, R.color.color_delete);
            int colorCopy = ContextCompat.getColor(context, R.color.color_copy);
            int colorShare = ContextCompat.getColor(context, R.color.color_share);
            // Each action icon gets a rounded fill in its own color.
            AppUtils.setRoundedBackground(context, parentView.findViewById(R.id.imgVwDelete), deleteColor, deleteColor, 1, 32.0f);
            AppUtils.setRoundedBackground(context, parentView.findViewById(R.id.imgVwCopy), colorCopy, colorCopy, 1, 32.0f);
            AppUtils.setRoundedBackground(context, parentView.findViewById(R.id.imgVwShare), colorShare, colorShare, 1, 32.0f);
        } else {
            dismiss();
        }
        parentView.findViewById(R.id.deleteLayout).setOnClickListener(this);
        parentView.findViewById(R.id.copyLayout).setOnClickListener(this);
        parentView.findViewById(R.id.shareLayout).setOnClickListener(this);
        return parentView;
    }

    /**
     * Binds the record, anchor and refresh callback the actions need before the sheet is shown.
     */
    public ItemActionSheet(Record record, LinearLayout layout, VoidCallback callback) {
        this.item = record;
        this.listController = callback;
        this.anchorLayout = layout;
    }

    // The system recreates a shown sheet through this constructor, without its record.
    public ItemActionSheet() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated sheet has no record to act on, so it closes.
        if (item == null)
            dismiss();
    }


}
