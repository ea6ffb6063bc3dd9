/*
 * Stores one simple-list record with a colour, a reminder and a modified time, then opens its
 * editor. It checks what the shared drawing and date helpers produced there: the frame's
 * transparent fill, coloured stroke and rounded corners, and the header filled with the same
 * colour and rounded only on top. It also checks the two formatted date lines.
 */
package com.melvobex.mudit.listy;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

import com.melvobex.mudit.listy.activity.SimpleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.data.model.Record;

import static com.melvobex.mudit.listy.TestScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AppUtils jobs as the screens use them. Share and open URL are in InfoScreensTest, the snackbar
 * in CategoryTest, the toast and the colour icon in TestScreens.assertMarksAndReminder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void editorDrawsShapesAndFormatsDatesAndReminder() {
        // Calendar months count from zero, so month 2 is March: this time reads 2024-03-05 14:07
        // and the reminder 2030-03-05 14:07.
        long modified = millis(2024, 2, 5, 14, 7);
        long reminder = millis(2030, 2, 5, 14, 7);
        int id = db().insertItem(new Record(-1, 1004, "Shop", "2024-03-01 09:00", false, 2, false, reminder, 0, String.valueOf(modified)));
        Activity activity = open(SimpleListActivity.class, id).get();
        // Entry 2 of bg_color_arr is the colour the frame's stroke and the header's fill must show
        // for this record.
        int color = activity.getResources().getIntArray(R.array.bg_color_arr)[2];
        float dp = activity.getResources().getDisplayMetrics().density;

        GradientDrawable frame = (GradientDrawable) activity.findViewById(R.id.parentLayout).getBackground();
        assertEquals(0, frame.getColor().getDefaultColor());
        Object state = frame.getConstantState();
        assertEquals(color, ((ColorStateList) ReflectionHelpers.getField(state, "mStrokeColors")).getDefaultColor());
        // The stroke is one dp wide and is stored as whole pixels, so the expected width is the
        // density rounded.
        assertEquals(Math.round(dp), (int) ReflectionHelpers.getField(state, "mStrokeWidth"));
        assertEquals(8 * dp, frame.getCornerRadius(), 0.01);

        GradientDrawable header = (GradientDrawable) activity.findViewById(R.id.headerLayout).getBackground();
        assertEquals(color, header.getColor().getDefaultColor());
        // Radii come in x,y pairs clockwise from top-left, so only the top two corners are
        // rounded, by 8 dp each.
        assertArrayEquals(new float[]{8 * dp, 8 * dp, 8 * dp, 8 * dp, 0, 0, 0, 0}, header.getCornerRadii(), 0.01f);

        // The line is built from the stored millis string, not from the record's 2024-03-01 date
        // text.
        assertEquals("Modified on 2024-03-05 14:07", text(activity, R.id.txtVwModifiedOn));
        String shown = text(activity, R.id.txtVwReminder);
        // Only the year, the month name and the hour:minute are checked, not the exact layout of
        // the reminder text.
        assertTrue(shown, shown.contains("2030") && shown.contains("Mar") && shown.contains("2:07"));
    }

    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so equal arguments give equal
        // millis.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }
}
