/*
 * Declares one callback that passes a request code with an integer value.
 */
package app.listy.callback;

public interface RangeCallback {
    void onRangeChanged(int requestCode, int value);
}
