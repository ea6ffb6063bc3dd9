/*
 * One title and subtitle row of a web-list record, copied or shared through its parent id.
 */
package app.data.model;

public class Subitem {
    public Subitem(int id, int parentId, String title, String subtitle) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String subtitle;
    public String title;
    public int id;
    /**
     * Rewritten to the new record's id when a web list is duplicated, before the row is inserted
     * again.
     */
    public int parentId;
}
