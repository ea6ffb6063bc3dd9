// Stand-in for androidx.appcompat.app.ActionBar.
package androidx.appcompat.app;

public abstract class ActionBar {
    public abstract void setTitle(CharSequence title);

    public abstract void hide();

    /** Called when the bar is dropped for another one; nothing to release here. */
    public void onDestroy() {
    }

    /** Fills the options menu itself; false leaves it to the activity's window. */
    public boolean invalidateOptionsMenu() {
        return false;
    }
}
