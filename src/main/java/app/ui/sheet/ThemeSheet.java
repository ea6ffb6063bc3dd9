/*
 * Lets the user choose between a light and a dark theme in a bottom sheet. The choice lives in
 * lightTheme, which starts from the saved preference, and updateColors redraws it after each tap.
 * Done writes the choice to the preferences under lightThemeKey and notifies the callback with 105
 * and -1 before closing.
 */
package app.ui.sheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.listy.callback.RangeCallback;

import app.prefs.AppPrefs;

import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import com.melvobex.mudit.listy.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ThemeSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    public RangeCallback callback;
    // true while the light theme is selected
    public boolean lightTheme;
    public Context context;
    public View rootView;

    /**
     * lightTheme is set here, but onCreateView replaces it with the stored preference.
     */
    public ThemeSheet(RangeCallback callback) {
        this.callback = callback;
        lightTheme = true;
    }

    // The system recreates a shown sheet through this constructor; it then answers the dashboard.
    public ThemeSheet() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_theme_selection, container, false);
        context = getContext();
        // The cast requires the hosting activity to implement RangeCallback.
        if (callback == null) callback = (RangeCallback) getActivity();
        AppPrefs prefs = AppPrefs.getInstance(context);
        lightTheme = prefs.isLightTheme();

        // updateColors needs context and rootView, so it runs only after both are set.
        updateColors();

        rootView.findViewById(R.id.darkThemeLayout).setOnClickListener(this);
        rootView.findViewById(R.id.lightThemeLayout).setOnClickListener(this);
        rootView.findViewById(R.id.doneLayout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.darkThemeLayout:
                lightTheme = false;
                updateColors();
                break;
            case R.id.lightThemeLayout:
                lightTheme = true;
                updateColors();
                break;
            case R.id.doneLayout:
                AppPrefs prefs = AppPrefs.getInstance(context);
                // A fresh editor is taken before the flag is written and applied.
                prefs.editor = AppPrefs.sharedPreferences.edit();
                prefs.editor.putBoolean(prefs.lightThemeKey, lightTheme);
                prefs.editor.apply();
                callback.onRangeChanged(105, -1);
                dismiss();
                break;
        }
    }

    /**
     * Marks the selected option with the primary color and stroke 4, and the other option with the
     * hint color and stroke 2. With lightTheme true, the light layout gets the thick primary
     * outline.
     */
    public final void updateColors() {
        int darkColor = lightTheme ? ContextCompat.getColor(context, R.color.hint_color) : ContextCompat.getColor(context, R.color.colorPrimaryPwdSecure);
        int lightColor = lightTheme ? ContextCompat.getColor(context, R.color.colorPrimaryPwdSecure) : ContextCompat.getColor(context, R.color.hint_color);

        int darkStroke = lightTheme ? 2 : 4;
        int lightStroke = lightTheme ? 4 : 2;

        AppUtils.setRoundedBackground(context, rootView.findViewById(R.id.darkThemeLayout), Color.TRANSPARENT, darkColor, darkStroke, 8);
        AppUtils.setRoundedBackground(context, rootView.findViewById(R.id.lightThemeLayout), Color.TRANSPARENT, lightColor, lightStroke, 8);
    }
}
