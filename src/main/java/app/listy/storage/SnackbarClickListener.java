/*
 * Dismisses the held Snackbar through dispatchDismiss with event code 3 when the view this
 * listener is attached to is clicked.
 */
package app.listy.storage;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarClickListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public SnackbarClickListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        this.snackbar.dispatchDismiss(3);
    }
}
