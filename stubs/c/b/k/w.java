// Stand-in for c.b.k.w, the library's toolbar action bar: shows the title and the options menu
// in a Toolbar, and sends the menu's clicks to the window callback (the activity).
package c.b.k;

import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Toolbar;

public class w extends a {
    private final Toolbar toolbar;
    /** The callback for the window while this bar is installed. */
    public final Window.Callback c;

    public w(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        this.toolbar = toolbar;
        c = callback;
        toolbar.setTitle(title);
        toolbar.setOnMenuItemClickListener(item -> c.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
    }

    @Override
    public void q(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void f() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean invalidateOptionsMenu() {
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (c.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)) {
            c.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, toolbar, menu);
        }
        return true;
    }
}
