/*
 * Top-level saved item that owns child rows, such as checklist, notes, task, simple or web
 * entries, or one note. Its type picks which child table is read, copied or deleted, and its id is
 * the parent key of those rows.
 */
package app.data.model;

public class Record {
    /**
     * New records are built with id -1 before insertItem, which returns the id actually stored.
     */
    public Record(int id, int type, String name, String date, boolean locked, int color, boolean pinned, long reminderTime, int sortOrder, String modifiedTime) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.date = date;
        this.locked = locked;
        this.color = color;
        this.pinned = pinned;
        this.reminderTime = reminderTime;
        this.sortOrder = sortOrder;
        this.modifiedTime = modifiedTime;
    }

    public String date;

    public int id;
    public boolean locked;
    public boolean pinned;
    /**
     * -1 marks a record with no reminder. Deletion cancels a reminder only when this differs from
     * -1.
     */
    public long reminderTime;
    /**
     * Selects the child data. For example, 1002 maps to checklist rows and 1005 to a single note
     * in ItemActionSheet.
     */
    public int type;
    public String name;
    public int color;
    public int sortOrder;
    public String modifiedTime;
}
