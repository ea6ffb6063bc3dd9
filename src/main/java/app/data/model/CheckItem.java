/*
 * One checkable row of a checklist record. Rows are fetched by their parent record's id, then
 * copied or shared.
 */
package app.data.model;

public class CheckItem {
    public CheckItem(int id, int parentId, String label, boolean checked) {
        this.id = id;
        this.parentId = parentId;
        this.label = label;
        this.checked = checked;
    }

    /**
     * Appended as " - Checked" to the label when the checklist is shared as text.
     */
    public boolean checked;
    public int id;
    public String label;
    public int parentId;
}
