/*
 * Writes the full text of an edit field into a Detail's title on every keystroke and puts the
 * Detail into the activity's itemsByKey under the fixed position. Only title is written here;
 * NotesTitleWatcher writes subtitle of a Detail in the same way.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvobex.mudit.listy.activity.NotesListActivity;

import app.data.model.Detail;

/**
 * Custom {@link android.text.TextWatcher} use to update the title item when user input in the EdittText
 */
public class NotesNoteWatcher implements TextWatcher {
    public final int position;
    public final Detail item;
    public final NotesListActivity activity;

    public NotesNoteWatcher(NotesListActivity activity, Detail item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The before and after callbacks are empty, so this is the only place the model changes,
        // and it runs on deletions too, down to an empty string.
        item.title = charSequence.toString();
        activity.itemsByKey.put(position, item);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
