/*
 * Signs a participant in with an organisation account name, a participant code and a password, and
 * returns the logged-in user and organisation to the caller. init wires the views, restores the
 * last account name and code from PrefsUtil, and sets up the remember-me toggle. onLoginClick
 * checks the three fields, posts them through NetworkManager and parses the JSON reply with Gson.
 * On success it saves login data to preferences, sets App.isUserCodeLogin and finishes with
 * RESULT_PARTICIPANT carrying the USER and ORGANISATION extras. Back finishes with
 * RESULT_CANCELED.
 */
package com.sysabex.akademim.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysabex.akademim.App;
import com.sysabex.akademim.BaseActivity;
import com.sysabex.akademim.ChangeParticipantPasswordActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.Corporation;
import com.sysabex.akademim.models.PostLoginParticipant;
import com.sysabex.akademim.models.User;
import com.sysabex.akademim.models.UserCodeLoginResponse;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexDialog;

public class LoginParticipantActivity extends BaseActivity {

    public static final int RESULT_CANCELED = 108;
    public static final int RESULT_PARTICIPANT = 112;
    public static final int REQUEST_PARTICIPANT = 107;

    /**
     * These are the intent extra keys under which a successful result carries the User and the
     * Corporation.
     */
    public static final String USER = "USER";
    public static final String ORGANISATION = "ORGANISATION";

    private EditText edittext_corpAccount;
    private EditText edittext_participantCode;
    private EditText edittext_password;

    /**
     * The flag is static, so one value is shared across instances. init resets it to true on each
     * creation, and onLoginClick reads it both when building the request and when deciding whether
     * to store tokens.
     */
    private static boolean isBeniHatirla = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_loginparticipant);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        TextView txtForgottonPassword = (TextView) findViewById(R.id.txtForgottonPassword);
        txtForgottonPassword.setText(Html.fromHtml(this.getString(R.string.forgottonPassword)));
        txtForgottonPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginParticipantActivity.this, ChangeParticipantPasswordActivity.class);
                // Opens the password change screen for a result, keyed by that screen's own
                // request code.
                startActivityForResult(intent, ChangeParticipantPasswordActivity.REQUEST_CHANGEPASSWORD);
            }
        });

        isBeniHatirla = true;
        edittext_corpAccount = (EditText) findViewById(R.id.edittext_corpAccount);
        Fonts.setTypeface("MEDIUM", edittext_corpAccount, this.getBaseContext());
        edittext_participantCode = (EditText) findViewById(R.id.edittext_participantCode);
        Fonts.setTypeface("MEDIUM", edittext_participantCode, this.getBaseContext());
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        Fonts.setTypeface("MEDIUM", edittext_password, this.getBaseContext());
        edittext_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action on the password field submits the form just like the
                // login button; onLoginClick ignores its View argument, so null is passed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onLoginClick(null);
                    return true;
                }
                return false;
            }
        });

        final ImageButton beniHatirla = (ImageButton) findViewById(R.id.beniHatirla);
        beniHatirla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the checkbox drawable to match, with the
                // selected icon standing for true.
                isBeniHatirla = !isBeniHatirla;
                if (isBeniHatirla) {
                    beniHatirla.setBackground(ContextCompat.getDrawable(LoginParticipantActivity.this, R.drawable.ic_quiz_checkbox_select));
                } else {
                    beniHatirla.setBackground(ContextCompat.getDrawable(LoginParticipantActivity.this, R.drawable.ic_quiz_checkbox));
                }
            }
        });

        // Prefills the fields with the account name and code saved by the last successful login.
        edittext_corpAccount.setText(PrefsUtil.getCompanyName(this));
        edittext_participantCode.setText(PrefsUtil.getUserName(this));

    }

    public void onLoginClick(View v) {

        // Surrounding whitespace is trimmed from all three fields, including the password, before
        // they are checked and sent.
        final String domain = edittext_corpAccount.getText().toString().trim();
        final String usercode = edittext_participantCode.getText().toString().trim();
        String password = edittext_password.getText().toString().trim();

        // All three fields must be non-empty after trimming; for example, a password of only
        // spaces becomes empty and shows the error dialog instead of calling the service.
        if (!(domain.equals("")) && (!usercode.equals("")) && (!password.equals(""))) {

            PostLoginParticipant postLoginParticipant = new PostLoginParticipant(domain, password, usercode, isBeniHatirla, null, null);
            new NetworkManager(LoginParticipantActivity.this).call(this.getString(R.string.ws_user_code_login), postLoginParticipant, true, new NetworkListener() {
                @Override
                public void OnResponse(String response) {
                    UserCodeLoginResponse userCodeLoginResponse = new Gson().fromJson(response, UserCodeLoginResponse.class);
                    // A null parse result or a reply without data falls through to the error
                    // dialog.
                    if ((userCodeLoginResponse != null) && (userCodeLoginResponse.getData() != null)) {
                        User user = userCodeLoginResponse.getData().getUser();
                        Corporation corp = userCodeLoginResponse.getData().getOrganisation();
                        // Both user and organisation are required; a reply missing either is
                        // treated as a failed login and shows the same error dialog.
                        if ((user != null) && (corp != null)) {
                            PrefsUtil.setCompanyName(LoginParticipantActivity.this, domain);
                            PrefsUtil.setUserName(LoginParticipantActivity.this, usercode);
                            App.isUserCodeLogin = true;
                            // The token and series identifier are stored only when remember-me is
                            // on, while the account name and code are saved on every successful
                            // login.
                            if (isBeniHatirla) {
                                PrefsUtil.setUserToken(LoginParticipantActivity.this, user.getRememberMeToken());
                                PrefsUtil.setSeriesIdentifier(LoginParticipantActivity.this, user.getSeriesIdentifier());
                                PrefsUtil.setUserIsRememberMe(LoginParticipantActivity.this, isBeniHatirla);
                            }

                            Intent intent = new Intent();
                            intent.putExtra(USER, user);
                            intent.putExtra(ORGANISATION, corp);
                            setResult(RESULT_PARTICIPANT, intent);
                            // The caller receives the user and organisation as extras with
                            // RESULT_PARTICIPANT, and then the activity closes.
                            finish();
                        } else {
                            final SysabexDialog dialog = new SysabexDialog(LoginParticipantActivity.this, SysabexDialogType.HATA);
                            dialog.setMessage(getString(R.string.invalid_username_format));
                            dialog.show();
                        }
                    } else {
                        final SysabexDialog dialog = new SysabexDialog(LoginParticipantActivity.this, SysabexDialogType.HATA);
                        dialog.setMessage(getString(R.string.invalid_username_format));
                        dialog.show();
                    }
                }

                @Override
                public void OnFail(Exception exception) {

                }
            }, null);

        } else {
            final SysabexDialog dialog = new SysabexDialog(LoginParticipantActivity.this, SysabexDialogType.HATA);
            dialog.setMessage(getString(R.string.invalid_username_format));
            dialog.show();
        }

    }

    public void onBackClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller sees
        // RESULT_CANCELED rather than the framework's default result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
