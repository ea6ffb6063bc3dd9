// Stand-in for c.h.d.a, the library's activity helper: asks for runtime permissions.
package c.h.d;

import android.app.Activity;

public class a {
    public static void i(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
