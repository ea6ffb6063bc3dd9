// Stand-in for the library's window insets wrapper (c.h.l.w) over android.view.WindowInsets.
package c.h.l;

import android.view.WindowInsets;

public class w {
    public final WindowInsets a;

    public w(WindowInsets insets) {
        this.a = insets;
    }

    /** Whether the insets are consumed. */
    public boolean h() {
        return a.isConsumed();
    }

    public int b() {
        return a.getSystemWindowInsetBottom();
    }

    public int c() {
        return a.getSystemWindowInsetLeft();
    }

    public int d() {
        return a.getSystemWindowInsetRight();
    }

    public int e() {
        return a.getSystemWindowInsetTop();
    }

    /** A copy with the system window insets replaced. */
    public w i(int left, int top, int right, int bottom) {
        return new w(a.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
