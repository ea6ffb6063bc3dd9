/*
 * One title and subtitle row of a notes-list record. Rows are fetched by the parent record's id.
 */
package app.data.model;

public class Detail {
    public Detail(int id, int parentId, String title, String subtitle) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String subtitle;
    public String title;
    public int id;
    /**
     * The id of the owning Record, the key used by getNotesListItems.
     */
    public int parentId;
}
