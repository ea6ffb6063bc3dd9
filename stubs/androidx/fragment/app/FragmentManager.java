// Stand-in for androidx.fragment.app.FragmentManager: wraps the activity's framework fragment
// manager, which does the transactions.
package androidx.fragment.app;

public class FragmentManager {
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
