/*
 * Runs the login handshake as an activity. onCreate reads launch flags from the intent extras,
 * attaches a DispatcherPresenterImpl and asks for the context URL list; success and failure of
 * that call both lead to authorize(false). The server's flow type then drives createFlowIntent,
 * which either finishes this activity with a DGResult or opens WebLoginActivity under request code
 * 666. When that activity returns OK, authorize(true) re-authorizes, so the loop repeats until
 * some flow finishes the activity. Results reach the caller as a DGResult under "bundle.key.item",
 * and request code 100 with result 100 goes through the McLogin presenter instead.
 */
package com.sysabex.dssgate.dispatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.ContextUrlAppIdContext;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.client.model.ActionType;
import com.sysabex.dssgate.client.model.FlowType;
import com.sysabex.dssgate.client.model.NativeType;
import com.sysabex.dssgate.dialog.LoadingDialog;
import com.sysabex.dssgate.flow.mcLogin.McLoginContract;
import com.sysabex.dssgate.flow.mcLogin.McLoginPresenterImpl;
import com.sysabex.dssgate.flow.weblogin.WebLoginActivity;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.util.DeviceUtil;
import com.sysabex.dssgate.util.Logger;

import java.util.List;

public class DGDispatcherActivity extends AppCompatActivity implements DispatcherContract.DispatcherView, McLoginContract.McLoginView {

    /**
     * At most one dialog is held here; showLoading dismisses any current one before replacing it.
     */
    protected Dialog loadingDialog;
    /**
     * Set in onCreate before the first request; authorize and onDestroy both dereference it.
     */
    private DispatcherContract.DispatcherPresenter presenter;
    /**
     * These flags come from the extras written by createStartIntent and are copied into every
     * authorize request.
     */
    private boolean closeDisabled;
    private boolean disableCellLogin;
    private boolean autoLoginOnly;
    private boolean disableAutoLogin;
    private String demoFlow;
    private String transferToken;

    private ActionType actionType;
    /**
     * Stays null until a McLoginPresenterImpl calls attachMcLoginPresenter.
     */
    private McLoginContract.McLoginPresenter mcLoginPresenter;

    /**
     * With an empty Bundle every key read in the overload yields null, so CONTINUE_LOGIN saves a
     * null secret and the default branch gets a null url.
     */
    public static Intent createFlowIntent(Activity activity, FlowType flowType) {
        return createFlowIntent(activity, flowType, new Bundle());
    }

    /**
     * Only the default branch returns an Intent. CONTINUE_LOGIN and EXIT finish the given activity
     * as a side effect and return null, NONE returns null with no effect, and any exception is
     * logged and also gives null.
     */
    public static Intent createFlowIntent(final Activity activity, FlowType flowType, Bundle mBundle) {
        try {
            switch (flowType) {
                case CONTINUE_LOGIN:
                    final Intent continueLoginIntent = new Intent();
                    // The secret is stored before finishing, so the next authorize request can
                    // send it back through DeviceUtil.getClientSecret.
                    DeviceUtil.saveClientSecret(activity, mBundle.getString("clientSecret"));
                    continueLoginIntent.putExtra("bundle.key.item", new DGResult(mBundle.getString("loginToken"), DGResultType.SUCCESS_LOGIN));
                    activity.setResult(RESULT_OK, continueLoginIntent);
                    activity.finish();
                    return null;
                case NONE:
                    break;
                case EXIT:
                    final Intent exitIntent = new Intent();
                    exitIntent.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_APPLICATON, DGResultType.ERROR_APPLICATON.getResultMessage()));
                    activity.setResult(RESULT_OK, exitIntent);
                    activity.finish();
                    break;
                default:
                    // Every flow type not listed above opens the web login at the bundle's "url".
                    String loginUrl = mBundle.getString("url");
                    return WebLoginActivity.createIntent(activity, loginUrl);
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }

