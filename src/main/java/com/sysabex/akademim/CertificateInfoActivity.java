/*
 * Collects the details printed on a certificate and requests the certificate from the server.
 * onCreate reads a program id, an attendee id and an optional CreateCertificate object from the
 * launching Intent. It applies the corporate header colours, prefills the four text fields from
 * that object and wires the back and complete buttons. On complete, the field values are checked,
 * copied into a CertificateLogFormInstance and posted to the ws_certf_create endpoint. A response
 * that carries data is handed to AttendanceCertificateCreateActivity together with the program id,
 * and this screen finishes.
 */
package com.sysabex.akademim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.CertificateLogFormInstanceResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.CertificateLogFormInstance;
import com.sysabex.akademim.models.CertificateLogFormInstanceResponse;
import com.sysabex.akademim.models.CreateCertificate;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.util.SysabexDialog;

public class CertificateInfoActivity extends BaseActivity {

    private EditText name;
    private EditText email;
    private EditText education_name;
    private EditText education_complete_date;
    private String nametxt;
    private String emailtxt;
    private String education_nametxt;
    private String education_complete_datetxt;
    private Context context;
    private Long programId;
    private String programAttendeeId;
    /**
     * Result code set when the toolbar back button leaves this screen, so the caller can tell that
     * exit apart from other results.
     */
    public static final int PROGRAMENABLED = 1234;
    Intent intent;
    public static final String CERTIFICATE_ONLY_OBJECT = "CERTIFICATE_ONLY_OBJECT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_certificate_info);
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        programId = intent.getLongExtra("programId", 0);

        // A missing extra defaults to 0, so the string is "0" when no attendee id was passed; the
        // submit step checks for that value before sending it.
        programAttendeeId = String.valueOf(intent.getLongExtra("programAttendeeId", 0));


        // Certificate data passed by the caller under CERTIFICATE_ONLY_OBJECT; it may be null, and
        // every later use checks for that first.
        CreateCertificate createCertificate = (CreateCertificate) getIntent().getExtras().get(CERTIFICATE_ONLY_OBJECT);

        name = (EditText) findViewById(R.id.edittext_name);
        email = (EditText) findViewById(R.id.edittext_email);
        education_name = (EditText) findViewById(R.id.edittext_education_name);
        education_complete_date = (EditText) findViewById(R.id.edittext_education_tarih);

        FrameLayout btntamamla = (FrameLayout) findViewById(R.id.frame_tamamla);

