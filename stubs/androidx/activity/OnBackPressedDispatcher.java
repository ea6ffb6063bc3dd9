// Stand-in for androidx.activity.OnBackPressedDispatcher: hands a back press on to the activity's
// default back handling (finishing it, or popping its fragment back stack).
package androidx.activity;

public class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void onBackPressed() {
        fallback.run();
    }
}
