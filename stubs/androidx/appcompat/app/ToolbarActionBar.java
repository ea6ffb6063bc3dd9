// Stand-in for androidx.appcompat.app.ToolbarActionBar: shows the title and the options menu
// in a Toolbar, and sends the menu's clicks to the window callback (the activity).
package androidx.appcompat.app;

import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Toolbar;

public class ToolbarActionBar extends ActionBar {
    private final Toolbar toolbar;
    /** The callback for the window while this bar is installed. */
    public final Window.Callback windowCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        windowCallback = callback;
        toolbar.setTitle(title);
        toolbar.setOnMenuItemClickListener(item -> windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void hide() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean invalidateOptionsMenu() {
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (windowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)) {
            windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, toolbar, menu);
        }
        return true;
    }
}
