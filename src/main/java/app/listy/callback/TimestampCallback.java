/*
 * Declares one callback that receives a changed time as a long.
 */
package app.listy.callback;

public interface TimestampCallback {
    void onTimeChanged(long time);
}
