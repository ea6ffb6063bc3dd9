// Stand-in for c.b.k.m, the library's activity delegate base: holds the night mode chosen for the
// app and applies it to the resources of the application and of every activity.
package c.b.k;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class m {
    /** 1 light, 2 dark, 0 until p is called (the system's mode stays). */
    private static int mode;
    private static final Set<Resources> resources = Collections.newSetFromMap(new WeakHashMap<>());

    public static void p(int nightMode) {
        mode = nightMode;
        for (Resources res : new ArrayList<>(resources)) apply(res);
    }

    /** Keeps res to follow later changes and gives it the chosen mode now. */
    public static void apply(Resources res) {
        resources.add(res);
        if (mode == 0) return;
        Configuration config = new Configuration(res.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (mode == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
