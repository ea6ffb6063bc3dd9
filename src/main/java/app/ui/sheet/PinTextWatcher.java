/*
 * Moves focus between the four PIN fields as digits are typed or deleted. Each change trims the
 * field text and clears its error. A single character moves focus forward, and an empty field
 * moves it back. It depends on the sheet's pinFields being ordered 1 to 4.
 */
package app.ui.sheet;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melvobex.mudit.listy.R;

public class PinTextWatcher implements TextWatcher {
    public final PinEntrySheet sheet;


    public final EditText edtTxt;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Works on the trimmed text of the watched field, so a lone space counts as empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String trim = this.edtTxt.getText().toString().trim();
        this.edtTxt.setError(null);
        EditText[] pinFields;
        switch (this.edtTxt.getId()) {
            case R.id.edtTxtPin1:
                // The first field only moves forward, since there is no earlier field to return
                // to.
                if (trim.length() == 1) {
                    pinFields = this.sheet.pinFields;
                    pinFields[1].requestFocus();
                    return;
                }
                return;
            case R.id.edtTxtPin2:
                // Example: typing "7" here focuses the third field, and clearing this field
                // focuses the first.
                if (trim.length() == 1) {
                    pinFields = this.sheet.pinFields;
                    pinFields[2].requestFocus();
                    return;
                } else if (trim.length() == 0) {
                    pinFields = this.sheet.pinFields;
                    pinFields[0].requestFocus();
                    return;
                } else {
                    return;
                }
            case R.id.edtTxtPin3:
                if (trim.length() == 1) {
                    pinFields = this.sheet.pinFields;
                    pinFields[3].requestFocus();
                    return;
                } else if (trim.length() == 0) {
                    pinFields = this.sheet.pinFields;
                    pinFields[1].requestFocus();
                    return;
                } else {
                    return;
                }
            case R.id.edtTxtPin4:
                // The last field only moves back; a digit typed here waits for Done or the next
                // button.
                if (trim.length() == 0) {
                    pinFields = this.sheet.pinFields;
                    pinFields[2].requestFocus();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public PinTextWatcher(PinEntrySheet pinEntrySheet, EditText editText) {
        this.sheet = pinEntrySheet;
        this.edtTxt = editText;
    }
}
