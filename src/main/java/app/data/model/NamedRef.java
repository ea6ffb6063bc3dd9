/*
 * Mutable holder of one row's id, parentId and title, filled by the constructor.
 */
package app.data.model;

/**
 * One simple-list row (SimpleListTable).
 */
public class NamedRef {
    public NamedRef(int id, int parentId, String title) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
    }

    public int id;
    public int parentId;
    public String title;
}
