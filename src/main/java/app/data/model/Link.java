package app.data.model;

/**
 * The text of one note (NotesTable): id is the owning item's id.
 */
public class Link {
    public Link(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int id;
    public String title;
    public String description;
}
