// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialogFragment: a framework
// DialogFragment whose view is shown in a dialog across the bottom of the screen.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public class BottomSheetDialogFragment extends DialogFragment {

    public BottomSheetDialogFragment() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
        // The sheet is added (and its dialog shown) before show returns.
        manager.manager.executePendingTransactions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set once the dialog is shown, since its window sizes itself to the content until then.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
