/*
 * Calls library and helper classes directly, without any activity, and checks their results. The
 * tests cover field lookup by id in a VersionedParcelParcel, how a ViewPager merges the insets its
 * children return, and the string helpers in Strings, including how they treat a caller's builder,
 * a null fragment and a moved cursor.
 */
package com.melvobex.mudit.listy;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Insets;
import android.os.Parcel;
import android.util.Xml;
import android.view.View;
import android.view.WindowInsets;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.versionedparcelable.VersionedParcelParcel;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import app.text.Strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void parcelFieldsAreFoundByIdAndReadBack() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel);
        // setOutputField opens a field with the given id, and the data written next belongs to
        // that field until another field opens or closeField ends it.
        writer.setOutputField(1);
        parcel.writeString("Milk");
        writer.setOutputField(3);
        parcel.writeInt(42);
        writer.closeField();

        // The reader starts at position 0, and each successful readField leaves the parcel
        // positioned at that field's data, so the plain reads that follow get "Milk" and 42.
        parcel.setDataPosition(0);
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        assertTrue(reader.readField(1));
        assertEquals("Milk", parcel.readString());
        // Ids that were never written report false, both between the written fields (2) and past
        // the last one (4).
        assertFalse(reader.readField(2));
        assertTrue(reader.readField(3));
        assertEquals(42, parcel.readInt());
        assertFalse(reader.readField(4));
        parcel.recycle();
    }

    @Test
    public void pagerInsetsKeepTheSmallestChildInsets() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.addView(new View(context));
        View child = new View(context);
        // The second child replaces the system window insets with (4, 0, 10, 12), while the first
        // child keeps the default handling.
        child.setOnApplyWindowInsetsListener((v, insets) -> insets.replaceSystemWindowInsets(4, 0, 10, 12));
        pager.addView(child);

        WindowInsets result = pager.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(10, 24, 10, 30)).build());
        // The test expects the smallest value on each side across the children: left min(10, 4) =
        // 4, top min(24, 0) = 0, right min(10, 10) = 10, bottom min(30, 12) = 12.
        assertEquals(Insets.of(4, 0, 10, 12), result.getSystemWindowInsets());
    }

    @Test
    public void stringHelpersReturnTheirStrings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The delta is 0, so the result must be exactly 31 for these arguments.
        assertEquals(31f, Strings.scaleValue(5, 2, 10, 1), 0f);
        assertEquals("ab", Strings.concat("a", "b"));
        assertEquals("list: a-b", Strings.startBuilder("list: ").append("a-b").toString());
        assertEquals("SELECT x = 1", Strings.startBuilderThree("SELECT ", "x", " = ").append(1).toString());

        StringBuilder builder = new StringBuilder("x");
        // appendTwo appends to the caller's builder and returns its string, which the check on the
        // builder itself confirms.
        assertEquals("xab", Strings.appendTwo(builder, "a", "b"));
        assertEquals("xab", builder.toString());

        RecyclerView list = new RecyclerView(context);
        builder = new StringBuilder("Error:");
        String withView = Strings.appendViewText(list, builder);
        // Only the prefix is fixed because View.toString goes on with an identity hash and state
        // flags. The full string is passed as the message so that a failure shows it.
        assertTrue(withView, withView.startsWith("Error: androidx.recyclerview.widget.RecyclerView{"));
        assertEquals(withView, builder.toString());

        Fragment page = new Fragment();
        assertEquals("[" + page + "]", Strings.concatWithFragment("[", page, "]"));
        // A null fragment is written as "null", as in string concatenation.
        assertEquals("[null]", Strings.concatWithFragment("[", null, "]"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<list/>"));
        parser.next();
        builder = new StringBuilder("at ");
        // The position text differs between parser implementations, so the expected string is
        // built from the same parser.
        assertEquals("at " + parser.getPositionDescription() + "!", Strings.appendParserPosition(parser, builder, "!"));

        MatrixCursor cursor = new MatrixCursor(new String[]{"ItemTitle"});
        cursor.addRow(new Object[]{"First"});
        cursor.addRow(new Object[]{"Second"});
        cursor.moveToLast();
        // With the cursor on its last row the helper returns an empty list, and afterwards the
        // cursor has moved back to the first row.
        assertTrue(Strings.listFromCursor(cursor).isEmpty());
        assertEquals("First", cursor.getString(0));
    }
}
