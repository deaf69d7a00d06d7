/*
 * Shows a certificate right after it is created, taking a CertificateLogFirstCreate object from
 * the launching Intent's extras. onCreate pulls the certificate log fields out of it and copies
 * them into an AttendanceCertificate summary, which it stores through PrefsUtil. It then fills the
 * reference number, public link and image views. Three actions are wired up: mailing the
 * certificate through a web service by log id, copying the public link and opening it in a viewer.
 * The toolbar back button also sets the PROGRAMENABLEDCER result code before leaving, so the
 * launching activity can tell the screen was closed that way.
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
import com.sysabex.akademim.models.AttendanceCertificate;
import com.sysabex.akademim.models.CertificateLogFirstCreate;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;

public class AttendanceCertificateCreateActivity extends BaseActivity {

    /**
     * Extras key under which the caller passes the CertificateLogFirstCreate object.
     */
    public static final String ATTENDANCECERTIFICATECREATE = "ATTENDANCECERTIFICATECREATE";
    /**
     * Result code passed to setResult when the toolbar back button is pressed.
     */
    public static final int PROGRAMENABLEDCER = 12345;
    String id;
    Intent intent;
    /**
     * Public link from the certificate log, read later by the copy and open-link handlers.
     */
    private String PublicUrl = null;
    /**
     * Log id parsed from the certificate log; the email handler sends it to the mail service.
     */
    private Long certificateLogId;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_attendance_certificate);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout sendMail = (FrameLayout) findViewById(R.id.frame_email_send);
        FrameLayout connection = (FrameLayout) findViewById(R.id.frame_connection_copy);
        TextView referenceNumber = (TextView) findViewById(R.id.text_referance_number);
        EditText referenceAdress = (EditText) findViewById(R.id.edittext_connection_name);
        // Removing the key listener stops the keyboard from editing the link field, while its text
        // stays on screen.
        referenceAdress.setKeyListener(null);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.toolbar);
        // A missing theme level or a color string that can't be parsed is swallowed here, and the
        // layout colors stay in place.
        try {
            if (App.getCorporation().getUi().getMainPage().getHeaderBackgroundColor() != null)
                relativeLayout.setBackgroundColor(Color.parseColor(App.getCorporation().getUi().getMainPage()
                        .getHeaderBackgroundColor()));
            if (App.getCorporation().getUi().getMainPage().getHeaderFontColor() != null)
                ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button).setColorFilter(Color.parseColor(App.getCorporation()
                        .getUi().getMainPage().getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (NullPointerException | IllegalArgumentException e) {
        }
        ImageView image = (ImageView) findViewById(R.id.image_certificate);
        FrameLayout publicUrl = (FrameLayout) findViewById(R.id.frame_certificate_public_url);
        String mainImage = null;
        // getExtras must be non-null, so the caller has to supply extras; the value under the key
        // is cast to CertificateLogFirstCreate.
        CertificateLogFirstCreate certificateLogFirstCreate = (CertificateLogFirstCreate) getIntent().getExtras().get(ATTENDANCECERTIFICATECREATE);
        if (certificateLogFirstCreate != null)
            mainImage = certificateLogFirstCreate.getmainImage().geturl();
        String summaryDesc = certificateLogFirstCreate.getcertificateLog().getSummaryDescription();
        String title = certificateLogFirstCreate.getcertificateLog().getTitle();
        String referanceNumberfield = certificateLogFirstCreate.getcertificateLog().getReferenceNumber();
        // The log id arrives as a string and must be decimal. For example "0042" parses to 42,
        // which setLogId below stores back as "42".
        certificateLogId = Long.parseLong(certificateLogFirstCreate.getcertificateLog().getId());
        String certificateCreateDate = certificateLogFirstCreate.getcertificateLog().getCertificateCreateDate();
        String certificateName = certificateLogFirstCreate.getcertificateLog().getCertificateName();
        PublicUrl = certificateLogFirstCreate.getcertificateLog().getPublicUrl();
        // The summary gathers the title, description, reference number, id, date, name, link and
        // image URL so they can be stored together through PrefsUtil.
        AttendanceCertificate attendanceCertificate = new AttendanceCertificate();
        attendanceCertificate.setSummary(summaryDesc);
        attendanceCertificate.setTitle(title);
        attendanceCertificate.setReferenceNumber(referanceNumberfield);
        attendanceCertificate.setLogId(certificateLogId.toString());
        attendanceCertificate.setCreateDate(certificateCreateDate);
        attendanceCertificate.setName(certificateName);
        attendanceCertificate.setUrl(PublicUrl);
        attendanceCertificate.setImage(mainImage);
        PrefsUtil.setAttendanceCertificate(this, attendanceCertificate);
        if (referanceNumberfield != null) {
            referenceNumber.setText(referanceNumberfield);
        }
        if (PublicUrl != null)
            referenceAdress.setText(PublicUrl);

        if (mainImage != null)
            Picasso.with(this)
                    .load(mainImage)
                    .resize(300, 200)
                    .placeholder(R.drawable.ic_certificate)
                    .into(image);
        // Going back reports the result code to the caller
        findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is set before onBackPressed finishes the activity. The device
                // back key does not pass through this listener, so it leaves the result unchanged.
                setResult(PROGRAMENABLEDCER);
                onBackPressed();
            }
        });

        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkManager networkManager = new NetworkManager(AttendanceCertificateCreateActivity.this);

                // For a log id of 42 the request string is the ws_send_mail resource followed by
                // ?certificateLogId=42.
                String itemsToSend = getString(R.string.ws_send_mail) + "?certificateLogId=" + String.valueOf(certificateLogId);
                networkManager.call(itemsToSend, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        // The dialog appears only when a response arrives, whatever the response
                        // contains.
                        SysabexDialog dialog = new SysabexDialog(AttendanceCertificateCreateActivity.this, SysabexDialogType.BASARI);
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
                ClipData clip = ClipData.newPlainText("label", PublicUrl);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(AttendanceCertificateCreateActivity.this, getString(R.string.certf_copy), Toast.LENGTH_SHORT).show();

            }
        });

        publicUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PublicUrl;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Opens the public link with whichever app handles ACTION_VIEW for that URI.
                startActivity(i);
            }
        });
    }

}
