// Stand-in for androidx.appcompat.app.AppCompatDelegateImpl, the activity delegate: the host, its
// window and window callback, and the action bar (the window's own one, or a toolbar installed by
// the host).
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Window;

public class AppCompatDelegateImpl extends AppCompatDelegate {
    public Object host;
    public Window window;
    public Window.Callback windowCallback;
    public ActionBar actionBar;
    /** Menu inflater of the action bar's context; dropped when the action bar is replaced. */
    public Object menuInflater;
    /** Title used when the host is not an Activity. */
    public CharSequence title;

    public AppCompatDelegateImpl(Activity activity, Window window) {
        host = activity;
        this.window = window;
        windowCallback = window.getCallback();
    }

    /** Wraps the window's own action bar, when the theme gives the window one. */
    public void initWindowDecorActionBar() {
        if (actionBar == null && host instanceof Activity) {
            android.app.ActionBar bar = ((Activity) host).getActionBar();
            if (bar != null) actionBar = new WindowDecorActionBar(bar);
        }
    }

    /** Rebuilds the options menu, in the toolbar when one is installed. */
    public void invalidateOptionsMenu() {
        if (actionBar == null || !actionBar.invalidateOptionsMenu()) ((Activity) host).invalidateOptionsMenu();
    }
}
