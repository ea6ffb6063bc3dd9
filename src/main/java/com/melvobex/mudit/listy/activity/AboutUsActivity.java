/*
 * Shows the about screen: on creation it sets a preference flag to false, writes the version
 * label, and binds three image views to open outside pages through view intents or
 * AppUtils.openUrl.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.prefs.AppPrefs;

import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.melvobex.mudit.listy.R;

public class AboutUsActivity extends AppCompatActivity {
  public Context context;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);
    context = this;
    // Clear the about-us marker flag.
    AppPrefs appPrefs = AppPrefs.getInstance(this);
    // The editor comes from the static AppPrefs.sharedPreferences and is kept on the instance;
    // apply() writes in the background, so onCreate goes on before the flag reaches disk.
    appPrefs.editor = AppPrefs.sharedPreferences.edit();
    appPrefs.editor.putBoolean(appPrefs.aboutUsMarkerKey, false);
    appPrefs.editor.apply();
    TextView txtVwAppVersion = findViewById(R.id.txtVwAppVersion);
    txtVwAppVersion.setText(context.getResources().getString(
        R.string.about_version).concat(" 2.5.2"));
    findViewById(R.id.imgVwFacebook).setOnClickListener(this::openFacebook);
    findViewById(R.id.imgVwWebsite).setOnClickListener(
        view -> AppUtils.openUrl(context, "http://www.developer.example/"));
    findViewById(R.id.imgVwYouTube).setOnClickListener(view -> {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID")));
    });
  }

  public void openFacebook(View view) {
    // The custom-scheme URI needs an installed app that handles it; with none, startActivity
    // throws ActivityNotFoundException.
    context.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("fb://page/FACEBOOK_PAGE_ID")));
  }
}
