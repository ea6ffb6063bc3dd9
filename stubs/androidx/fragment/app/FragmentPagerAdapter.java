// Stand-in for androidx.fragment.app.FragmentPagerAdapter: each page is a fragment, added to
// the pager (by the pager's id) through the fragment manager and found again by its tag.
package androidx.fragment.app;

import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** Adds the page's fragment to the container, or takes the one the manager restored. */
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        fragment.setMenuVisibility(false);
        return fragment;
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }

    /** Starts the transaction that instantiateItem adds to. */
    @Override
    public void startUpdate(ViewGroup container) {
        if (transaction == null) transaction = fragmentManager.manager.beginTransaction();
    }

    /** Marks the fragment of the shown page; the others lose their menus. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        for (android.app.Fragment fragment : fragmentManager.manager.getFragments()) {
            if (fragment.getId() == container.getId()) fragment.setMenuVisibility(fragment == object);
        }
    }

    /** Runs the transaction, so the pages are in the manager when the update ends. */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    /** Nothing to read: the fragment manager restores the pages itself. */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
