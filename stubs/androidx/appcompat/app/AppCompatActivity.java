// Stand-in for androidx.appcompat.app.AppCompatActivity: a framework Activity with the support
// fragment manager, the delegate that holds the action bar, the night mode (recreated when it
// changes) and the back dispatcher.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager supportFragmentManager;
    private AppCompatDelegateImpl delegate;
    private OnBackPressedDispatcher backDispatcher;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The chosen night mode is applied before the theme and the layouts read any resource.
        AppCompatDelegate.apply(base.getApplicationContext().getResources());
        AppCompatDelegate.apply(base.getResources());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.track(this);
    }

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) supportFragmentManager = new FragmentManager(getFragmentManager());
        return supportFragmentManager;
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null) delegate = new AppCompatDelegateImpl(this, getWindow());
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        AppCompatDelegateImpl d = (AppCompatDelegateImpl) getDelegate();
        d.initWindowDecorActionBar();
        return d.actionBar;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        // The framework's own back handling, also when a subclass overrides onBackPressed.
        if (backDispatcher == null) backDispatcher = new OnBackPressedDispatcher(super::onBackPressed);
        return backDispatcher;
    }
}
