// Stand-in for androidx.recyclerview.widget.RecyclerView: only its description for messages is
// used, so it is a plain FrameLayout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {

    public RecyclerView(Context context) {
        super(context);
    }

    /** A short description of this view to append to a message, e.g. " RecyclerView{...}". */
    public String exceptionLabel() {
        return " " + super.toString();
    }
}
