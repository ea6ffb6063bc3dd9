/*
 * Collects an email, a phone number and a date of birth, then a four-digit PIN, and stores all
 * four values in the shared preferences reached through AppPrefs. The screen works in two steps.
 * The Next control checks the details and then freezes them and reveals the PIN panel. The Done
 * button requires every PIN field to be filled, saves, and finishes. onCreate picks between
 * first-time generation and changing an existing PIN by checking whether a PIN is already stored;
 * in change mode, Next also demands that the details match the stored ones.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.listeners.PinDigitWatcher;
import app.prefs.AppPrefs;
import app.util.AppUtils;

public class GeneratePinActivity extends AppCompatActivity implements View.OnClickListener {

    /* UI controls */
    public EditText[] pinFields;
    public EditText emailField;
    public EditText phoneField;
    public EditText dobField;
    public RelativeLayout rootLayout;

    public Context context;
    public AppPrefs prefs;
    /**
     * True when a PIN was already stored at creation; it changes the title, the header, the final
     * toast and the check run by Next.
     */
    public boolean isChangingPin;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // Stays true only if none of the four PIN fields is empty; the first empty field
                // reveals the error text and stops the scan, so nothing is saved.
                boolean canProceed = true;
                for (EditText editText : pinFields)
                    if (editText.getText().toString().equals("")) {
                        findViewById(R.id.txtVwError).setVisibility(View.VISIBLE);
                        canProceed = false;
                        break;
                    }

                if (canProceed) {
                    // Digits are joined in field order, so fields holding 1, 2, 3 and 4 give
                    // "1234".
                    String pinString = "";
                    for (EditText editText : pinFields)
                        pinString += editText.getText().toString();

                    // Each value is written through a fresh editor assigned to the shared
                    // prefs.editor field and applied on its own, so the four keys are queued as
                    // four separate asynchronous writes.
                    prefs.editor = AppPrefs.sharedPreferences.edit();
                    prefs.editor.putString(prefs.pinKey, pinString);
                    prefs.editor.apply();

                    prefs.editor = AppPrefs.sharedPreferences.edit();
                    prefs.editor.putString(prefs.emailKey, emailField.getText().toString());
                    prefs.editor.apply();

                    prefs.editor = AppPrefs.sharedPreferences.edit();
                    prefs.editor.putString(prefs.phoneKey, phoneField.getText().toString());
                    prefs.editor.apply();

                    prefs.editor = AppPrefs.sharedPreferences.edit();
                    prefs.editor.putString(prefs.dobKey, dobField.getText().toString());
                    prefs.editor.apply();

                    Toast.makeText(context,
                            isChangingPin ? context.getString(R.string.message_pin_changed) :
                                    context.getString(R.string.message_pin_generated),
                            Toast.LENGTH_SHORT).show();
                    // Reached only after all four writes are queued; with an empty PIN field the
                    // screen stays open.
                    finish();
                }
                break;

            case R.id.txtVwNext:
                // In change mode, && short-circuits, so the stored-details comparison runs only
                // once all three fields are non-empty.
                boolean canPanelBeCleared = isChangingPin ? validateInputs() && checkInputsFromDataStore() :
                        validateInputs();

                if (canPanelBeCleared) {
                    // Once accepted, the details are locked by hiding Next and disabling the
                    // fields, dimmed to 0.7 alpha with old errors cleared, before the PIN panel
                    // appears.
                    v.setVisibility(View.GONE);
                    emailField.setEnabled(false);
                    emailField.setAlpha(0.7f);
                    emailField.setError(null);
                    phoneField.setEnabled(false);
                    phoneField.setAlpha(0.7f);
                    phoneField.setError(null);
                    dobField.setEnabled(false);
                    dobField.setAlpha(0.7f);
                    dobField.setError(null);
                    findViewById(R.id.pinLayout).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // Compares the entered details with the ones stored when the pin was generated
    private boolean checkInputsFromDataStore() {
        // Earlier errors are cleared so that only the first mismatch, checked in the order email,
        // phone, date of birth, is flagged.
        emailField.setError(null);
        phoneField.setError(null);
        dobField.setError(null);

        boolean isValid = false;
        String error = null;
        EditText editText = null;
        // When the key is absent, getString returns null and equals gives false, so a missing
        // stored value counts as a mismatch.
        if (!emailField.getText().toString().equals(AppPrefs.sharedPreferences.getString(prefs.emailKey, null))) {
            error = context.getString(R.string.error_invalid_email);
            editText = emailField;
        } else if (!phoneField.getText().toString().equals(AppPrefs.sharedPreferences.getString(prefs.phoneKey, null))) {
            error = context.getString(R.string.error_invalid_phone);
            editText = phoneField;
        } else if (!dobField.getText().toString().equals(AppPrefs.sharedPreferences.getString(prefs.dobKey, null))) {
            error = context.getString(R.string.error_invalid_dob);
            editText = dobField;
        } else
            isValid = true;

        // editText is set by every mismatch branch, so it is non-null whenever isValid is false.
        if (!isValid) {
            editText.setError(error);
            AppUtils.showSnackbar(rootLayout, error);
        }
        return isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_pin);
        context = this;
        prefs = AppPrefs.getInstance(this);
        prefs.editor = AppPrefs.sharedPreferences.edit();
        // The generate-pin marker is reset to false on every creation of this screen, before the
        // mode is chosen.
        prefs.editor.putBoolean(prefs.generatePinMarkerKey, false);
        prefs.editor.apply();
        isChangingPin = prefs.getPin() != null;
        // The header text changes only when an action bar exists, because both updates share this
        // check.
        if (isChangingPin && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(context.getString(R.string.title_change_pin));
            ((TextView) findViewById(R.id.txtVwHeader)).setText(R.string.text_enter_details2);
        }

        rootLayout = findViewById(R.id.rootLayout);

        pinFields = new EditText[]{
                findViewById(R.id.edtTxtPin1),
                findViewById(R.id.edtTxtPin2),
                findViewById(R.id.edtTxtPin3),
                findViewById(R.id.edtTxtPin4)
        };

        // Each PIN field gets its own PinDigitWatcher bound to that field.
        for (EditText editText : pinFields)
            editText.addTextChangedListener(new PinDigitWatcher(this, editText));

        emailField = findViewById(R.id.edtTxtEmail);
        phoneField = findViewById(R.id.edtTxtPhone);
        dobField = findViewById(R.id.edtTxtDob);

        int textColor = ContextCompat.getColor(context, R.color.text_color);
        AppUtils.setRoundedBackground(context, findViewById(R.id.emailLayout), Color.TRANSPARENT, textColor, 1, 4.0f);
        AppUtils.setRoundedBackground(context, findViewById(R.id.phoneLayout), Color.TRANSPARENT, textColor, 1, 4.0f);
        AppUtils.setRoundedBackground(context, findViewById(R.id.dobLayout), Color.TRANSPARENT, textColor, 1, 4.0f);

        findViewById(R.id.txtVwNext).setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
    }

    /**
     * Checks only for emptiness, in the order email, phone, date of birth. The first empty field
     * gets an inline error and a snackbar, and true is returned only when all three hold text.
     */
    public final boolean validateInputs() {
        String error;
        EditText editText;
        if (emailField.getText().toString().equals("")) {
            error = context.getString(R.string.error_email);
            editText = emailField;
        } else if (phoneField.getText().toString().equals("")) {
            error = context.getString(R.string.error_phone);
            editText = phoneField;
        } else if (dobField.getText().toString().equals("")) {
            error = context.getString(R.string.error_dob);
            editText = dobField;
        } else
            return true;

        editText.setError(error);
        AppUtils.showSnackbar(rootLayout, error);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts as back; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
