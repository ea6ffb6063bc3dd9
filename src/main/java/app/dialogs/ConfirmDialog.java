/*
 * Asks a yes/no question in an alert dialog and reports the answer to actionTracker as action 103,
 * with 1 for the positive button and 0 for the negative one. The caller must assign actionTracker
 * before showConfirm is used, and each button reports first and then dismisses.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.melvobex.mudit.listy.R;

import app.listy.callback.RangeCallback;

/**
 * General confirmation dialog
 */
public class ConfirmDialog {

    public RangeCallback actionTracker;

    public ConfirmDialog() {

    }

    public void showConfirm(Context context) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(context.getString(R.string.alert_title))
                .setMessage(context.getString(R.string.alert_desc))
                .setPositiveButton(context.getString(R.string.alert_positive_btn), (dialog, which) -> {

                    // action 103, answer yes
                    actionTracker.onRangeChanged(103, 1);
                    dialog.dismiss();
                });

        alertDialog.setNegativeButton(context.getString(R.string.alert_negative_btn), (dialog, which) -> {

            // action 103, answer no
            actionTracker.onRangeChanged(103, 0);
            dialog.dismiss();
        });

        // Both buttons are attached before create(), so the dialog that is shown has both of them.
        alertDialog.create().show();
    }
}
