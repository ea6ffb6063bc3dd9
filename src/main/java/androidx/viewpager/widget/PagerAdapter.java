/*
 * Abstract base that subclasses complete by implementing four hooks: starting and finishing an
 * update on a container, setting the primary item at a position, and restoring Parcelable state.
 */
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class PagerAdapter {

  public PagerAdapter() {
    new DataSetObservable();
  }

  public abstract void startUpdate(ViewGroup container);

  public abstract void setPrimaryItem(ViewGroup container, int position,
      Object object);

  public abstract void finishUpdate(ViewGroup container);

  public abstract void restoreState(Parcelable state, ClassLoader loader);
}
