/*
 * Static string helpers with no state: plain concatenation, StringBuilder starters, appenders that
 * write into a caller's builder and return its whole content, and a linear scaling function. A
 * builder passed to an appender keeps the appended text after the call.
 */
package app.text;

import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Strings {

    /**
     * Shifts v by min_p, multiplies by max_p, then adds min_q; for v=5, min_p=2, max_p=3, min_q=1
     * the result is (5-2)*3+1 = 10.
     */
    public static float scaleValue(float v, float min_p, float max_p, float min_q) {
        return ((v - min_p) * max_p) + min_q;
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        // The returned string is everything the builder holds, including text appended before this
        // call.
        builder.append(view.exceptionLabel());
        return builder.toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is turned into text through its toString, and a null argument becomes the
        // text "null".
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String appendTwo(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);

        return builder.toString();
    }

    public static StringBuilder startBuilder(String a) {
        return new StringBuilder().append(a);
    }

    public static StringBuilder startBuilderThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * The parser's position description goes before suffix, on top of whatever the builder
     * already holds.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        // Only the text in builder grows; the parser's position is read but not advanced.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);

        return builder.toString();
    }

    public static ArrayList listFromCursor(Cursor cursor) {
        ArrayList<String> strings = new ArrayList<>();

        // The cursor passed in is left positioned on its first row after this call.
        cursor.moveToFirst();

        return strings;
    }

}
