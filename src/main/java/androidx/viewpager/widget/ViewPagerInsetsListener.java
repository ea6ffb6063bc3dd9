/*
 * Lets a ViewPager pass window insets to each of its pages and report back what they left. The
 * pager's own view handling runs first. If that did not consume the insets, the same applied
 * insets go separately to every child. The returned insets hold, for each side, the smallest
 * system-window inset that any child returned.
 */
package androidx.viewpager.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {

  public final ViewPager viewPager;
  /**
   * Scratch rect kept across calls, so one inset pass allocates no new rect.
   */
  public final Rect tempRect;

  public ViewPagerInsetsListener(ViewPager viewPager) {
    this.viewPager = viewPager;
    this.tempRect = new Rect();
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
    // The pager view applies the insets to itself first; if it consumed them, no child receives
    // them.
    WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, insets);
    if (applied.isConsumed()) { return applied; }
    // The rect is reused between calls, so each side is reset from applied first.
    Rect r = this.tempRect;
    r.left = applied.getSystemWindowInsetLeft();
    r.top = applied.getSystemWindowInsetTop();
    r.right = applied.getSystemWindowInsetRight();
    r.bottom = applied.getSystemWindowInsetBottom();
    // Every child is dispatched applied, not what the previous child returned, so one page's
    // consumption does not reduce what the next page sees.
    for (int i = 0, childCount = viewPager.getChildCount(); i < childCount; i++) {
      WindowInsetsCompat childInsets =
          ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), applied);
      // Each side keeps the smallest value seen, e.g. 24 and a child's 0 gives 0.
      r.left = Math.min(childInsets.getSystemWindowInsetLeft(), r.left);
      r.top = Math.min(childInsets.getSystemWindowInsetTop(), r.top);
      r.right = Math.min(childInsets.getSystemWindowInsetRight(), r.right);
      r.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), r.bottom);
    }
    // Only the system-window insets are replaced; with no children, r still holds applied's own
    // values, so the result matches applied.
    return applied.replaceSystemWindowInsets(r.left, r.top, r.right, r.bottom);
  }
}
