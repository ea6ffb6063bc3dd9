package app.data.model;

/**
 * One task-list row. Sharing calls equals on subtitle, so it must not be null. An empty subtitle
 * is left out of the shared text.
 */
public class ListItem {
    public ListItem(int id, int parentId, String title, String subtitle, boolean checked, int order, String note, String created, String modified, String tag) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.order = order;
        this.note = note;
        this.created = created;
        this.modified = modified;
        this.tag = tag;
    }

    public boolean checked;
    public String created;
    public int id;
    public String modified;
    public String note;
    public int order;
    public int parentId;
    public String subtitle;
    public String tag;
    public String title;
}
