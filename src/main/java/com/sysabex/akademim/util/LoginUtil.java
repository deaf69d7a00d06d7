package com.sysabex.akademim.util;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.sysabex.akademim.App;
import com.sysabex.akademim.MainActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.SplashActivity;
import com.sysabex.akademim.api.DavLog;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.LogoutResponse;
import com.sysabex.dssgate.DGLoginCoordinator;
import com.sysabex.dssgate.model.DGEnv;
import com.sysabex.dssgate.model.exception.DGException;

/**
 * Login ekranlarının acılması/kapatılması fonksiyonlarını içerir
 */
public class LoginUtil {
  /**
   * Kept static so logOut can reach the coordinator built by the last logIn. If logIn never ran in
   * this process, logOut skips the gateway logout.
   */
  private static DGLoginCoordinator dg;

  public static final int REQUEST_LOGIN         = 100;
  public static final int REQUEST_LOGOUT        = 101;
  public static final int REQUEST_LOGIN_REDIRECT     = 102;

  // DG servisleri uygulama kimlikleri (giris)
  private static final int DG_SERVICES_APP_ID        = 0;
  private static final int DG_SERVICES_TABLET_APP_ID = 0;
  // DG servisleri uygulama kimlikleri (cikis)
  private static final int DG_LOGOUT_APP_ID          = 0;
  private static final int DG_LOGOUT_TABLET_APP_ID   = 0;

  /**
   * DG giris ekranini acar.
   *
   * @param activity hangi ekrandan giriş yapildi
   * @param autoRegister otomatik kayıt
   * @param rememberMe beni hatırla
   */
  public static void logIn(Activity activity,boolean autoRegister,boolean rememberMe,boolean redirect,boolean isPhoneLogin) {
      int appId;
      // The isTablet resource decides which app id is sent, so phone and tablet builds use
      // separate DG registrations.
      if (activity.getResources().getBoolean(R.bool.isTablet)) {
          appId = DG_SERVICES_TABLET_APP_ID;
      } else {
          appId = DG_SERVICES_APP_ID;
      }
    dg = new DGLoginCoordinator.Builder()
        .appId(appId)
        .environment(DGEnv.PROD)
        .build();
    // A DGException is only logged. It is not rethrown, so the caller gets no sign that the login
    // screen never opened.
    try {
      dg.startForLogin(activity, autoRegister, rememberMe,redirect,isPhoneLogin);
    } catch (DGException e) {
      DavLog.sendErrorDavLog(activity,activity.getString(R.string.login_info)+" - Login SDK","INFO","Login","","",0L,0L,"");
    }
  }

  /**
   * Oturumun kapatılması
   *
   */
  private static void logOut(final Activity activity) {
    // Without a coordinator from an earlier logIn, only the gateway logout is skipped.
      int appId;
      if (activity.getResources().getBoolean(R.bool.isTablet)) {
          appId = DG_LOGOUT_TABLET_APP_ID;
      } else {
          appId = DG_LOGOUT_APP_ID;
      }
    if (dg != null) dg.logout(activity,appId);
    // No loading indicator on SplashActivity.
    boolean showLoading = !(activity instanceof SplashActivity);
    new NetworkManager(activity).call(activity.getString(R.string.ws_logout),showLoading, new NetworkListener() {
      @Override
      public void OnResponse(String response) {
        LogoutResponse result = new Gson().fromJson(response, LogoutResponse.class);
        // An empty or unparsable response ends the flow silently. An unsuccessful result and
        // OnFail show the error dialog.
        if (result == null) {
          return;
        }

        if (!result.getResult().isSuccess()) {
          SysabexDialog exitDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
          exitDialog.setMessage(activity.getString(R.string.error_logouttask));
          exitDialog.show();
        } else {
          // The in-memory user and the remember-me flag are cleared before Splash is
          // started, so Splash opens with no signed-in user.
          App.setUser(null);
          PrefsUtil.setUserIsRememberMe(activity, false);
          //Splash Ekranina gonder
          Intent intent = new Intent(activity, SplashActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The LOGOUT extra tells SplashActivity that it was opened by a logout.
          intent.putExtra("LOGOUT", true);
          activity.startActivity(intent);
          if(MainActivity.instance != null )
          {
            MainActivity.instance.finish();
          }
          // This ends the whole process, so nothing after the Splash start runs in this
          // process.
          System.exit(0);
        }
      }

      @Override
      public void OnFail(Exception ex) {
        SysabexDialog exitDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
        exitDialog.setMessage(activity.getString(R.string.error_logouttask));
        exitDialog.show();
      }
    }, activity.getResources().getString(R.string.error_logouttask));

  }

    /**
     * Acılan ekrana göre giriş / çıkış
     * @param requestCode ekran tipi
     */
  public static void logInOrOut(Activity activity,boolean autoRegister,boolean rememberMe,boolean redirect, int requestCode)
  {
    // Every code except REQUEST_LOGOUT opens login, and always with isPhoneLogin set to false.
    if (requestCode != REQUEST_LOGOUT) {
      LoginUtil.logIn(activity,autoRegister,rememberMe,redirect,false);
    } else {
      LoginUtil.logOut(activity);
    }
  }
}
