/*
 * Shows an untitled dialog with a grid of colors and reports the tapped cell to actionTracker,
 * which the caller must assign before a cell is tapped; the dialog then closes itself.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvobex.mudit.listy.R;

import app.list.adapter.ColorPickerAdapter;
import app.listy.callback.RangeCallback;

/**
 * Pick color from grid
 */
public class ColorPickerDialog {

    public RangeCallback actionTracker;

    public void showColorPicker(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_color);
        // The dialog is shown before the grid is looked up; findViewById searches the layout set
        // on the line above.
        dialog.show();

        GridView gridView = dialog.findViewById(R.id.gridViewColors);
        gridView.setAdapter(new ColorPickerAdapter(context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // action 101 with the picked color position
                actionTracker.onRangeChanged(101, position);
                // Dismissed only after the callback, so the receiver gets the position while the
                // dialog is still open.
                dialog.dismiss();
            }
        });
    }
}
