/*
 * Keeps a NamedRef in step with its edit field. On every text change the ref's title is replaced
 * with the field's full text, and the ref is put into the activity's activeItems under the
 * position fixed at construction.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvobex.mudit.listy.activity.SimpleListActivity;

import app.data.model.NamedRef;

/**
 * Custom {@link android.text.TextWatcher} use to update the item title when user input in the EdittText
 */
public class SimpleListWatcher implements TextWatcher {
    public final int position;
    public final NamedRef item;
    public final SimpleListActivity activity;

    public SimpleListWatcher(SimpleListActivity activity, NamedRef item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The whole current text is copied on each call, not only the range given by start and
        // count, so an emptied field leaves an empty title.
        item.title = charSequence.toString();
        activity.activeItems.put(position, item);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
