/*
 * Wraps one private SharedPreferences file, named from the app_name string plus "Pref", behind a
 * lazily created shared instance. getInstance builds the object on its first call, and the
 * constructor stores the preferences in a static field. Each setter writes one boolean and saves
 * it with apply(), and the getters read with fixed defaults.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvobex.mudit.listy.R;

public class AppPrefs {

    /**
     * Created on the first getInstance call and reused after that, so only the first context
     * passed in is used to open the preferences file.
     */
    public static AppPrefs instance;
    public static SharedPreferences sharedPreferences;

    /**
     * Replaced with a fresh editor on every setter call.
     */
    public SharedPreferences.Editor editor;

    public String appVersionKey = "appVersion";
    public String pinKey = "pin";
    public String emailKey = "emailId";
    public String phoneKey = "contactNo";
    public String dobKey = "dob";
    public String lightThemeKey = "isLightTheme";
    public String displaySplashKey = "isDisplaySplash";
    public String generatePinMarkerKey = "isGenerateKeyMarker";
    public String backupMarkerKey = "isBackupMarker";
    public String feedbackMarkerKey = "isFeedbackMarker";
    public String shareMarkerKey = "isShareMarker";
    public String rateMarkerKey = "isRateMarker";
    public String ourAppsMarkerKey = "isOurAppsMarker";
    public String helpMarkerKey = "isHelpMarker";
    public String aboutUsMarkerKey = "isAboutUsMarker";
    public String themeMarkerKey = "isThemeMarker";
    public String websiteMarkerKey = "isWebsiteMarker";
    public String featuresMarkerKey = "isFeaturesMarker";

    /**
     * Assigns the static field, so constructing an instance directly also changes what every
     * instance reads.
     */
    public AppPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name)
                .concat("Pref"), Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {

        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    //setters
    public void setFeaturesMarker(boolean isFeaturesMarker) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor = sharedPreferences.edit();
        editor.putBoolean(featuresMarkerKey, isFeaturesMarker);
        editor.apply();
    }

    public void setHelpMarker(boolean isHelpMarker) {
        editor = sharedPreferences.edit();
        editor.putBoolean(helpMarkerKey, isHelpMarker);
        editor.apply();
    }

    public void setRateMarker(boolean isRateMarker) {
        editor = sharedPreferences.edit();
        editor.putBoolean(rateMarkerKey, isRateMarker);
        editor.apply();
    }

    public void setShareMarker(boolean isShareMarker) {
        editor = sharedPreferences.edit();
        editor.putBoolean(shareMarkerKey, isShareMarker);
        editor.apply();
    }

    public void setThemeMarker(boolean isThemeMarker) {
        editor = sharedPreferences.edit();
        editor.putBoolean(themeMarkerKey, isThemeMarker);
        editor.apply();
    }

    public void setWebsiteMarker(boolean isWebsiteMarker) {
        editor = sharedPreferences.edit();
        editor.putBoolean(websiteMarkerKey, isWebsiteMarker);
        editor.apply();
    }

    //getters
    public String getPin() {
        // Returns null when no pin has been stored.
        return sharedPreferences.getString(pinKey, null);
    }

    public boolean isLightTheme() {
        // Returns true until a value is stored, so the light theme is the default.
        return sharedPreferences.getBoolean(lightThemeKey, true);
    }
}
