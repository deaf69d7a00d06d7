/*
 * Requests a password reset from a corporate account and a participant code. The entered values
 * are trimmed and posted to the ws_send_password_reset endpoint. The Boolean data in the reply
 * picks a success or error dialog. On success, the stored login details are cleared first.
 * Confirming the dialog closes the screen, and both back paths report this class's own
 * RESULT_CANCELED.
 */
package com.sysabex.akademim;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.models.PostSendPasswordReset;
import com.sysabex.akademim.models.SendPasswordResetResponse;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexDialog;

public class ChangeParticipantPasswordActivity extends BaseActivity {

    public static final int REQUEST_CHANGEPASSWORD = 109;
    /**
     * This field hides Activity.RESULT_CANCELED, so inside this class the name means 110, not the
     * platform's value of 0.
     */
    public static final int RESULT_CANCELED = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_changeparticipantpassword);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        EditText corpAccoutEdittext = (EditText) findViewById(R.id.edittext_corpAccount);
        Fonts.setTypeface("MEDIUM", corpAccoutEdittext, getBaseContext());

        EditText participantCodeEdittext = (EditText) findViewById(R.id.edittext_participantCode);
        Fonts.setTypeface("MEDIUM", participantCodeEdittext, getBaseContext());

        // The keyboard's send action on the participant-code field submits the form; the handler
        // returns true only for that action, so other actions keep their default handling.
        participantCodeEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    // Passing null is fine because onRenewClick never reads its view argument.
                    onRenewClick(null);
                    return true;
                }
                return false;
            }
        });
    }

    public void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    public void onRenewClick(View view) {
        EditText corpAccountEdittext = (EditText) findViewById(R.id.edittext_corpAccount);
        EditText participantCodeEdittext = (EditText) findViewById(R.id.edittext_participantCode);

        String corpAccount = corpAccountEdittext.getText().toString().trim();
        String participantCode = participantCodeEdittext.getText().toString().trim();

        // The request is blocked only when both values are empty after trimming; one filled field
        // is enough, and the empty one is sent as an empty string.
        if (corpAccount.equals("") && participantCode.equals("") ) {
            SysabexDialog dialog = new SysabexDialog(this, SysabexDialogType.HATA);
            dialog.setMessage(getString(R.string.invalid_username_format));
            dialog.show();
        } else {

            PostSendPasswordReset postSendPasswordReset = new PostSendPasswordReset(corpAccount, participantCode);



            NetworkManager networkManager = new NetworkManager(this);
            networkManager.call(getString(R.string.ws_send_password_reset), postSendPasswordReset, true, new NetworkListener() {
                @Override
                public void OnResponse(String response) {
                    Gson gson = new Gson();
                    SendPasswordResetResponse sendPasswordResetResponse = gson.fromJson(response, SendPasswordResetResponse.class);
                    // Data is a Boolean, and it is auto-unboxed only after the null check; a
                    // missing body or missing data is treated as a failure.
                    if (sendPasswordResetResponse != null && sendPasswordResetResponse.getData() != null) {
                        showStaticDialog(sendPasswordResetResponse.getData());
                    } else {
                        showStaticDialog(false);
                    }

                }

                @Override
                public void OnFail(Exception e) {

                }
            }, null);
        }
    }


    private void showStaticDialog(boolean isSuccess) {
        String message;
        // A successful reset drops the remember-me flag, token, series identifier, user name and
        // company name, so no saved login stays in PrefsUtil.
        if (isSuccess){

            PrefsUtil.setUserIsRememberMe(this, false);
            PrefsUtil.setUserToken(this, null);
            PrefsUtil.setSeriesIdentifier(this, null);
            PrefsUtil.setUserName(this, "");
            PrefsUtil.setCompanyName(this , "");

            message =getString(R.string.sifreYenileGonderildi);
        }
        else {
            message = getString(R.string.sifreYenileHata);
        }

        SysabexDialog dialog = new SysabexDialog(this, SysabexDialogType.BILGI);
        dialog.setMessage(message);
        // Only the positive button closes the screen; the negative callback does nothing, so the
        // screen stays open.
        dialog.setDialogListener(new SysabexDialogListener() {
            @Override
            public void OnPositive() {
                ChangeParticipantPasswordActivity.this.finish();
            }

            @Override
            public void OnNegative() {

            }
        });
        dialog.show();

    }
}
