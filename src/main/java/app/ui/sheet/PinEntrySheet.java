/*
 * Bottom sheet that asks for a four-digit PIN before opening a locked item. The item id and type
 * come from the arguments. Typing is handled by PinTextWatcher and PinEditorListener, which move
 * focus between fields, and submitPin compares the joined digits with the stored PIN. On a match
 * the host opens the item and the sheet closes; otherwise a toast reports the error.
 */
package app.ui.sheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.listy.callback.DashboardHost;
import app.prefs.AppPrefs;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.activity.GeneratePinActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PinEntrySheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Holds the four fields in order 1 to 4. The watcher and the editor listener index into this
     * array by position.
     */
    public EditText[] pinFields;

    public Context context;
    /**
     * Read from the "ItemId" argument and left at 0 when there are no arguments.
     */
    public int itemId;
    public int itemType;
    /**
     * Receives openItem once the PIN matches.
     */
    public  DashboardHost callback;

    /**
     * Source of the stored PIN. A null PIN hides the next button and the forgot link.
     */
    public AppPrefs pinStore;

    public  View rootView;

    /**
     * Joins the fields in order, so the digits 1, 2, 3, 4 form "1234", then compares the result
     * with the stored PIN.
     */
    public final void submitPin() {
        String pinValue = "";
        for (EditText pinField : this.pinFields) {
            pinValue = pinValue.concat(pinField.getText().toString());
        }
        Log.e("ItemPinBottomsheet", "itemId : " + this.itemId + " - itemType : " + this.itemType);
        if (pinValue.equals(this.pinStore.getPin())) {
            this.callback.openItem(this.itemId, this.itemType);
            dismiss();
            return;
        }
        // On a wrong PIN the sheet stays open and the digits entered stay in place.
        Toast.makeText(this.context, this.context.getString(R.string.error_invalid_pin), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Submits only when all four fields hold text. The first empty field shows the error view
        // and stops the check.
        if (view.getId() == R.id.imgVwNext) {
            boolean isValid = true;
            EditText[] pinFields2 = this.pinFields;
            int length = pinFields2.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (pinFields2[i].getText().toString().equals("")) {
                    this.rootView.findViewById(R.id.txtVwError).setVisibility(View.VISIBLE);
                    isValid = false;
                    break;
                } else {
                    i++;
                }
            }
            if (isValid) {
                submitPin();
            }
        } else if (view.getId() == R.id.txtVwForgotPwd) {
            // Opens the screen for creating a new PIN without closing this sheet.
            startActivity(new Intent(context, GeneratePinActivity.class));
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.bottom_sheet_item_key, viewGroup, false);
        context = getContext();
        // A sheet the system recreated answers the dashboard, which is the callback it sets.
        if (callback == null) callback = (DashboardHost) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            itemId = arguments.getInt("ItemId");
            itemType = arguments.getInt("ItemType");
        }

        this.pinStore = AppPrefs.getInstance(this.context);
        int forgotVisibility = View.GONE;
        // With no stored PIN, the next button and the forgot link are both hidden.
        this.rootView.findViewById(R.id.imgVwNext).setVisibility(this.pinStore.getPin() == null ? View.GONE : View.VISIBLE);
        View forgotView = this.rootView.findViewById(R.id.txtVwForgotPwd);
        if (this.pinStore.getPin() != null) {
            forgotVisibility = View.VISIBLE;
        }
        forgotView.setVisibility(forgotVisibility);
        rootView.findViewById(R.id.imgVwNext).setOnClickListener(this);
        rootView.findViewById(R.id.txtVwForgotPwd).setOnClickListener(this);
        // Listeners are attached only after this array exists, since both index into it.
        this.pinFields = new EditText[]{rootView.findViewById(R.id.edtTxtPin1), rootView.findViewById(R.id.edtTxtPin2), rootView.findViewById(R.id.edtTxtPin3), rootView.findViewById(R.id.edtTxtPin4)};
        for (EditText editText : this.pinFields) {
            editText.addTextChangedListener(new PinTextWatcher(this, editText));
            editText.setOnEditorActionListener(new PinEditorListener(this, editText));
        }
        return rootView;
    }

}
