package com.melvobex.mudit.listy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melvobex.mudit.listy.activity.DashboardActivity;
import com.melvobex.mudit.listy.activity.SimpleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.data.model.Record;
import app.listy.storage.ListyDatabaseHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AppUtils jobs as the screens use them. Share and open URL are in InfoScreensTest, the snackbar
 * in CategoryTest, the toast in NotesActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void editorDrawsShapesAndFormatsDatesAndReminder() {
        long modified = millis(2024, 2, 5, 14, 7);
        long reminder = millis(2030, 2, 5, 14, 7);
        int id = new ListyDatabaseHelper(RuntimeEnvironment.getApplication()).insertItem(
                new Record(-1, 1004, "Shop", "2024-03-01 09:00", false, 2, false, reminder, 0, String.valueOf(modified)));
        Activity activity = Robolectric.buildActivity(SimpleListActivity.class,
                new Intent().putExtra("ItemId", id)).setup().get();
        int color = activity.getResources().getIntArray(R.array.bg_color_arr)[2];
        float dp = activity.getResources().getDisplayMetrics().density;

        GradientDrawable frame = (GradientDrawable) activity.findViewById(R.id.parentLayout).getBackground();
        assertEquals(0, frame.getColor().getDefaultColor());
        Object state = frame.getConstantState();
        assertEquals(color, ((ColorStateList) ReflectionHelpers.getField(state, "mStrokeColors")).getDefaultColor());
        assertEquals(Math.round(dp), (int) ReflectionHelpers.getField(state, "mStrokeWidth"));
        assertEquals(8 * dp, frame.getCornerRadius(), 0.01);

        GradientDrawable header = (GradientDrawable) activity.findViewById(R.id.headerLayout).getBackground();
        assertEquals(color, header.getColor().getDefaultColor());
        assertArrayEquals(new float[]{8 * dp, 8 * dp, 8 * dp, 8 * dp, 0, 0, 0, 0}, header.getCornerRadii(), 0.01f);

        assertEquals("Modified on 2024-03-05 14:07", text(activity, R.id.txtVwModifiedOn));
        String shown = text(activity, R.id.txtVwReminder);
        assertTrue(shown, shown.contains("2030") && shown.contains("Mar") && shown.contains("2:07"));
    }

    @Test
    public void colourPickedInEditorShowsOnDashboard() {
        Activity editor = Robolectric.buildActivity(SimpleListActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.edtTxtTitle)).setText("Colours");
        editor.findViewById(R.id.colorLayout).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors)).performItemClick(null, 3, 3);
        int color = editor.getResources().getIntArray(R.array.bg_color_arr)[3];
        assertEquals(color, ((GradientDrawable) editor.findViewById(R.id.imgVwColor).getBackground()).getColor().getDefaultColor());
        editor.onBackPressed();

        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridViewItems);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Colours", ((TextView) row.findViewById(R.id.txtVwTitle)).getText().toString());
        assertEquals(color, ((ColorDrawable) row.findViewById(R.id.itemLayout).getBackground()).getColor());
    }

    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
