/*
 * Drives a two-panel, non-cancelable registration dialog for one content page, identified by
 * pageId. The constructor builds everything in init: a form panel with name, email and phone
 * fields plus an acceptance checkbox, and an agreement panel whose title and text are fetched from
 * the agreement service at construction time, before show is called. The two panels are swapped by
 * toggling their visibility. The forward button validates the fields in a fixed order and stops at
 * the first error, then sends the registration request. A positive reply stores pageId in the
 * registered content list through PrefsUtil and shows a success dialog; confirming it closes this
 * dialog and notifies the listener.
 */
package com.sysabex.akademim.util;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysabex.akademim.BaseActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.models.RegisterForContentResponse;
import com.sysabex.akademim.models.RegisteredContentList;
import com.sysabex.akademim.models.RegistrationAgreementResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ContentRegistrationDialog {

    private final BaseActivity activity;
    private final Long pageId;
    /**
     * May be null; it is checked before use and is called only after the user confirms the success
     * dialog.
     */
    private final ContentRegistrationListener listener;
    /**
     * One of these two panels is shown at a time; the accept text shows the agreement panel and
     * button_tamam switches back to the form.
     */
    private View registration_layout, agreement_layout;
    /**
     * Kept as fields because the agreement reply arrives after init has returned and must still
     * reach these views.
     */
    private TextView terms_title, terms_text;
    private Dialog dialog;

    /**
     * Called once for each successful registration, after the success dialog's positive action.
     */
    public interface ContentRegistrationListener {
        public void onRegistrationCompleted();
    }

    /**
     * Building in the constructor means the agreement request is sent when the object is created,
     * not when show is called.
     */
    public ContentRegistrationDialog(Long pageId, BaseActivity activity, ContentRegistrationListener listener) {
        this.activity = activity;
        this.pageId = pageId;
        this.listener = listener;

        init();
    }

    private void init() {
        dialog = new Dialog(activity, R.style.AkademiDialogTheme);
        dialog.setContentView(R.layout.dialog_content_registration);
        // With cancel turned off, back presses and outside taps do not close the dialog; only
        // button_vazgec or a confirmed successful registration dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        registration_layout = dialog.findViewById(R.id.linear_registration);
        agreement_layout = dialog.findViewById(R.id.linear_agreement);

        final EditText edittext_name = (EditText) dialog.findViewById(R.id.edittext_name);
        final EditText edittext_email = (EditText) dialog.findViewById(R.id.edittext_email);
        final EditText edittext_msisdn = (EditText) dialog.findViewById(R.id.edittext_msisdn);
        // The field typeface depends on Utils.isSysabexPhone(): bold when it returns true, medium
        // otherwise.
        if (Utils.isSysabexPhone()) {
            Fonts.setTypeface("BOLD", edittext_name, activity.getBaseContext());
            Fonts.setTypeface("BOLD", edittext_email, activity.getBaseContext());
            Fonts.setTypeface("BOLD", edittext_msisdn, activity.getBaseContext());
        } else {
            Fonts.setTypeface("MEDIUM", edittext_name, activity.getBaseContext());
            Fonts.setTypeface("MEDIUM", edittext_email, activity.getBaseContext());
            Fonts.setTypeface("MEDIUM", edittext_msisdn, activity.getBaseContext());
        }

        TextView text_accept = (TextView) dialog.findViewById(R.id.text_accept);
        // Switching panels only changes visibility, so anything typed into the hidden form fields
        // is kept.
        text_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registration_layout.setVisibility(View.GONE);
                agreement_layout.setVisibility(View.VISIBLE);
            }
        });

        Button button_tamam = (Button) dialog.findViewById(R.id.button_tamam);
        Fonts.setTypeface("BOLD", button_tamam, activity.getBaseContext());
        button_tamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registration_layout.setVisibility(View.VISIBLE);
                agreement_layout.setVisibility(View.GONE);
            }
        });

        terms_title = (TextView) dialog.findViewById(R.id.text_terms_title);
        Fonts.setTypeface("BOLD", terms_title, activity.getBaseContext());

        terms_text = (TextView) dialog.findViewById(R.id.text_terms);

        Button button_vazgec = (Button) dialog.findViewById(R.id.button_vazgec);
        Fonts.setTypeface("BOLD", button_vazgec, activity.getBaseContext());
        button_vazgec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final CheckBox acceptCheckBox = (CheckBox) dialog.findViewById(R.id.checkbox_accept);

        // lets only letters and spaces into the name field
        InputFilter nameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int sStart, int sEnd,
                                       Spanned dest, int dStart, int dEnd) {
                // Only allowed characters are copied into the builder. Returning null tells
                // Android to accept the inserted text unchanged, while returning the builder
                // replaces it with the filtered copy. Example: pasting "Ali3 Can" inserts "Ali
                // Can", and typing "7" returns an empty builder, so nothing is inserted. Deletions
                // have an empty source range, so they return null.
                StringBuilder builder = new StringBuilder();
                boolean isCorrect = true;
                for (int i = sStart; i < sEnd; i++) {
                    char ch = source.charAt(i);
                    if (!((Character.isLetter(ch) || Character.isSpaceChar(ch)))) {
                        isCorrect = false;
                    } else {
                        builder.append(ch);
                    }
                }
                return isCorrect ? null : builder;
            }
        };
        // setFilters replaces any filters already on the field, such as a length limit set in the
        // layout, with this single filter.
        edittext_name.setFilters(new InputFilter[]{nameFilter});


        Button button_ileri = (Button) dialog.findViewById(R.id.button_ileri);
        Fonts.setTypeface("BOLD", button_ileri, activity.getBaseContext());
        button_ileri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, email, phone, checkbox. Each failure shows its own
                // error and returns, so only the first problem is reported. A name made only of
                // spaces is not empty and passes.
                String name = edittext_name.getText().toString();
                if ("".equals(name)) {
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                    sysabexDialog.setMessage(activity.getString(R.string.error_enter_name));
                    sysabexDialog.show();
                    return;
                }
                String email = edittext_email.getText().toString();
                if ("".equals(email)) {
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                    sysabexDialog.setMessage(activity.getString(R.string.error_enter_email));
                    sysabexDialog.show();
                    return;
                } else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                    sysabexDialog.setMessage(activity.getString(R.string.error_enter_valid_email));
                    sysabexDialog.show();
                    return;
                }
                String msisdn = edittext_msisdn.getText().toString();
                if ("".equals(msisdn)) {
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                    sysabexDialog.setMessage(activity.getString(R.string.error_enter_phone));
                    sysabexDialog.show();
                    return;
                } else if(msisdn.length() != 10){
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                    sysabexDialog.setMessage(activity.getString(R.string.error_enter_valid_phone));
                    sysabexDialog.show();
                    return;
                }
                if (!acceptCheckBox.isChecked()) {
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                    sysabexDialog.setMessage(activity.getString(R.string.error_accept_licence));
                    sysabexDialog.show();
                    return;
                }


                NetworkManager manager = new NetworkManager(activity);
                try {
                    // Only name and email are URL-encoded. msisdn is appended as typed, and
                    // String.valueOf turns a null pageId into "null".
                    name = URLEncoder.encode(name, "UTF-8");
                    email = URLEncoder.encode(email, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                // Example: pageId 42 gives "?name=Ali+Can&email=...&msisdn=5321234567&courseId=42"
                // after the service path read from resources.
                String url = activity.getResources().getString(R.string.ws_register_for_content) + "?name="+name+"&email="+email+"&msisdn="+msisdn+"&courseId="+String.valueOf(pageId);

                manager.call(url, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {

                        Gson gson = new Gson();
                        RegisterForContentResponse registerForContentResponse = gson.fromJson(response, RegisterForContentResponse.class);
                        if (registerForContentResponse != null) {

                            // getData is a Boolean; null and false both fall through to the
                            // not-registered error.
                            if (registerForContentResponse.getData() != null && registerForContentResponse.getData().booleanValue()) {
                                // The stored list is read, pageId is appended and the whole list
                                // is saved back, so it survives beyond this dialog.
                                RegisteredContentList registeredContentList = PrefsUtil.getRegisteredContentList(activity);
                                registeredContentList.add(pageId);
                                PrefsUtil.setRegisteredContentList(activity, registeredContentList);

                                SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.BASARI);
                                sysabexDialog.setMessage(activity.getString(R.string.kaydinizBasariylaAlindi));
                                // Dismissing and notifying wait for the positive action;
                                // OnNegative does nothing, so the registration dialog stays open.
                                sysabexDialog.setDialogListener(new SysabexDialogListener() {
                                    @Override
                                    public void OnPositive() {
                                        dialog.dismiss();
                                        if (listener != null) {
                                            listener.onRegistrationCompleted();
                                        }
                                    }

                                    @Override
                                    public void OnNegative() {
                                    }
                                });
                                sysabexDialog.show();
                            } else {
                                SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                                sysabexDialog.setMessage(activity.getString(R.string.error_not_registered));
                                sysabexDialog.show();
                            }

                        }
                    }

                    @Override
                    public void OnFail(Exception e) { }
                }, "Kaydınız yapılamadı. Lütfen tekrar deneyiniz.");


            }
        });


        // This agreement request is separate from the registration call. Its reply fills
        // terms_title and terms_text whenever it arrives, whether or not the dialog has been shown
        // yet.
        NetworkManager manager = new NetworkManager(activity);
        String url = activity.getResources().getString(R.string.ws_agreement_detail);

        manager.call(url, false, new NetworkListener() {
            @Override
            public void OnResponse(String response) {

                Gson gson = new Gson();
                RegistrationAgreementResponse registrationAgreementResponse = gson.fromJson(response, RegistrationAgreementResponse.class);
                if (registrationAgreementResponse != null) {

                    // A failed result and missing data show the same agreement error, and the
                    // panels stay as they are.
                    if (!registrationAgreementResponse.getResult().isSuccess()) {
                        SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                        sysabexDialog.setMessage(activity.getResources().getString(R.string.error_geteulatask));
                        sysabexDialog.show();
                    } else if (registrationAgreementResponse.getData() != null) {

                        terms_title.setText(registrationAgreementResponse.getData().getAgreementTitle());
                        terms_text.setText(registrationAgreementResponse.getData().getAgreementInfo());

                    } else {
                        SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                        sysabexDialog.setMessage(activity.getResources().getString(R.string.error_geteulatask));
                        sysabexDialog.show();
                    }


                }
            }

            @Override
            public void OnFail(Exception e) {
                // Failure clears both terms views, so the agreement panel shows blank text instead
                // of the text from the layout.
                terms_title.setText("");
                terms_text.setText("");
            }
        }, activity.getResources().getString(R.string.error_geteulatask));

    }

    /**
     * dialog is assigned at the start of init, which the constructor runs, so this shows the
     * dialog that was already built.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
