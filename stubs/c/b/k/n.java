// Stand-in for c.b.k.n, the library's activity delegate: the host, its window and window
// callback, and the action bar (the window's own one, or a toolbar installed by the host).
package c.b.k;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Window;

public class n extends m {
    public Object e;
    public Window g;
    public Window.Callback h;
    public a j;
    /** Menu inflater of the action bar's context; dropped when the action bar is replaced. */
    public Object k;
    /** Title used when the host is not an Activity. */
    public CharSequence l;

    public n(Activity activity, Window window) {
        e = activity;
        g = window;
        h = window.getCallback();
    }

    /** Wraps the window's own action bar, when the theme gives the window one. */
    public void H() {
        if (j == null && e instanceof Activity) {
            ActionBar bar = ((Activity) e).getActionBar();
            if (bar != null) j = new z(bar);
        }
    }

    /** Rebuilds the options menu, in the toolbar when one is installed. */
    public void h() {
        if (j == null || !j.invalidateOptionsMenu()) ((Activity) e).invalidateOptionsMenu();
    }
}
