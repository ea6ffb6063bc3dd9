// Stand-in for androidx.appcompat.app.AppCompatDelegate, the activity delegate base: holds the
// night mode chosen for the app, applies it to the resources of the application and of every
// activity, and recreates each live activity whose night mode it changes.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    /** 0 until setDefaultNightMode is called (the system's mode stays). */
    private static int mode;
    private static final Set<Resources> resources = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    public static void setDefaultNightMode(int nightMode) {
        mode = nightMode;
        ArrayList<Activity> changed = new ArrayList<>();
        for (Activity activity : activities) {
            boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
            if (!activity.isFinishing() && !activity.isDestroyed() && night != (mode == MODE_NIGHT_YES)) changed.add(activity);
        }
        for (Resources res : new ArrayList<>(resources)) apply(res);
        for (Activity activity : changed) activity.recreate();
    }

    /** Keeps res to follow later changes and gives it the chosen mode now. */
    public static void apply(Resources res) {
        resources.add(res);
        if (mode == 0) return;
        Configuration config = new Configuration(res.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (mode == MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Keeps a created activity to recreate on a later change; those of an earlier application go. */
    public static void track(Activity activity) {
        activities.removeIf(other -> other.getApplication() != activity.getApplication());
        activities.add(activity);
    }
}
