/*
 * Shows one attendance certificate whose details arrive as string extras on the launching Intent:
 * a reference number, a public link, an image URL and a numeric log id. onCreate reads the extras,
 * tints the toolbar from the corporation theme, fills the views and wires three actions. The email
 * action sends the log id to a web service and shows a success dialog when a response comes back.
 * The copy action puts the public link on the clipboard, and the link action opens it with an
 * ACTION_VIEW intent. The link and the log id are kept in fields so these click handlers can read
 * them after onCreate returns.
 */
package com.sysabex.akademim;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;

public class AttendanceCertificateActivity extends BaseActivity {
    /**
     * Public link from the "publicUrl" extra, read later by the copy and open-link handlers; it is
     * null if the extra is absent.
     */
    private String publicUrlfield;
    Intent intent;
    /**
     * Log id parsed in onCreate and sent to the mail service by the email handler.
     */
    private Long certificateLogId;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_attendance_certificate);
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // The extra must hold a decimal number string, because Long.parseLong throws on a missing
        // or non-numeric value; for example "42" becomes 42.
        certificateLogId = Long.parseLong(intent.getStringExtra("certificateLogId"));
        String referanceNumberfield = intent.getStringExtra("referenceNumber");
        publicUrlfield = intent.getStringExtra("publicUrl");
        String mainImageField = intent.getStringExtra("mainImage");
        FrameLayout sendMail = (FrameLayout) findViewById(R.id.frame_email_send);
        FrameLayout connection = (FrameLayout) findViewById(R.id.frame_connection_copy);
        TextView referenceNumber = (TextView) findViewById(R.id.text_referance_number);
        EditText referenceAdress = (EditText) findViewById(R.id.edittext_connection_name);
        ImageView image = (ImageView) findViewById(R.id.image_certificate);
        FrameLayout publicUrl = (FrameLayout) findViewById(R.id.frame_certificate_public_url);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.toolbar);

        // Theme colors come from a nested corporation config. If any level is missing or a color
        // string doesn't parse, the exception is swallowed and the layout's own colors stay.
        try {
            if (App.getCorporation().getUi().getMainPage().getHeaderBackgroundColor() != null)
                relativeLayout.setBackgroundColor(Color.parseColor(App.getCorporation().getUi().getMainPage()
                        .getHeaderBackgroundColor()));
            // Tints the back-arrow drawable with the header font color using SRC_ATOP, so the
            // arrow keeps its shape and only its color changes.
            if (App.getCorporation().getUi().getMainPage().getHeaderFontColor() != null)
                ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button).setColorFilter(Color.parseColor(App.getCorporation()
                        .getUi().getMainPage().getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (NullPointerException | IllegalArgumentException e) {
        }
        if (referanceNumberfield != null) {
            referenceNumber.setText(referanceNumberfield);
        }
        if (publicUrlfield != null) {
            referenceAdress.setText(publicUrlfield);
        }
        // The image is resized to 300 by 200 pixels, and the certificate icon is shown until it
        // loads.
        if (mainImageField != null)
            Picasso.with(this)
                    .load(mainImageField)
                    .resize(300, 200)
                    .placeholder(R.drawable.ic_certificate)
                    .into(image);

        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetworkManager networkManager = new NetworkManager(AttendanceCertificateActivity.this);
                // With a log id of 42 this yields the ws_send_mail string followed by
                // ?certificateLogId=42.
                String url = getString(R.string.ws_send_mail) + "?certificateLogId=" + String.valueOf(certificateLogId);
                networkManager.call(url, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {

                        // The success dialog is shown only when a response arrives, and the
                        // response body is not read.
                        SysabexDialog dialog = new SysabexDialog(AttendanceCertificateActivity.this, SysabexDialogType.BASARI);
                        dialog.setMessage(Utils.getPageManagerString(getString(R.string.certf_send_email)));
                        dialog.show();

                    }

                    @Override
                    public void OnFail(Exception e) {

                    }
                }, null);


            }
        });

        connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the link as plain text under the clip label "label".
                ClipData clip = ClipData.newPlainText("label", publicUrlfield);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(AttendanceCertificateActivity.this, R.string.certf_copy, Toast.LENGTH_SHORT).show();

            }
        });

        publicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = publicUrlfield;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }
}
