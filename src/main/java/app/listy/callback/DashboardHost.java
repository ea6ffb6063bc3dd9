package app.listy.callback;

/**
 * Opens a record's editor, as the PIN sheet does once the PIN matches.
 */
public interface DashboardHost {
    void openItem(int itemId, int itemType);
}
