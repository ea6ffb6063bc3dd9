// Stand-in for c.b.k.a, the library's action bar.
package c.b.k;

public abstract class a {
    /** Sets the title. */
    public abstract void q(CharSequence title);

    /** Hides the bar. */
    public abstract void f();

    /** Called when the bar is dropped for another one; nothing to release here. */
    public void i() {
    }

    /** Fills the options menu itself; false leaves it to the activity's window. */
    public boolean invalidateOptionsMenu() {
        return false;
    }
}
