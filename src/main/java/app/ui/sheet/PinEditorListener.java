/*
 * Handles the keyboard Done action on the four PIN fields. On the first three fields it moves
 * focus to the next one, and on the last it submits the PIN. It depends on the sheet's pinFields
 * holding the fields in order 1 to 4.
 */
package app.ui.sheet;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melvobex.mudit.listy.R;

public class PinEditorListener implements TextView.OnEditorActionListener {
    public final PinEntrySheet sheet;


    public final EditText edtTxt;

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other actions return false, so the default handling still applies to them.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        switch (this.edtTxt.getId()) {
            case R.id.edtTxtPin1:
                this.sheet.pinFields[1].requestFocus();
                return true;
            case R.id.edtTxtPin2:
                this.sheet.pinFields[2].requestFocus();
                return true;
            case R.id.edtTxtPin3:
                this.sheet.pinFields[3].requestFocus();
                return true;
            case R.id.edtTxtPin4:
                // Done on the fourth field checks the PIN at once, without the empty-field check
                // that the next button performs.
                this.sheet.submitPin();
                return true;
            default:
                return false;
        }
    }

    public PinEditorListener(PinEntrySheet pinEntrySheet, EditText editText) {
        this.sheet = pinEntrySheet;
        this.edtTxt = editText;
    }
}
