/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package app.listy.callback;

public interface TaskListCallback {
}
