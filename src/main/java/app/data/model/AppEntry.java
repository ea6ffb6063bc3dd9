package app.data.model;

/**
 * Plain holder for one entry. ShareHelper chooses the share text, the poster and the links from
 * type alone.
 */
public class AppEntry {
    public AppEntry(int type, String name, int parentId, String path, int sortOrder, int flags, int count, String label) {
        this.type = type;
        this.name = name;
        this.parentId = parentId;
        this.path = path;
        this.sortOrder = sortOrder;
        this.flags = flags;
        this.count = count;
        this.label = label;
    }

    public int count;
    public int flags;
    public String label;
    public String name;
    public String path;
    public int parentId;
    public int sortOrder;
    public int type;
}
