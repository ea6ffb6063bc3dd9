/*
 * Edits the title and description of one Subitem of a web list in a bottom sheet. Done runs save,
 * which writes both texts into the item, puts the item back under its position in the
 * WebListActivity's activeItems, and rerenders the list. If either field is empty, save shows a
 * discarded toast instead. The sheet closes in both cases.
 */
package app.ui.sheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.activity.WebListActivity;

import app.data.model.Subitem;

import app.listy.callback.ListItemMarker;

import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class WebItemSheet extends BottomSheetDialogFragment {
    public Context context;
    public EditText descEdit, titleEdit;
    public Subitem item;
    public ListItemMarker callback;
    public int position;

    /**
     * The callback must be a WebListActivity, because save casts it to one.
     */
    public WebItemSheet(int position, Subitem item, ListItemMarker callback) {
        this.position = position;
        this.item = item;
        this.callback = callback;
    }

    // The system recreates a shown sheet through this constructor, without its item.
    public WebItemSheet() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated sheet has no item to edit, so it closes.
        if (item == null)
            dismiss();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing can be bound without an item, so no view is built.
        if (item == null)
            return null;
        android.view.View view = inflater.inflate(R.layout.bottom_sheet_web_list_item, container, false);
        context = getContext();

        titleEdit = view.findViewById(R.id.edtTxtItem);
        titleEdit.requestFocus();
        titleEdit.setText(item.title);
        descEdit = view.findViewById(R.id.edtTxtDesc);
        descEdit.setText(item.subtitle);
        descEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        descEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        AppUtils.setRoundedBackground(context, descEdit, Color.TRANSPARENT, ContextCompat.getColor(context, R.color.hint_color), 1, 8);

        view.findViewById(R.id.btnDone).setOnClickListener(view1 -> save());
        return view;
    }

    public final void save() {
        // Only an exactly empty field discards the edit; text made of spaces counts as filled.
        if (titleEdit.getText().toString().equals("") || descEdit.getText().toString().equals("")) {
            Toast.makeText(context, context.getString(R.string.text_item_discarded), Toast.LENGTH_SHORT).show();
        } else {
            item.title = titleEdit.getText().toString();
            item.subtitle = descEdit.getText().toString();
            WebListActivity activity = (WebListActivity) callback;
            // Removing and then putting under the same position replaces the old entry with the
            // edited item.
            activity.activeItems.remove(position);
            activity.activeItems.put(position, item);
            // The list is redrawn from activeItems after the change.
            activity.renderItems();
        }
        // Runs on both branches, so a discarded edit also closes the sheet.
        dismiss();
    }
}
