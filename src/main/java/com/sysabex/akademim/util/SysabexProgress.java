/*
 * Creates and shows a modal progress dialog from the dialog_progress layout, styled with
 * NewDialog. The instance remembers the most recent dialog so that callers can fetch it later
 * through getDialog and dismiss it. Each show call builds a new Dialog and overwrites the stored
 * reference.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.sysabex.akademim.R;

public final class SysabexProgress {

    private Dialog dialog;

    public Dialog show(Context context, boolean cancellable){
        return show(context, cancellable, null);
    }

    public Dialog show(final Context context, boolean cancellable, DialogInterface.OnCancelListener cancelListener) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress, null);

        dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancellable);
        dialog.setOnCancelListener(cancelListener);

        // The context must be an Activity because of this cast. When the activity is finishing,
        // the dialog is still created and returned but is never shown.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
