/*
 * One entry shown by FileListAdapter, ordered by name. The comparison ignores case, so "apple"
 * sorts before "Banana".
 */
package app.ui.list;

public class FileItem implements Comparable {
    public int iconRes;
    public String name;
    public String path;
    public String summary;

    @Override
    public int compareTo(Object other) {
        FileItem fileItem = (FileItem) other;
        String name = this.name;
        if (name != null) {
            return name.toLowerCase().compareTo(fileItem.name.toLowerCase());
        }
        // A receiver with a null name cannot be ordered, so the comparison fails instead of
        // returning a value.
        throw new IllegalArgumentException();
    }

    public FileItem(String name, String summary, String unusedText, String path, int iconRes) {
        this.name = name;
        this.summary = summary;
        this.path = path;
        this.iconRes = iconRes;
    }
}
