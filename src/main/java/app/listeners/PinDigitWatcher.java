/*
 * Moves focus between four single-character PIN fields held in the activity's pinFields array,
 * indexes 0 to 3. Each change first clears the watched field's error. The field's view id then
 * decides where focus goes: forward when the trimmed text has one character, back when it is
 * empty. The first field only moves forward and the fourth only moves back.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.melvobex.mudit.listy.R;
import com.melvobex.mudit.listy.activity.GeneratePinActivity;

/**
 * Custom text watcher, for autofocus the next input {@link android.widget.EditText} as soon as current one is
 * filled
 */
public class PinDigitWatcher implements TextWatcher {
    public final GeneratePinActivity activity;
    public final EditText editText;

    public PinDigitWatcher(GeneratePinActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The branch is chosen by the watched EditText's id, and its text is read from the view
        // rather than the CharSequence argument.
        switch (editText.getId()) {

            case R.id.edtTxtPin1:
                editText.setError(null);
                String text = editText.getText().toString().trim();
                // Exactly one character after trim moves on to pinFields[1]; blank text or two
                // characters leave focus here.
                if (text.length() == 1)
                    activity.pinFields[1].requestFocus();
                break;


            case R.id.edtTxtPin2:
                editText.setError(null);
                if (editText.getText().toString().trim().length() == 1)
                    activity.pinFields[2].requestFocus();
                else if (editText.getText().toString().trim().length() == 0)
                    activity.pinFields[0].requestFocus();
                break;

            case R.id.edtTxtPin3:
                editText.setError(null);
                if (editText.getText().toString().trim().length() == 1)
                    activity.pinFields[3].requestFocus();
                else if (editText.getText().toString().trim().length() == 0)
                    activity.pinFields[1].requestFocus();
                break;

            case R.id.edtTxtPin4:
                editText.setError(null);
                // The last field never moves forward; it only steps back to pinFields[2] when
                // emptied.
                if (editText.getText().toString().trim().length() == 0)
                    activity.pinFields[2].requestFocus();
                break;

            default:
                // A field with any other id only has its error cleared.
                editText.setError(null);
                break;

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
