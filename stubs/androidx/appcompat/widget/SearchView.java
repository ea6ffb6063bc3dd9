// Stand-in for androidx.appcompat.widget.SearchView: the framework SearchView, with a field that
// follows whether it is iconified.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    /** Whether the view is iconified (only its search icon shows). */
    public boolean R;

    public interface l extends OnQueryTextListener {
    }

    /** Built by the menu inflater for android:actionViewClass. */
    public SearchView(Context context) {
        super(context);
        R = isIconified();
        setOnSearchClickListener(v -> R = false);
        setOnCloseListener(() -> {
            R = true;
            return false;
        });
    }

    @Override
    public void setIconified(boolean iconify) {
        super.setIconified(iconify);
        R = isIconified();
    }

    @Override
    public void onActionViewExpanded() {
        super.onActionViewExpanded();
        R = false;
    }

    @Override
    public void onActionViewCollapsed() {
        super.onActionViewCollapsed();
        R = true;
    }
}
