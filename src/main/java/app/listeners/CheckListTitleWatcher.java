/*
 * Keeps a checked checklist entry in step with its edit field. On every text change the entry's
 * label is replaced with the field's full text, and the entry is stored in the activity's
 * checkedItems under the position fixed at construction.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvobex.mudit.listy.activity.CheckListActivity;

import app.data.model.CheckItem;

public class CheckListTitleWatcher implements TextWatcher {
    public final int position;
    public final CheckItem item;
    public final CheckListActivity activity;

    public CheckListTitleWatcher(CheckListActivity activity,  CheckItem checkItem, int position) {
        this.activity = activity;
        this.item = checkItem;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The whole text is copied rather than the changed range, so clearing the field leaves an
        // empty label.
        item.label = charSequence.toString();
        activity.checkedItems.put(position, item);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
