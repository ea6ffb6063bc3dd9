// Stand-in for the library's window insets listener (c.h.l.k).
package c.h.l;

import android.view.View;

public interface k {
    w a(View view, w insets);
}
