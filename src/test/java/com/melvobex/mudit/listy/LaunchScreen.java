/*
 * Starts the app's launcher activity under Robolectric and prints the non-empty texts of its
 * visible views in reading order. start resolves the launch intent from the package manager,
 * builds and sets up the activity it names, and drains the main looper. It then passes that
 * activity to screenText, which walks the decor view tree through collect and sorts what it
 * gathered by screen position.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app the way the launcher does, with the manifest's
 * MAIN/LAUNCHER intent, and prints the texts the screen shows, top to bottom. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the activity only as a string, so Class.forName plus asSubclass
        // turns it into the class that buildActivity needs, and this throws if the class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Idling the main looper runs posted work before the views are read, so texts filled in by
        // deferred callbacks are included.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(screenText(activity));
    }

    /** The texts of the shown views, top to bottom, then left to right. */
    public static String screenText(Activity activity) {
        // places and texts are parallel lists where index i of each belongs to the same view, so
        // the sort orders indexes instead of moving either list.
        List<int[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), places, texts);
        Integer[] order = new Integer[texts.size()];
        for (int i = 0; i < order.length; i++) order[i] = i;
        // Orders by the y of each view's top-left corner, then by x: a text at (200, 40) comes
        // before one at (0, 50), and at equal y the one at x 0 comes before the one at x 200.
        java.util.Arrays.sort(order, (a, b) -> places.get(a)[1] != places.get(b)[1]
                ? places.get(a)[1] - places.get(b)[1] : places.get(a)[0] - places.get(b)[0]);
        StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + ":\n");
        for (int i : order) out.append("  ").append(texts.get(i)).append('\n');
        return out.toString();
    }

    private static void collect(View view, List<int[]> places, List<String> texts) {
        // isShown is false for children of a hidden parent as well, so returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) return;
        // Buttons and EditTexts are TextViews, so their labels and typed text are collected too,
        // while views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            places.add(at);
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), places, texts);
        }
    }
}
