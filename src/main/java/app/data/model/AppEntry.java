/*
 * Immutable-by-convention holder for one listed app. Its type drives the share text, poster and
 * store link that ShareHelper chooses, and the other fields are plain values set once by the
 * constructor.
 */
package app.data.model;

public class AppEntry {
    public AppEntry(int type, String name, int iconRes, String description, int posterRes, int primaryColor, int primaryDarkColor, String videoUrl) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
        this.description = description;
        this.posterRes = posterRes;
        this.primaryColor = primaryColor;
        this.primaryDarkColor = primaryDarkColor;
        this.videoUrl = videoUrl;
    }

    public int primaryDarkColor;
    public int primaryColor;
    public String videoUrl;
    public String name;
    public String description;
    public int iconRes;
    public int posterRes;
    public int type;
}
