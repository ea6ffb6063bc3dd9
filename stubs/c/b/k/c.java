// Stand-in for c.b.k.c, the library's drawer toggle: the toolbar's navigation icon (an arrow
// drawable) opens and closes the start drawer, and the subclass follows the drawer's callbacks.
package c.b.k;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import c.b.m.a.d;

public abstract class c implements DrawerLayout.DrawerListener {
    public final ToolbarIndicator a;
    public final DrawerLayout b;
    public final d c;
    /** Whether the drawer indicator is shown. */
    public boolean e = true;
    /** Description of the icon while the drawer is closed (it opens it). */
    public final int f;
    /** Description of the icon while the drawer is open (it closes it). */
    public final int g;
    /** Whether the hidden-icon warning was logged. */
    public boolean i;

    public c(Context context, DrawerLayout drawerLayout, Toolbar toolbar, int openDescriptionRes, int closeDescriptionRes) {
        a = new ToolbarIndicator(toolbar);
        b = drawerLayout;
        c = new d(toolbar.getContext());
        f = openDescriptionRes;
        g = closeDescriptionRes;
        toolbar.setNavigationOnClickListener(v -> {
            View drawer = b.e(Gravity.START);
            if (drawer == null) return;
            if (b.n(drawer)) b.closeDrawer(drawer);
            else b.openDrawer(drawer);
        });
    }

    /** 0 shows the bars, 1 the arrow. */
    public void e(float position) {
        c.setProgress(position);
    }

    /** The toolbar's navigation icon and its description. */
    public static class ToolbarIndicator {
        private final Toolbar toolbar;

        ToolbarIndicator(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** A toolbar always has room for its navigation icon. */
        public boolean b() {
            return true;
        }

        public void c(Drawable icon, int descriptionRes) {
            toolbar.setNavigationIcon(icon);
            a(descriptionRes);
        }

        public void a(int descriptionRes) {
            toolbar.setNavigationContentDescription(descriptionRes);
        }
    }
}
