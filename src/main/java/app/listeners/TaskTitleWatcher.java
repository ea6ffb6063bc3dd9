/*
 * Keeps a ListItem's title in step with its edit field. On every change the title is replaced with
 * the full text, and the item is put into the activity's checkedItems under the position fixed at
 * construction, unlike TaskNoteWatcher, which writes activeItems.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvobex.mudit.listy.activity.TaskListActivity;

import app.data.model.ListItem;

public class TaskTitleWatcher implements TextWatcher {
    public final int position;
    public final ListItem item;
    public final TaskListActivity activity;

    public TaskTitleWatcher(TaskListActivity activity,  ListItem listItem, int position) {
        this.activity = activity;
        this.item = listItem;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clearing the field also passes through here and stores an empty title.
        item.title = charSequence.toString();
        activity.checkedItems.put(position, item);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
