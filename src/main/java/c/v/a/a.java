package c.v.a;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * Holds no state; a subclass must implement all four abstract callbacks.
 */
public abstract class a {

  public a() {
    new DataSetObservable();
  }

  public abstract void d(ViewGroup container);

  public abstract void a(ViewGroup container, int position,
      Object object);

  public abstract void b(ViewGroup container);

  public abstract void c(Parcelable state, ClassLoader loader);
}