        return null;
    }

    /**
     * Writes each flag under its own numbered key, which onCreate reads back. demoFlow and
     * transferToken are added only when non-null, so onCreate's containsKey checks leave those
     * fields null.
     */
    public static Intent createStartIntent(final Context context, final boolean mDisableCellLogin, final boolean mAutoLoginOnly, final boolean mDisableAutoLogin, final boolean mCloseDisabled, String demoFlow, String transferToken) {
        final Intent intent = new Intent(context, DGDispatcherActivity.class);
        intent.putExtra("bundle.key.item", ActionType.LOGIN);
        intent.putExtra("bundle.key.item.two", mDisableCellLogin);
        intent.putExtra("bundle.key.item.three", mAutoLoginOnly);
        intent.putExtra("bundle.key.item.four", mDisableAutoLogin);
        if (demoFlow != null)
            intent.putExtra("bundle.key.item.five", demoFlow);
        if (transferToken != null)
            intent.putExtra("bundle.key.item.six", transferToken);

        intent.putExtra("bundle.key.item.seven", mCloseDisabled);

        return intent;
    }

    /**
     * isFinished chooses the call. It is false for the first request after the context URL step
     * and true after a flow activity returned OK under 666. Both calls carry the same request
     * fields.
     */
    private void authorize(boolean isFinished) {
        AuthorizeRequestDto authReq = new AuthorizeRequestDto();
        authReq.setAppId(DGSessionManager.getInstance().getAppId());
        authReq.setLanguage(DGSessionManager.getInstance().getLanguage());
        authReq.setSysabexSim(DeviceUtil.getSysabexSim(getApplicationContext()));
        authReq.setClientVersion("2.0.8");
        authReq.setDeviceId(DeviceUtil.getDeviceId(this));
        authReq.setNativeType(NativeType.ANDROID);
        // demoFlow is left unset unless a caller supplied one.
        if (demoFlow != null)
            authReq.setDemoFlow(demoFlow);

        authReq.setAutoLoginOnly(autoLoginOnly);
        authReq.setDisableAutoLogin(disableAutoLogin);
        authReq.setDisableCellLogin(disableCellLogin);

        // Sends back any secret saved by an earlier CONTINUE_LOGIN, in this run or a previous one.
        authReq.setClientSecret(DeviceUtil.getClientSecret(getApplicationContext()));
        authReq.setTransferToken(transferToken);
        if (isFinished) {
            presenter.reauthorizeClient(authReq);
        } else {
            presenter.authorizeClient(authReq);
        }
    }

    /**
     * The label depends on the stored client secret. Example: after a CONTINUE_LOGIN saved a
     * non-empty secret, the "Beni hatırla" label is shown; with a null or empty secret the
     * cellular label is shown.
     */
    @Override
    public void showAuthorizeResult(final AuthorizeResponseDto authorizeResponseDto) {
        DeviceUtil.showAuthorizeMessage(this, authorizeResponseDto,
                (DeviceUtil.getClientSecret(this) != null && !DeviceUtil.getClientSecret(this).isEmpty()) ?
                        "Beni hatırla ile giriş" :
                        "Header Enrichment (cellular) ile giriş");

        // A null intent means the flow already finished this activity or needs nothing, so nothing
        // is started.
        final Intent intent = createFlowIntent(this, authorizeResponseDto.getResultStatus().getFlowType(), DeviceUtil.toBundle(authorizeResponseDto));
        if (intent != null) {
            intent.putExtra("bundle.key.item.is.first.screen", true);

            if (closeDisabled) {
                intent.putExtra("bundle.key.item.is.close.disabled", true);
            }
            // Request code 666 brings the result back to onActivityResult, which re-authorizes.
            startActivityForResult(intent, 666);
        }
    }

    /**
     * Stores the list in the session and saves the config. It then saves the app name of each
     * entry whose appId matches this app's id, so if several match, the last one wins. A null list
     * skips the name step.
     */
    @Override
    public void onContextUrlLoaded(GetContextUrlResponseDto response) {
        List<ContextUrlAppIdContext> contextUrlAppIdContextList = response.getContextUrlAppIdContextList();
        DGSessionManager.getInstance().setContextUrlAppIdContextList(response.getContextUrlAppIdContextList());

        DGSessionManager.getInstance().saveConfig(this);

        int flavorAppId = DGSessionManager.getInstance().getAppId();
        if (contextUrlAppIdContextList != null) {
            for (ContextUrlAppIdContext appIdContext : contextUrlAppIdContextList) {
                if (appIdContext.getAppId() == flavorAppId) {
                    DeviceUtil.saveAppName(this, appIdContext.getAppName());
                }
            }
        }
        // Authorization follows whether or not the list was usable; onContextUrlError does the
        // same.
        authorize(false);
    }

    @Override
    public void showMcLoginResult(final McLoginResultResponseDto mcLoginResultResponseDto) {
        // Same dispatch as showAuthorizeResult, but the started intent gets no first-screen or
        // close-disabled extras.
        DeviceUtil.showMcLoginMessage(this, mcLoginResultResponseDto, "Hızlı Giriş");
        final Intent intent = createFlowIntent(this, mcLoginResultResponseDto.getResultStatus().getFlowType(), DeviceUtil.toBundle(mcLoginResultResponseDto));
        if (intent != null) {
            startActivityForResult(intent, 666);
        }
    }

    @Override
    public void attachPresenter(DispatcherContract.DispatcherPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachMcLoginPresenter(McLoginContract.McLoginPresenter presenter) {
        this.mcLoginPresenter = presenter;
    }

    @Override
    public void onContextUrlError(String message) {
        Logger.logError("onErrorGetContextUrl" + message);
        authorize(false);
    }

    /**
     * The activity finishes with RESULT_OK even on error, so the caller must read the DGResult
     * type to tell success from failure.
     */
    @Override
    public void onAuthorizeError(String message) {
        DeviceUtil.showMessage(this, message,
                (DeviceUtil.getClientSecret(this) != null && !DeviceUtil.getClientSecret(this).isEmpty()) ?
                        "Beni hatırla ile giriş" :
                        "Header Enrichment (cellular) ile giriş");
        Logger.logError("onErrorAuthorizeClient" + message);

        final Intent intent = new Intent();
        intent.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_APPLICATON, message));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hiding first keeps a repeated call from leaving an earlier dialog on screen with no
     * reference to dismiss it.
     */
    @Override
    public void showLoading() {
        hideLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sets an empty OK result but does not finish, so the activity stays open until something else
     * ends it.
     */
    @Override
    public void onQuickLoginFinished(String message) {
        DeviceUtil.showMessage(this, message, "Hızlı Giriş");
        setResult(RESULT_OK, new Intent());
    }

    /**
     * onSessionExpired routes here too, so both end the activity with ERROR_SESSION_LOST.
     */
    @Override
    public void showSessionLost() {
        final Intent intent = new Intent();
        intent.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_SESSION_LOST));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMcLoginLoading() {
        showLoading();
    }

    @Override
    public void hideMcLoginLoading() {
        hideLoading();
    }

    @Override
    public void onSessionExpired() {
        showSessionLost();
    }

    /**
     * Example traces: 666 with OK calls authorize(true). 555 or 444 with OK passes data straight
     * to the caller and finishes. 100 with result 100 requests the McLogin result with an empty
     * request. 100 with RESULT_CANCELED cancels and finishes. Any other pair, such as 666
     * cancelled, is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 666) {
            authorize(true);
        } else if (resultCode == RESULT_OK && (requestCode == 666 || requestCode == 555 || requestCode == 444)) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 100) {
            if (resultCode == 100) {
                if (mcLoginPresenter == null) {
                    // the presenter attaches itself to this view
                    new McLoginPresenterImpl(this);
                }
                McLoginResultRequestDto mcLoginResultRequestDto = new McLoginResultRequestDto();
                // This relies on the presenter having been attached through attachMcLoginPresenter
                // by the line above or an earlier pass.
                mcLoginPresenter.loadMcLoginResult(mcLoginResultRequestDto);
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Session state is restored first, so a recreated activity has it before any request is
        // built.
        DGSessionManager.getInstance().restoreState(savedInstanceState, this);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bundle.key.item")) {
                actionType = (ActionType) bundle.get("bundle.key.item");
            }
            if (bundle.containsKey("bundle.key.item.five")) {
                demoFlow = (String) bundle.get("bundle.key.item.five");
            }

            if (bundle.containsKey("bundle.key.item.six")) {
                transferToken = (String) bundle.get("bundle.key.item.six");
            }
        }

        disableCellLogin = getIntent().getBooleanExtra("bundle.key.item.two", false);
        autoLoginOnly = getIntent().getBooleanExtra("bundle.key.item.three", false);
        disableAutoLogin = getIntent().getBooleanExtra("bundle.key.item.four", false);

        closeDisabled = getIntent().getBooleanExtra("bundle.key.item.seven", false);

        // The presenter must be attached before loadContextUrl, since its callbacks lead to
        // authorize, which uses presenter.
        attachPresenter(new DispatcherPresenterImpl(this));
        DGSessionManager.getInstance().setContext(this);
        DGSessionManager.getInstance().setAutoLoginOnly(autoLoginOnly);

        presenter.loadContextUrl(new GetContextUrlRequestDto());
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so their callbacks do not report to a
        // destroyed activity.
        presenter.cancelRequests();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate so session data survives recreation.
        DGSessionManager.getInstance().saveState(outState);
    }
}
