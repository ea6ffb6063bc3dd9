// Stand-in for c.b.k.z, the library's wrapper of the window's own action bar.
package c.b.k;

import android.app.ActionBar;

public class z extends a {
    private final ActionBar bar;

    public z(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void q(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public void f() {
        bar.hide();
    }
}
