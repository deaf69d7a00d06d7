/*
 * Shows one certificate chosen from a list passed on the launching Intent. The caller supplies a
 * CertificateList under ATTENDANCE_CERTIFICATE and the wanted certificate's id as the "id" string
 * extra. onCreate scans the list for the first entry whose id equals that string and copies its
 * reference number, public link, image URL and log id into fields. Those fields feed the views and
 * three click handlers, which mail the certificate through a web service by log id, copy the
 * public link to the clipboard and open it in a viewer. When no entry matches, the fields stay
 * null, and the reference number, link text and image keep their layout defaults.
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
import com.sysabex.akademim.models.CertificateList;
import com.sysabex.akademim.models.PageCertificate;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;

public class AttendanceCertificateListActivity extends BaseActivity {

    /**
     * Extras key for the CertificateList that the caller passes in.
     */
    public static final String ATTENDANCE_CERTIFICATE = "ATTENDANCE_CERTIFICATE";
    /**
     * The list scan in onCreate fills these fields, and the display code and click handlers read
     * them.
     */
    private String PublicUrl = null;
    private String ReferenceNumber = null;
    private String mainImage = null;
    private Long certificateLogId;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_attendance_certificate);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FrameLayout sendMail = (FrameLayout) findViewById(R.id.frame_email_send);
        FrameLayout connection = (FrameLayout) findViewById(R.id.frame_connection_copy);
        TextView referenceNumber = (TextView) findViewById(R.id.text_referance_number);
        EditText referenceAdress = (EditText) findViewById(R.id.edittext_connection_name);
        // With no key listener, the link field can't be edited from the keyboard.
        referenceAdress.setKeyListener(null);
        ImageView image = (ImageView) findViewById(R.id.image_certificate);
        FrameLayout publicUrl = (FrameLayout) findViewById(R.id.frame_certificate_public_url);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.toolbar);
        // A missing theme level or a color string that won't parse is swallowed, and the layout
        // colors stay.
        try {
            if (App.getCorporation().getUi().getMainPage().getHeaderBackgroundColor() != null)
                relativeLayout.setBackgroundColor(Color.parseColor(App.getCorporation().getUi().getMainPage()
                        .getHeaderBackgroundColor()));
            if (App.getCorporation().getUi().getMainPage().getHeaderFontColor() != null)
                ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button).setColorFilter(Color.parseColor(App.getCorporation()
                        .getUi().getMainPage().getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (NullPointerException | IllegalArgumentException e) {
        }

        CertificateList certificateList = null;
        ArrayList<PageCertificate> certificateArrayList = null;
        String id = getIntent().getStringExtra("id");
        // getExtras must be non-null; the value under the key is cast to CertificateList and may
        // be absent.
        certificateList = (CertificateList) getIntent().getExtras().get(ATTENDANCE_CERTIFICATE);
        if (certificateList != null) certificateArrayList = certificateList.getCertificateList();
        // The loop bound is 0 when no list was found, so the body is skipped. Otherwise entries
        // are compared in order, and the first match ends the scan.
        for (int i = 0; i < (certificateArrayList != null ? certificateArrayList.size() : 0); i++) {
            // Ids are compared as strings, so a null "id" extra matches nothing, and each entry's
            // id must be non-null. For example, id "7" matches an entry whose getId is "7".
            if (certificateArrayList.get(i).getId().equals(id)) {
                ReferenceNumber = certificateArrayList.get(i).getReferenceNumber();
                PublicUrl = certificateArrayList.get(i).getPublicUrl();
                // The matched entry must have a main image object, because its url is read
                // directly.
                mainImage = certificateArrayList.get(i).getMainImage().geturl();
                // Parses the requested id rather than the entry's, which is the same text after
                // the match; "7" becomes 7.
                certificateLogId = Long.parseLong(id);
                break;
            }
        }
        // Resizes the image to 300 by 200 pixels and shows the certificate icon until the image
        // arrives.
        if (mainImage != null)
            Picasso.with(this)
                    .load(mainImage)
                    .resize(300, 200)
                    .placeholder(R.drawable.ic_certificate)
                    .into(image);

        if (ReferenceNumber != null) {
            referenceNumber.setText(ReferenceNumber);
        }

        if (PublicUrl != null) {
            referenceAdress.setText(PublicUrl);
        }

        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkManager networkManager = new NetworkManager(AttendanceCertificateListActivity.this);

                // For a log id of 7 the request is the ws_send_mail string followed by
                // ?certificateLogId=7.
                String itemsToSend = getString(R.string.ws_send_mail) + "?certificateLogId=" + String.valueOf(certificateLogId);
                networkManager.call(itemsToSend, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        SysabexDialog dialog = new SysabexDialog(AttendanceCertificateListActivity.this, SysabexDialogType.BASARI);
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
                // Copies the link as plain text with the clip label "label".
                ClipData clip = ClipData.newPlainText("label", PublicUrl);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(AttendanceCertificateListActivity.this, getString(R.string.certf_copy), Toast.LENGTH_SHORT).show();

            }
        });

        publicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PublicUrl;
                // PublicUrl stays null when no certificate matched; there is then nothing to open.
                if (url == null) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }
}
