// Stand-in for androidx.appcompat.app.WindowDecorActionBar, the wrapper of the window's own
// action bar.
package androidx.appcompat.app;

public class WindowDecorActionBar extends ActionBar {
    private final android.app.ActionBar bar;

    public WindowDecorActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public void hide() {
        bar.hide();
    }
}
