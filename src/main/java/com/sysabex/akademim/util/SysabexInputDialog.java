/*
 * Shows a themed two-button confirmation dialog with an HTML message and button labels the caller
 * can set. Both buttons report through one SysabexDialogListener: the negative button calls
 * OnNegative and the positive button calls OnPositive, and each then dismisses the dialog. The
 * listener field is read at click time, so it can be set or replaced at any point before the user
 * taps.
 */
package com.sysabex.akademim.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysabex.akademim.R;
import com.sysabex.akademim.listeners.SysabexDialogListener;

public class SysabexInputDialog extends Dialog {

    private final Button negativeButton, positiveButton;
    private final TextView content;
    private SysabexDialogListener dialogListener;

    public SysabexInputDialog(final Context context) {

        super(context, R.style.AkademiDialogTheme);

        setContentView(R.layout.sysabex_input_dialog);

        negativeButton = (Button) findViewById(R.id.button_hayir);
        Fonts.setTypeface("BOLD", negativeButton, context);

        positiveButton = (Button) findViewById(R.id.button_evet);
        Fonts.setTypeface("BOLD", positiveButton, context);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guarding on isShowing stops a late second tap from calling the listener again
                // after the dialog has been dismissed.
                if (isShowing()) {
                    if (dialogListener != null) {
                        dialogListener.OnNegative();
                    }
                    SysabexInputDialog.this.dismiss();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowing()) {
                    if (dialogListener != null) {
                        dialogListener.OnPositive();
                    }
                    // The listener runs before dismiss, so the callback executes while the dialog
                    // is still on screen.
                    SysabexInputDialog.this.dismiss();
                }

            }
        });

        content = (TextView) findViewById(R.id.text_content);
        Fonts.setTypeface("MEDIUM", content, context);
    }

    /**
     * A null message leaves the text unchanged. Other text is rendered as HTML.
     */
    public void setMessage(String message) {
        if (message != null) {
            content.setText(Html.fromHtml(message));
        }
    }

    public void setNegativeButtonText(String text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    public void setPositiveButtonText(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    public void setDialogListener(SysabexDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void show() {
        // Calling show() while the dialog is visible does nothing.
        if (!isShowing()) {
            super.show();
        }
    }
}
