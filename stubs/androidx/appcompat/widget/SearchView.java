// Stand-in for androidx.appcompat.widget.SearchView: the framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    /** Built by the menu inflater for android:actionViewClass. */
    public SearchView(Context context) {
        super(context);
    }
}
