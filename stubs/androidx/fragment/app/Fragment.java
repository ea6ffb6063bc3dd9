// Stand-in for androidx.fragment.app.Fragment: the framework's android.app.Fragment, added to an
// activity through the FragmentManager stand-in.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
