/*
 * One task row of a task-list record, carrying its check state, a priority and several date texts.
 * Sharing reads only the title, subtitle and checked flag.
 */
package app.data.model;

public class ListItem {
    public ListItem(int id, int parentId, String title, String subtitle, boolean checked, int priority, String createdOn, String plannedFor, String doneOn, String reminderTime) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.priority = priority;
        this.createdOn = createdOn;
        this.plannedFor = plannedFor;
        this.doneOn = doneOn;
        this.reminderTime = reminderTime;
    }

    public boolean checked;
    public String plannedFor;
    public int id;
    public String doneOn;
    public String createdOn;
    public int priority;
    public int parentId;
    /**
     * Compared with "" when sharing, so an empty subtitle adds nothing while a non-empty one adds
     * " : subtitle".
     */
    public String subtitle;
    public String reminderTime;
    public String title;
}
