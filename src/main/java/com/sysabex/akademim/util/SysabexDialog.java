/*
 * Builds a themed one-button message dialog whose icon and title come from the SysabexDialogType
 * given at construction. Both constructors call setContentView before init, because init looks up
 * views that only exist once the layout is set. Callers then set a message and an optional
 * listener and call show(). Pressing the button calls the listener's OnPositive and then dismisses
 * the dialog.
 */
package com.sysabex.akademim.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.listeners.SysabexDialogListener;

public class SysabexDialog extends Dialog {

    private TextView dialogTitle, content;
    private SysabexDialogListener dialogListener;

    public SysabexDialog(Context context) {
        super(context, R.style.AkademiDialogTheme);
        setContentView(R.layout.sysabex_dialog);
        // With no type argument the dialog takes the BILGI icon and title.
        init(context, SysabexDialogType.BILGI);
    }

    public SysabexDialog(Context context, SysabexDialogType type) {
        super(context, R.style.AkademiDialogTheme);
        setContentView(R.layout.sysabex_dialog);
        init(context, type);
    }

    private void init(Context context, SysabexDialogType type) {

        ImageView imageView = (ImageView) findViewById(R.id.image_icon);
        dialogTitle = (TextView) findViewById(R.id.text_title);

        // Only the four listed types set an icon and title. Any other value, including null,
        // leaves the layout's own icon and title; the == comparisons cannot throw on null.
        if (type == SysabexDialogType.BILGI) {
            imageView.setImageResource(R.drawable.ic_dialog_bilgi);
            dialogTitle.setText(context.getString(R.string.bilgi));

        } else if (type == SysabexDialogType.HATA) {
            imageView.setImageResource(R.drawable.ic_dialog_hata);
            dialogTitle.setText(context.getString(R.string.hata));

        } else if (type == SysabexDialogType.UYARI) {
            imageView.setImageResource(R.drawable.dialog_icon_uyari);
            dialogTitle.setText(context.getString(R.string.uyari));
        } else if (type == SysabexDialogType.BASARI) {
            imageView.setImageResource(R.drawable.ic_dialog_pozitif);
            dialogTitle.setText(context.getString(R.string.basarili));
        }

        Button dialogButton = (Button) findViewById(R.id.button_tamam);
        Fonts.setTypeface("BOLD", dialogButton, context);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a tap that arrives after dismissal do nothing, so
                // OnPositive fires at most once per showing.
                if (isShowing()) {
                    if (dialogListener != null)
                        dialogListener.OnPositive();
                    dismiss();
                }
            }
        });

        content = (TextView) findViewById(R.id.text_content);
        Fonts.setTypeface("MEDIUM", content, context);
    }

    public void setMessage(String message) {
        // A null message keeps the current text. Other text is parsed as HTML, so tags such as <b>
        // render as formatting rather than as literal text.
        if (message != null) {
            content.setText(Html.fromHtml(message));
        }
    }

    public void setDialogListener(SysabexDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void show() {
        // Repeated show() calls while the dialog is visible do nothing.
        if (!isShowing()) {
            super.show();
        }
    }
}