        TextView text_certificate_name = (TextView) findViewById(R.id.text_certificate_name);

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);

        // Header theming is best effort: a missing corporation, UI or main-page object raises
        // NullPointerException, and a colour string Color.parseColor cannot read raises
        // IllegalArgumentException; both are swallowed so the layout's own colours stay.
        try {
            MainPage main = App.getCorporation().getUi().getMainPage();

            if (main.getHeaderBackgroundColor() != null) {
                toolbar.setBackgroundColor(Color.parseColor(main.getHeaderBackgroundColor()));
            }

            if (main.getHeaderFontColor() != null) {
                // Tints the shared back-arrow drawable with the header font colour; SRC_ATOP keeps
                // the arrow's shape and replaces its colour.
                ContextCompat.getDrawable(this, R.drawable.ab_toolbar_geri_button).setColorFilter(Color.parseColor(main.getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (NullPointerException | IllegalArgumentException e) {

        }

        // With no certificate object the title is set to null, which shows as empty; with an
        // object, the template title is shown only when an education title is present.
        if (createCertificate == null || createCertificate.geteducationTitle() != null) {
            text_certificate_name.setText(createCertificate != null ? createCertificate.getcertificateTemplate().gettitle() : null);
        }
        // Each field is filled only when there is a certificate and it carries a value; otherwise
        // the field keeps what the layout gives it.
        if (createCertificate != null && createCertificate.getuserName() != null){
            name.setText(createCertificate.getuserName());
        }
        if (createCertificate != null && createCertificate.getuserEmail() != null){
            email.setText(createCertificate.getuserEmail());
        }
        if (createCertificate != null && createCertificate.geteducationTitle() != null){
            education_name.setText(createCertificate.geteducationTitle());
        }
        if (createCertificate != null && createCertificate.getcompleteDate() != null){
            education_complete_date.setText(createCertificate.getcompleteDate());
        }




        findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before going back so the caller receives PROGRAMENABLED
                // instead of the default result.
                setResult(PROGRAMENABLED);
                onBackPressed();
            }
        });

        btntamamla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read at click time, so any edits made to the prefilled text are what
                // gets sent.
                nametxt = name.getText().toString();
                emailtxt = email.getText().toString();
                education_complete_datetxt = education_complete_date.getText().toString();
                education_nametxt = education_name.getText().toString();

                // All four fields must be non-empty, checked in the order name, email, education
                // name, completion date; the first empty one stops the submit and shows the shared
                // certificate warning.
                if (nametxt != null && !"".equals(nametxt)) {
                    if (emailtxt != null && !"".equals(emailtxt)) {
                        if (!"".equals(education_nametxt)) {
                            if (education_complete_datetxt != null && !"".equals(education_complete_datetxt)) {

                                CertificateLogFormInstance certificateLogFormInstance = new CertificateLogFormInstance();
                                certificateLogFormInstance.setComplete(education_complete_datetxt);
                                // With the default programId of 0 the course id is sent as "0".
                                certificateLogFormInstance.setCourseId(programId.toString());
                                certificateLogFormInstance.setEdu(education_nametxt);
                                certificateLogFormInstance.setEmail(emailtxt);
                                certificateLogFormInstance.setName(nametxt);

                                // The attendee id is attached only when it is real; for example,
                                // an extra of 57 gives "57" and is sent, while a missing extra
                                // gives "0" and leaves the field unset.
                                if (programAttendeeId != null && !programAttendeeId.equals("0") && Integer.parseInt(programAttendeeId) != 0)
                                certificateLogFormInstance.setProgramAttendeeId(programAttendeeId);

                                String url = getString(R.string.ws_certf_create);
                                NetworkManager networkManager = new NetworkManager(context);
                                networkManager.call(url, certificateLogFormInstance, true, new NetworkListener() {
                                    @Override
                                    public void OnResponse(String response) {
                                        Gson gson = null;
                                        GsonBuilder builder = new GsonBuilder();

                                        // The response is parsed with a dedicated deserializer
                                        // registered on a fresh GsonBuilder, not with Gson's
                                        // default field mapping.
                                        builder.registerTypeAdapter(CertificateLogFormInstanceResponse.class, new CertificateLogFormInstanceResponseDeserializer());
                                        gson = builder.create();

                                        CertificateLogFormInstanceResponse objects = gson.fromJson(response, CertificateLogFormInstanceResponse.class);


                                        if (objects != null) {
                                            if (objects != null) {
                                                // Only a response with data moves on; a null result
                                                // or null data leaves the user on this form with no
                                                // message.
                                                if (objects.getData() != null) {
                                                    Intent intent = new Intent(context, AttendanceCertificateCreateActivity.class);
                                                    intent.putExtra(AttendanceCertificateCreateActivity.ATTENDANCECERTIFICATECREATE, objects.getData());
                                                    intent.putExtra("programId", programId);
                                                    startActivity(intent);
                                                    // Finishing removes this form from the back stack,
                                                    // so going back from the next screen skips it.
                                                    finish();
                                                }


                                            }
                                        }
                                    }

                                    // Network failures are ignored here, so the form stays open
                                    // with no dialog.
                                    @Override
                                    public void OnFail(Exception e) {

                                    }
                                }, null);

                            } else {
                                // Each failed field check shows the same warning text, so the
                                // message does not say which field is empty.
                                SysabexDialog dialog = new SysabexDialog(CertificateInfoActivity.this, SysabexDialogType.UYARI);
                                dialog.setMessage(getString(R.string.general_error_create_certf));
                                dialog.show();
                            }
                        } else {
                            SysabexDialog dialog = new SysabexDialog(CertificateInfoActivity.this, SysabexDialogType.UYARI);
                            dialog.setMessage(getString(R.string.general_error_create_certf));
                            dialog.show();
                        }

                    } else {
                        SysabexDialog dialog = new SysabexDialog(CertificateInfoActivity.this, SysabexDialogType.UYARI);
                        dialog.setMessage(getString(R.string.general_error_create_certf));
                        dialog.show();
                    }

                } else {
                    SysabexDialog dialog = new SysabexDialog(CertificateInfoActivity.this, SysabexDialogType.UYARI);
                    dialog.setMessage(getString(R.string.general_error_create_certf));
                    dialog.show();
                }
            }
        });

    }
}
