/*
 * Lets the user pick a feedback type from a spinner and send feedback through a mail app they
 * choose. Opening the screen clears the feedback marker, which hides the feedback badge in
 * DashboardActivity's drawer on its next resume, and the Done button builds the mail subject from
 * the selected type.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import app.prefs.AppPrefs;
import app.text.Strings;
import app.util.AppUtils;

public class FeedbackActivity extends AppCompatActivity {
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        context = FeedbackActivity.this;
        AppUtils.setRoundedBackground(this, findViewById(R.id.layoutSpnrParent), Color.TRANSPARENT,
                ContextCompat.getColor(context, R.color.hint_color), 1, 4.0F);

        // Clear the "new" marker of the feedback menu item
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        (appPrefs.editor = AppPrefs.sharedPreferences.edit()).putBoolean(appPrefs.feedbackMarkerKey, false);
        // Only the feedback marker is cleared. Other markers are left as stored.
        appPrefs.editor.apply();

        Spinner feedbackTypeSpnr = findViewById(R.id.spnrFeedback);
        feedbackTypeSpnr.setAdapter(new ArrayAdapter<String>(
                context, R.layout.spinner_layout, context.getResources().getStringArray(R.array.feedback_types_arr)));

        // The Done button passes the spinner in, so the subject uses whatever type is selected
        // when it is tapped.
        findViewById(R.id.btnDone).setOnClickListener(v -> sendFeedbackEmail(feedbackTypeSpnr, v));
    }

    /**
     * The subject is the selected type, a space, and the subject string. ACTION_SENDTO with a
     * "mailto:" URI limits the chooser to mail apps.
     */
    public void sendFeedbackEmail(Spinner feedbackTypeSpnr, View v) {
        String emailAddress = context.getString(R.string.about_email);
        String emailSubject = feedbackTypeSpnr.getSelectedItem().toString().concat(
                Strings.startBuilder(" ").append(context.getString(R.string.about_mail_subject)).toString());

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        context.startActivity(Intent.createChooser(emailIntent, "Email via..."));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button behaves like back and closes the screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
