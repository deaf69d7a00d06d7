/*
 * Shows a two-button prompt that reuses the sysabex_input_dialog layout, with fixed labels taken
 * from the vazgec and girisYap strings. The message is looked up by key through
 * Utils.getPageManagerString, and the key is chosen by the SysabexLoginDialogContent value. The
 * positive button calls LoginUtil.logInOrOut with REQUEST_LOGIN and then dismisses the dialog. The
 * negative button only dismisses it. No listener is exposed, so callers see the outcome only
 * through whatever LoginUtil starts.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.SysabexLoginDialogContent;

public class SysabexLoginDialog extends Dialog {

    private final Button negativeButton, positiveButton;
    private final TextView content;

    public SysabexLoginDialog(final Context context, SysabexLoginDialogContent dialogContentType) {

        super(context, R.style.AkademiDialogTheme);

        setContentView(R.layout.sysabex_input_dialog);

        negativeButton = (Button) findViewById(R.id.button_hayir);
        Fonts.setTypeface("BOLD", negativeButton, context);
        negativeButton.setText(context.getString(R.string.vazgec));

        positiveButton = (Button) findViewById(R.id.button_evet);
        Fonts.setTypeface("BOLD", positiveButton, context);
        positiveButton.setText(context.getString(R.string.girisYap));


        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowing()) {
                    dismiss();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowing()) {
                    // The context is cast to Activity here. Building this dialog with any other
                    // Context, such as the application context, throws ClassCastException on this
                    // tap.
                    LoginUtil.logInOrOut((Activity) context, true, true, true, LoginUtil.REQUEST_LOGIN);
                    dismiss();
                }
            }
        });

        content = (TextView) findViewById(R.id.text_content);
        Fonts.setTypeface("MEDIUM", content, context);

        // Any content type other than the three listed, including null, leaves this initial value
        // as the message.
        String pageManagerContent = "";

        if (dialogContentType == SysabexLoginDialogContent.DEFAULT) {
            pageManagerContent = Utils.getPageManagerString("native.loginrequired.text");
        } else if (dialogContentType == SysabexLoginDialogContent.EXTERNAL_SITE) {

            pageManagerContent = Utils.getPageManagerString("native.loginrequired.externalsite.text");

        } else if (dialogContentType == SysabexLoginDialogContent.WATCH_LIST) {
            pageManagerContent = Utils.getPageManagerString("native.loginrequired.watchlist.text");
        }

        // The looked-up text is rendered as HTML, so any markup stored under these keys is
        // displayed as formatting.
        content.setText(Html.fromHtml(pageManagerContent));
    }

    @Override
    public void show() {
        // Calling show() while the dialog is visible is ignored.
        if (!isShowing()) {
            super.show();
        }
    }
}
