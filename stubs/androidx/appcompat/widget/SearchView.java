// Stand-in for androidx.appcompat.widget.SearchView: the framework SearchView, with a field that
// follows whether it is iconified.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    /** Whether the view is iconified (only its search icon shows). */
    public boolean R;

    public interface l extends OnQueryTextListener {
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
