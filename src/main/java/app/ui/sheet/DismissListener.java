/*
 * Click listener that closes the dialog it was built with, so any view can act as a close button.
 */
package app.ui.sheet;

import android.app.Dialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
