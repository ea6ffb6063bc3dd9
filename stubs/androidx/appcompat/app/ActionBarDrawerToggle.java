// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle, the drawer toggle: the toolbar's
// navigation icon (an arrow drawable) opens and closes the start drawer, and the subclass follows
// the drawer's callbacks.
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final ToolbarIndicator activityImpl;
    public final DrawerLayout drawerLayout;
    public final DrawerArrowDrawable slider;
    /** Whether the drawer indicator is shown. */
    public boolean drawerIndicatorEnabled = true;
    /** Description of the icon while the drawer is closed (it opens it). */
    public final int openDrawerContentDescRes;
    /** Description of the icon while the drawer is open (it closes it). */
    public final int closeDrawerContentDescRes;
    /** Whether the hidden-icon warning was logged. */
    public boolean warnedForDisplayHomeAsUp;

    public ActionBarDrawerToggle(Context context, DrawerLayout drawerLayout, Toolbar toolbar, int openDescriptionRes, int closeDescriptionRes) {
        activityImpl = new ToolbarIndicator(toolbar);
        this.drawerLayout = drawerLayout;
        slider = new DrawerArrowDrawable(toolbar.getContext());
        openDrawerContentDescRes = openDescriptionRes;
        closeDrawerContentDescRes = closeDescriptionRes;
        toolbar.setNavigationOnClickListener(v -> {
            View drawer = drawerLayout.findDrawerWithGravity(Gravity.START);
            if (drawer == null) return;
            if (drawerLayout.isDrawerOpen(drawer)) drawerLayout.closeDrawer(drawer);
            else drawerLayout.openDrawer(drawer);
        });
    }

    /** 0 shows the bars, 1 the arrow. */
    public void setPosition(float position) {
        slider.setProgress(position);
    }

    /** The toolbar's navigation icon and its description. */
    public static class ToolbarIndicator {
        private final Toolbar toolbar;

        ToolbarIndicator(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** A toolbar always has room for its navigation icon. */
        public boolean isNavigationVisible() {
            return true;
        }

        public void setActionBarUpIndicator(Drawable icon, int descriptionRes) {
            toolbar.setNavigationIcon(icon);
            setActionBarDescription(descriptionRes);
        }

        public void setActionBarDescription(int descriptionRes) {
            toolbar.setNavigationContentDescription(descriptionRes);
        }
    }
}
