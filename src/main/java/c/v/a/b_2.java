package c.v.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.h.l.k;
import c.h.l.n;
import c.h.l.w;

public class b_2 implements k {

  public final ViewPager b;
  public final Rect a;

  public b_2(ViewPager viewPager) {
    this.b = viewPager;
    this.a = new Rect();
  }

  @Override
  public w a(View v, w insets) {
    w applied = n.P(v, insets);
    if (applied.h()) { return applied; }
    // The rect is reused between calls, so each side is reset from applied first.
    Rect r = this.a;
    r.left = applied.c();
    r.top = applied.e();
    r.right = applied.d();
    r.bottom = applied.b();
    for (int i = 0, childCount = b.getChildCount(); i < childCount; i++) {
      w childInsets =
          n.f(b.getChildAt(i), applied);
      // Each side keeps the smallest value seen, e.g. 24 and a child's 0 gives 0.
      r.left = Math.min(childInsets.c(), r.left);
      r.top = Math.min(childInsets.e(), r.top);
      r.right = Math.min(childInsets.d(), r.right);
      r.bottom = Math.min(childInsets.b(), r.bottom);
    }
    return applied.i(r.left, r.top, r.right, r.bottom);
  }
}
