// Stand-in for the library's view helper (c.h.l.n): window insets on framework views.
package c.h.l;

import android.view.View;

public class n {
    /** Lets the view itself apply the insets (as when it has no listener). */
    public static w P(View view, w insets) {
        return new w(view.onApplyWindowInsets(insets.a));
    }

    /** Dispatches the insets to the view, e.g. a child, through its listener or itself. */
    public static w f(View view, w insets) {
        return new w(view.dispatchApplyWindowInsets(insets.a));
    }

    public static void setOnApplyWindowInsetsListener(View view, k listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.a(v, new w(insets)).a);
    }
}
