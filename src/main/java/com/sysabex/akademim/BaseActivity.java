/*
 * Runs the shared start-up, update-check and login chain for the app's screens, and keeps the
 * login results in App's static state and PrefsUtil. onCreate sets the layout chosen by the
 * subclass and tints the search icon with the corporation's header colour. On resume, if more than
 * a day has passed, the force-update config is fetched; it may show an update dialog, and
 * otherwise it continues to startLogin. startLogin either opens the login-method screen, retries a
 * remembered login silently, or loads the main JSON on the splash screen. Results from the login
 * screens come back through onActivityResult and pass through token exchange, corporation
 * selection, msisdn login and the permission check in getSozlesmeIzni. That check ends either at
 * the agreement screen or at callMainJSON, whose afterGetMain stores the main object and then
 * plays the splash animation or restarts MainActivity.
 */
package com.sysabex.akademim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.api.DavLog;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.MainObjectResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.login.KurumSecimiActivity;
import com.sysabex.akademim.login.LoginMethodActivity;
import com.sysabex.akademim.login.LoginParticipantActivity;
import com.sysabex.akademim.models.Corporation;
import com.sysabex.akademim.models.CorporationWrapper;
import com.sysabex.akademim.models.Feature;
import com.sysabex.akademim.models.MainObjectResponse;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.models.MsisdnLoginResponse;
import com.sysabex.akademim.models.PostLoginParticipant;
import com.sysabex.akademim.models.SozlesmeGet;
import com.sysabex.akademim.models.TokenResponse;
import com.sysabex.akademim.models.UpdateReferenceResponse;
import com.sysabex.akademim.models.User;
import com.sysabex.akademim.models.UserCodeLoginResponse;
import com.sysabex.akademim.util.ALog;
import com.sysabex.akademim.util.GaUtil;
import com.sysabex.akademim.util.LoginUtil;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;
import com.sysabex.dssgate.DGLoginCoordinator;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends YouTubeBaseActivity so subclasses can host YouTube player views and still share this
 * login and update flow.
 */
public abstract class BaseActivity extends YouTubeBaseActivity {

	/**
	 * These must not collide with the request codes 100, 102, 104, 107 and 888 used in
	 * onActivityResult.
	 */
	private static final int REQUEST_CORPORATION = 999;
	/**
	 * Request code for the agreement screen opened by openTeiActivity. Only a result other than
	 * RESULT_OK is handled for it, and that result reopens the login-method screen.
	 */
	private static final int REQUEST_ETK = 1000;
	/**
	 * Layout resource id passed to setContentView in onCreate. Subclasses must call setMainLayout
	 * before super.onCreate, because onCreate reads the field at that point.
	 */
	private int mMainLayout;

    public void setMainLayout(int layout){
        mMainLayout = layout;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the subclass's layout is in place before any of the later
        // steps run.
        setContentView(mMainLayout);

        // Any exception from the App cast or from fetching the tracker is swallowed, so a tracker
        // problem never stops the screen from opening.
        try {
			App application = (App) getApplication();
			application.getDefaultTracker();
		} catch (Exception e) {
		}

		Utils.getRealIpAddress();
		// The catch covers a missing corporation, UI or main page before login, and a colour that
		// parseColor rejects.
		try {
			MainPage main = App.getCorporation().getUi().getMainPage();
			if (main.getHeaderFontColor() != null) {
				// The header colour is a colour string in the form Color.parseColor accepts. The
				// resulting colour is applied to the search drawable with SRC_ATOP, which keeps
				// the icon's shape but repaints its visible pixels.
				int color = Color.parseColor(main.getHeaderFontColor());
				ContextCompat.getDrawable(this, R.drawable.ic_search)
						.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
		} catch (NullPointerException | IllegalArgumentException e) {

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity. Passing 0, 0 right after it turns off the
		// closing transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including when the user returns from another screen.
		// checkUpdatePeriodically keeps the force-update request to once per day.
		checkUpdatePeriodically(this);
	}

	/**
	 * Compares the time since the stored last check with one day. Example: daysInMilli is 1000 *
	 * 60 * 60 * 24 = 86,400,000. A check stored 90,000,000 ms ago has expired and triggers
	 * checkUpdate. A check stored exactly 86,400,000 ms ago has not, because the comparison is
	 * strict.
	 */
	private void checkUpdatePeriodically(BaseActivity activity) {
		long lastUpdate = PrefsUtil.getLastUpdate(activity);
		long resultDate = new Date().getTime() - lastUpdate;
		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long daysInMilli = minutesInMilli * 60 * 24;
		boolean isExpired = resultDate > daysInMilli;
		if (isExpired) {
			checkUpdate();
		}
	}

	/**
	 * Fetches the force-update config and hands the parsed response to afterForceUpdate. On
	 * failure it falls back to startLogin, so a broken update service never blocks login.
	 */
	void checkUpdate() {

		final long time = System.currentTimeMillis();
		new NetworkManager(this).call(getString(R.string.ws_force_update),
				false, new NetworkListener() {
					@Override
					public void OnResponse(String result) {
						// The duration covers the time from just before the request to its
						// response. It is logged to analytics under "forceUpdate.json".
						long duration = System.currentTimeMillis() - time;
						GaUtil.logTime(BaseActivity.this, "forceUpdate.json",
								duration);
						Gson gson = new Gson();
						UpdateReferenceResponse res = gson.fromJson(result,
								UpdateReferenceResponse.class);
						afterForceUpdate(res);
					}

					@Override
					public void OnFail(Exception e) {
						startLogin();
					}
				}, null);

		// The check time is stored whatever the request's outcome, so a failed check is not
		// retried until another day has passed.
		PrefsUtil.setLastUpdate(this, new Date().getTime());
	}

	/**
	 * A null body or null data goes straight to login. The auth environment and the monitoring
	 * switch are applied before the version comparison, so they take effect even when no update is
	 * offered.
	 */
	void afterForceUpdate(final UpdateReferenceResponse body) {
        if(body == null || body.getData() == null){
            startLogin();
            return;
        }

		App.setAuthEnvironment(body.getData().getAuthEnvironment());

		// Only the exact values "ON" and "OFF" change the DavLog flag. An empty, null or other
		// value leaves the previous setting in place.
		if (!TextUtils
				.isEmpty(body.getData().getVIDEO_PERFORMANCE_MONITORING_SWITCH())) {
			if (body.getData().getVIDEO_PERFORMANCE_MONITORING_SWITCH()
					.equals("ON")) {
				App.setIsDavlogEnabled(true);
			} else if (body.getData().getVIDEO_PERFORMANCE_MONITORING_SWITCH()
					.equals("OFF")) {
				App.setIsDavlogEnabled(false);
			}
		}

		// appVersion is the newest version string from the server. It is compared with the
		// installed versionName through isThereUpdate.
		final String link = body.getData().getAppVersion();
		final String otaUrl;

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = pInfo.versionName;
			boolean isThereUpdate = isThereUpdate(version, link);

			if (!isThereUpdate) {
				startLogin();
			} else {
				String msg = body.getData().getMessage();
				otaUrl = body.getData().getUrl();
				if (otaUrl == null) {
					return;
				}

				Tracker t = ((App) getApplication()).getDefaultTracker();

				// A forced update shows only an OK button and cannot be cancelled. OK opens the
				// update URL and finishes this activity, so the user cannot go on to login without
				// leaving for the update. The optional branch below adds a "later" button that
				// continues to startLogin.
				if (body.getData().isForceUpdate()) {
					t.setScreenName(getString(R.string.forceupdate_popup));
					// isFinishing is checked both before building the dialog and before showing
					// it, so no dialog is attached to an activity that is closing.
					if (!this.isFinishing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(msg)
								.setTitle(R.string.uygulama_guncellemesi)
								.setPositiveButton(R.string.tamam,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(otaUrl));
												startActivity(intent);
												finish();
											}
										}).setCancelable(false);
						if (!this.isFinishing()) {
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					}
				} else {
					t.setScreenName(getString(R.string.update_popup));
					if (!this.isFinishing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(msg)
								.setTitle(getString(R.string.uygulama_guncellemesi))
								.setPositiveButton(
										R.string.simdi_guncelle,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(otaUrl));
												startActivity(intent);
												finish();
											}
										})
								.setNegativeButton(
										R.string.daha_sonra,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												startLogin();
											}
										}).setCancelable(false);
						if (!this.isFinishing()) {
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					}
				}
				// Sends one screen view under the screen name chosen in the branch above, so
				// forced and optional prompts are counted separately.
				t.send(new HitBuilders.ScreenViewBuilder().build());
			}
		} catch (PackageManager.NameNotFoundException e) {
			startLogin();
		}
	}

	/**
	 * Compares dot-separated version strings part by part as integers, padding the shorter list
	 * with zeros, and returns true only when the update version is higher. Every part must parse
	 * as an int, or parseInt throws NumberFormatException. Example: "1.2" against "1.2.1" becomes
	 * [1,2,0] and [1,2,1], and the third part 0 < 1 gives true. "1.10" against "1.9" gives false,
	 * because 10 > 9 as numbers. Equal versions give false.
	 */
	public boolean isThereUpdate(String current_version, String update_version) {
		List<Integer> current = new ArrayList<Integer>();
		String[] current_array = current_version.split("\\.");
		for (String i : current_array) {
			current.add(Integer.parseInt(i));
		}

		List<Integer> update = new ArrayList<Integer>();
		String[] update_array = update_version.split("\\.");
		for (String i : update_array) {
			update.add(Integer.parseInt(i));
		}

		while (current.size() < update.size()) {
			current.add(0);
		}
		while (current.size() > update.size()) {
			update.add(0);
		}
		boolean result = false;
		// The first part that differs decides the result. A greater current part stops the loop
		// and the result stays false.
		for (int i = 0; i < current.size(); i++) {
			if (current.get(i) < update.get(i)) {
				result = true;
				break;
			} else if (current.get(i) > update.get(i)) {
				break;
			}
		}
		return result;
	}

	/**
	 * The order decides the flow. A LOGOUT extra forces the login-method screen. With no user, a
	 * remembered login is retried silently from stored prefs, otherwise the login screen opens. An
	 * existing user goes straight to the main JSON on the splash screen; on any other screen (the
	 * periodic update check) the user stays where they are. Without a connection, only an error
	 * dialog is shown.
	 */
	public void startLogin() {
		if (NetworkManager.isConnected(this)) {

			// LOGOUT is read from the intent that started this activity, so a logout always lands
			// on the login-method screen, even when a user is remembered.
			if (getIntent().getBooleanExtra("LOGOUT", false)) {
				Intent intent = new Intent(this, LoginMethodActivity.class);
				startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
			} else if (App.getUser_2() == null) {

				// The remembered login rebuilds a PostLoginParticipant from the stored company
				// name, user name, token and series identifier, with null as the second argument.
				final boolean isRemember = PrefsUtil.getUserIsRememberMe(this);

				if (isRemember) {

					String token = PrefsUtil.getUserToken(this);
					String seriesIdentifier = PrefsUtil
							.getSeriesIdentifier(this);
					String userName = PrefsUtil.getUserName(this);
					String companyName = PrefsUtil.getCompanyName(this);
					PostLoginParticipant data = new PostLoginParticipant(
							companyName, null, userName, isRemember, token,
							seriesIdentifier);
					NetworkManager manager = new NetworkManager(this);
					manager.setStopWarning();
					manager.call(getString(R.string.ws_user_code_login), data,
							true, new NetworkListener() {

								@Override
								public void OnResponse(String result) {
									Gson g = new Gson();
									UserCodeLoginResponse response = g.fromJson(
											result,
											UserCodeLoginResponse.class);

									if (response != null
											&& response.getData() != null) {
										User mUser = response.getData()
												.getUser();
										Corporation mCorporation = response
												.getData().getOrganisation();

										if (mUser != null
												&& mCorporation != null) {
											// isUserCodeLogin makes getSozlesmeIzni identify the
											// user by academy user id instead of msisdn.
											App.isUserCodeLogin = true;
											if (isRemember) {
												// Replaces the stored token with the one the server
												// just returned, so the next silent login sends the
												// newest token.
												PrefsUtil
														.setUserToken(
																BaseActivity.this,
																mUser.getRememberMeToken());
											}
											App.setUser(mUser);
											App.setCorporation(mCorporation);

											// The permission check comes after App holds the user
											// and corporation, because getSozlesmeIzni reads
											// App.getUser_2 to build its URL.
											getSozlesmeIzni();
										} else {
											// A response without a user or organisation wipes all
											// stored remember-me data. It then restarts login
											// through LoginUtil with REQUEST_LOGIN, whose result
											// returns to onActivityResult.
											PrefsUtil.setUserIsRememberMe(
													BaseActivity.this, false);
											PrefsUtil.setUserToken(
													BaseActivity.this, null);
											PrefsUtil.setSeriesIdentifier(
													BaseActivity.this, null);
											PrefsUtil.setUserName(
													BaseActivity.this, "");
											PrefsUtil.setCompanyName(
													BaseActivity.this, "");
											LoginUtil.logInOrOut(
													BaseActivity.this, false,
													false, false, LoginUtil.REQUEST_LOGIN);
										}
									} else {
										PrefsUtil.setUserIsRememberMe(
												BaseActivity.this, false);
										PrefsUtil.setUserToken(
												BaseActivity.this, null);
										PrefsUtil.setSeriesIdentifier(
												BaseActivity.this, null);
										PrefsUtil
												.setUserName(
														BaseActivity.this, "");
										PrefsUtil
												.setCompanyName(
														BaseActivity.this, "");
										LoginUtil
												.logInOrOut(BaseActivity.this,
														false, false, false,
														LoginUtil.REQUEST_LOGIN);
									}
								}

								@Override
								public void OnFail(Exception e) {
									// On a network failure only the remember flag, the token and
									// the series identifier are cleared. The stored user name and
									// company name are kept.
									PrefsUtil.setUserIsRememberMe(
											BaseActivity.this, false);
									PrefsUtil.setUserToken(BaseActivity.this,
											null);
									PrefsUtil.setSeriesIdentifier(
											BaseActivity.this, null);
									LoginUtil.logInOrOut(BaseActivity.this,
											false, false, false, LoginUtil.REQUEST_LOGIN);
								}
							}, null);

				} else {
					Intent intent = new Intent(this, LoginMethodActivity.class);
					startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
				}
			} else if (this instanceof SplashActivity) {
				// A user already in App loads the main JSON only on the splash screen. Other
				// screens that reach here through the daily update check do nothing.
				callMainJSON();
			}
		} else {
			// no internet connection
			SysabexDialog dialog = new SysabexDialog(this,
					SysabexDialogType.HATA);
			dialog.setMessage(getString(R.string.no_internet_connection_error));
			dialog.show();
		}
	}

	public void onImbSearchClick(View v) {
		Intent i = new Intent(BaseActivity.this, AramaActivity.class);
		startActivity(i);
	}

	/**
	 * Requests the main JSON, adding tabletSize=true on tablet layouts, and passes the parsed
	 * result to afterGetMain. The error string is handed to NetworkManager along with the call.
	 */
	public void callMainJSON() {
		NetworkManager http = new NetworkManager(BaseActivity.this);

		final long time = System.currentTimeMillis();
		String url = getString(R.string.ws_main);
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		if (isTablet) {
			url += "?tabletSize=true";
		}

		http.call(url, false, new NetworkListener() {

			@Override
			public void OnResponse(String result) {

				long duration = System.currentTimeMillis() - time;
				GaUtil.logTime(BaseActivity.this, "main.json", duration);

				// MainObjectResponse is parsed with its own registered deserializer rather than
				// Gson's default reflection.
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(MainObjectResponse.class,
						new MainObjectResponseDeserializer());
				Gson gson = gsonBuilder.create();

				// The raw JSON is saved to prefs before parsing, so the stored copy is written
				// even when the parsed result later turns out unusable.
				PrefsUtil.setMainObjectJson(BaseActivity.this, result);

				MainObjectResponse body = gson.fromJson(result,
						MainObjectResponse.class);
				afterGetMain(body);
			}

			@Override
			public void OnFail(Exception e) {

			}
		}, getResources().getString(R.string.error_getmainobjecttask));
	}

	void afterGetMain(MainObjectResponse body) {

		// A null body or a null result does nothing. Success needs both non-null data and
		// isSuccess. A result that fails either test shows the error dialog and logs the server's
		// error code.
		if (body != null && body.getResult() != null) {
			if (body.getData() != null && body.getResult().isSuccess()) {

				App.setMainObject(body.getData());
				// The main object must be stored before the menu items are built or MainActivity
				// is opened, since both follow it here.
				App.getInstance().getMenuItems(BaseActivity.this, true);

				if (this instanceof SplashActivity) {
					((SplashActivity) this).playAnimation();
				} else {
					Intent intent = new Intent(BaseActivity.this,
							MainActivity.class);
					// NEW_TASK together with CLEAR_TASK removes the login screens from the back
					// stack, so pressing back from MainActivity does not return to them.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					overridePendingTransition(0, 0);
				}
			} else {
				SysabexDialog dialog = new SysabexDialog(BaseActivity.this,
						SysabexDialogType.HATA);
				dialog.setMessage(getString(R.string.error_getmainobjecttask));
				dialog.setDialogListener(new SysabexDialogListener() {
					@Override
					public void OnPositive() {
						// OK on the error dialog closes this screen with no transition. The
						// negative action does nothing.
						finish();
						overridePendingTransition(0, 0);
					}

					@Override
					public void OnNegative() {

					}
				});
				dialog.show();

				DavLog.sendErrorDavLog(BaseActivity.this, NetworkManager.BASE_URL + NetworkManager.MIDDLE_URL + getString(R.string.ws_main), "ERROR", "Servis", "200",
						"", 0L, 0L, "" + body.getResult().getErrorCode());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login-SDK and login request codes are handled for RESULT_OK. The login-method,
		// participant and corporation screens report their choices with other result codes, so
		// they are handled in the else branch.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == DGLoginCoordinator.DG_REQUEST_CODE || requestCode == LoginUtil.REQUEST_LOGIN || requestCode == LoginUtil.REQUEST_LOGIN_REDIRECT) {

                DGResult dgResult = DGLoginCoordinator.getDGResult(data);
                DGResultType resultType = dgResult.getDgResultType();

                String loginToken = dgResult.getLoginToken();

                // Success needs SUCCESS_LOGIN and a non-empty token. Any other outcome reopens the
                // login-method screen on splash only; other screens do nothing.
                if (resultType == DGResultType.SUCCESS_LOGIN && loginToken!=null&&!loginToken.equals("")) {

                    DavLog.sendErrorDavLog(this, "" + getString(R.string.login_info) + " - " + "LoginSDK" + " success", "INFO", "Login", "", "", 0L, 0L, "");

                    String url = getString(R.string.ws_token);
                    NetworkManager manager = new NetworkManager(BaseActivity.this);
                    manager.setStopWarning();
                    // Exchanges the SDK login token for the user's organisations. More than one
                    // opens the selection screen, exactly one logs in with it directly, and a null
                    // or empty list shows the not-registered dialog.
                    manager.call(url + "?token=" + loginToken, false, new NetworkListener() {

                        @Override
                        public void OnResponse(String result) {

                            Gson g = new Gson();
                            TokenResponse data = g.fromJson(result, TokenResponse.class);

                            if (data != null && data.getData() != null) {
                                if (data.getData().getOrganisationList() != null && data.getData().getOrganisationList().size() > 1) {

                                    Intent corpIntent = new Intent(BaseActivity.this, KurumSecimiActivity.class);
                                    CorporationWrapper corporationWrapper = new CorporationWrapper(data.getData().getOrganisationList());
                                    corpIntent.putExtra("kurumlar", corporationWrapper);
                                    BaseActivity.this.startActivityForResult(corpIntent, REQUEST_CORPORATION);

                                } else if (data.getData().getOrganisationList() != null && data.getData().getOrganisationList().size() == 1) {
                                    loginWithCorpId(data.getData().getOrganisationList().get(0), new CorporationWrapper(data.getData().getOrganisationList()));

                                } else if (data.getData().getOrganisationList() == null || data.getData().getOrganisationList().isEmpty()) {

                                    showNotRegisteredError();

                                }
                            } else {
                                SysabexDialog error = new SysabexDialog(BaseActivity.this, SysabexDialogType.HATA);
                                error.setMessage(getString(R.string.unknown_exception));
                                error.show();
                            }
                        }

                        @Override
                        public void OnFail(Exception e) {
                            // If the token exchange fails, login is started again through
                            // LoginUtil with REQUEST_LOGIN.
                            LoginUtil.logInOrOut(BaseActivity.this, true, true, true, LoginUtil.REQUEST_LOGIN);
                        }
                    }, null);

                } else {

                    if (this instanceof SplashActivity) {
                        Intent intent = new Intent(BaseActivity.this, LoginMethodActivity.class);
                        startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
                    }
                }
			}
		}else{
			// A non-OK result from the LoginUtil login shows a login-error dialog and goes no
			// further.
			if (requestCode == LoginUtil.REQUEST_LOGIN) {
                SysabexDialog error = new SysabexDialog(BaseActivity.this, SysabexDialogType.HATA);
                error.setMessage(BaseActivity.this
                        .getString(R.string.loginHatasi));
                error.show();
			} else if (requestCode == LoginMethodActivity.REQUEST_METHOD) {
				if (resultCode == LoginMethodActivity.RESULT_GSMNO) {
					LoginUtil.logInOrOut(BaseActivity.this, true, true, true,
                            LoginUtil.REQUEST_LOGIN);
				} else if (resultCode == LoginMethodActivity.RESULT_PARTICIPANT) {

					startActivityForResult(new Intent(BaseActivity.this,
                            LoginParticipantActivity.class), LoginParticipantActivity.REQUEST_PARTICIPANT);

                } else if (resultCode == LoginMethodActivity.RESULT_CANCELED) {
					// Cancelling the login-method screen closes this activity without a
					// transition.
					finish();
					overridePendingTransition(0, 0);
				}
			} else if (requestCode == LoginParticipantActivity.REQUEST_PARTICIPANT) {
				if (resultCode == LoginParticipantActivity.RESULT_PARTICIPANT) {
					// The participant screen returns the user and organisation as serializable
					// extras under "USER" and "ORGANISATION".
					User user = (User) data.getSerializableExtra("USER");
					Corporation corporation = (Corporation) data
							.getSerializableExtra("ORGANISATION");

					App.setUser(user);
					App.setCorporation(corporation);

					// Knowledge-base availability is worked out from the organisation's features
					// before the permission check leads on to the main page.
					setBilgiBankasiAvailability(corporation);

					getSozlesmeIzni();
				} else if (resultCode == LoginParticipantActivity.RESULT_CANCELED) {
					// Cancelling participant login goes back to the login-method screen rather
					// than closing.
					startActivityForResult(new Intent(BaseActivity.this,
                            LoginMethodActivity.class), LoginMethodActivity.REQUEST_METHOD);
				}
			} else if (requestCode == REQUEST_CORPORATION) {
				if (resultCode == KurumSecimiActivity.RESULT_SELECTED) {
					// The selection screen returns the chosen corporation under "kurum" and the
					// full list under "kurumlar". A null choice ends the flow here.
					Corporation corporation = (Corporation) data
							.getSerializableExtra("kurum");
					CorporationWrapper corporationWrapper = (CorporationWrapper) data
							.getSerializableExtra("kurumlar");
					if (corporation == null) {
						return;
					}

					loginWithCorpId(corporation, corporationWrapper);
				} else if (resultCode == KurumSecimiActivity.RESULT_CANCELED) {
					Intent intent = new Intent(BaseActivity.this,
							LoginMethodActivity.class);
					startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
				}
			} else if (requestCode == REQUEST_ETK) {
				Intent intent = new Intent(BaseActivity.this,
						LoginMethodActivity.class);
				startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
			}
		}
	}

    /*
     * This alert is shown if user is not registered in the app and in the DG System
     */
	private void showNotRegisteredError() {
		// Tells the user they are not registered. OK reopens the login-method screen, and the
		// negative action does nothing.
		SysabexDialog error = new SysabexDialog(BaseActivity.this);
		error.setTitle(getString(R.string.hata));
		error.setMessage(getString(R.string.kaydinYok));
		error.setDialogListener(new SysabexDialogListener() {

			@Override
			public void OnPositive() {
				Intent intent = new Intent(BaseActivity.this,
                        LoginMethodActivity.class);
				startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
			}

			@Override
			public void OnNegative() {
			}
		});
		error.show();
	}

	/**
	 * Sets App's knowledge-base flag to true only when one of the corporation's features has the
	 * key "KEY_BILGI_BANKASI". A null corporation or null feature list gives false. Each feature
	 * key must be non-null, because equals is called on it.
	 */
	private void setBilgiBankasiAvailability(Corporation c) {
		boolean hasBB = false;
		if (c != null && c.getFeatures() != null) {
			for (Feature feature : c.getFeatures()) {
				if (feature.getKey().equals("KEY_BILGI_BANKASI")) {
					hasBB = true;
					break;
				}
			}
		}

		App.setBilgiBankasiAvailable(hasBB);
	}
	

	/**
	 * Logs in by msisdn for the chosen organisation id. Success stores the user and corporation,
	 * sets knowledge-base availability and runs the permission check. Failure reopens the
	 * selection screen with this corporation passed as "selectedCorp" when the list has more than
	 * one entry, and otherwise goes back to the login-method screen.
	 */
	private void loginWithCorpId(final Corporation corp, final CorporationWrapper corporationWrapper) {

        // Service call for getting msisdnlogin
		String url = getString(R.string.ws_msisdnlogin) + "?organisationId="
				+ corp.getId();
		NetworkManager manager = new NetworkManager(BaseActivity.this);
		manager.call(url, false, new NetworkListener() {
			@Override
			public void OnResponse(String result) {

				Gson g = new Gson();
				MsisdnLoginResponse mlr = g.fromJson(result,
						MsisdnLoginResponse.class);
				// A response with missing data or no user shows the generic error dialog and
				// leaves App's user unchanged.
				if (mlr != null && mlr.getData() != null) {
					if (mlr.getData().getUser() != null) {

						App.setUser(mlr.getData().getUser());
						App.setCorporation(corp);

						setBilgiBankasiAvailability(corp);

						getSozlesmeIzni();

					} else {
						SysabexDialog error = new SysabexDialog(
								BaseActivity.this, SysabexDialogType.HATA);
						error.setMessage(getString(R.string.unknown_exception));
						error.show();
					}
				} else {
					SysabexDialog error = new SysabexDialog(
							BaseActivity.this, SysabexDialogType.HATA);
					error.setMessage(getString(R.string.unknown_exception));
					error.show();
				}
			}

			@Override
			public void OnFail(Exception e) {
				if (corporationWrapper.getCorporations().size() > 1) {
					Intent corpIntent = new Intent(BaseActivity.this,
							KurumSecimiActivity.class);
					corpIntent.putExtra("kurumlar", corporationWrapper);
					corpIntent.putExtra("selectedCorp", corp);
					BaseActivity.this.startActivityForResult(corpIntent,
							REQUEST_CORPORATION);
				} else {
					Intent intent = new Intent(BaseActivity.this,
							LoginMethodActivity.class);
					startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
				}
			}
		}, null);
	}

	private void openTeiActivity() {
		// The agreement screen's result arrives under REQUEST_ETK in onActivityResult.
		startActivityForResult(new Intent(BaseActivity.this,
				SozlesmeEtkActivity.class), REQUEST_ETK);
		overridePendingTransition(0, 0);
	}

	/**
	 * Checks whether the user has accepted the agreement for channel AKADEMIM_ANDROID. Msisdn
	 * logins are identified by msisdn, user-code logins by academy user id sent as deviceId, and
	 * with no user no identifier is added. When L201 is false the agreement screen opens; when it
	 * is true the main JSON is loaded.
	 */
	private void getSozlesmeIzni() {
		String url = getString(R.string.ws_check_permission);
		url += "?permChannelType=AKADEMIM_ANDROID";
		if (App.getUser_2() != null) {
			if (!App.isUserCodeLogin) {
				url += "&msisdn=" + App.getUser_2().getMsisdn();
			} else {
				url += "&deviceId=" + App.getUser_2().getAcademyUserId();
			}
		}

		NetworkManager manager = new NetworkManager(this);
		manager.setStopWarning();

		manager.call(url, false, new NetworkListener() {

			@Override
			public void OnResponse(String result) {
				ALog.v("log", result);
				SozlesmeGet mSozlesmeGet = new SozlesmeGet();
				JSONObject jObject;
				// The path needed is data.permissionData.L201. If any part is missing or not the
				// expected type, the JSONException is caught, and mSozlesmeGet keeps the L201
				// value its constructor set, which then decides the branch below.
				try {
					jObject = new JSONObject(result);
					JSONObject data = jObject.getJSONObject("data");
					JSONObject permissionData = data
							.getJSONObject("permissionData");
					boolean l201 = permissionData.getBoolean("L201");
					mSozlesmeGet.setL201(l201);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (!mSozlesmeGet.isL201()) {
					openTeiActivity();
				} else {
					callMainJSON();
				}
			}

			@Override
			public void OnFail(Exception e) {
				ALog.v("log", "fail");
				// A failed permission request shows an error dialog whose OK reopens the
				// login-method screen.
				SysabexDialog error = new SysabexDialog(BaseActivity.this,
						SysabexDialogType.HATA);
				error.setMessage(getString(R.string.unknown_exception));
				error.setDialogListener(new SysabexDialogListener() {
					@Override
					public void OnPositive() {
						Intent intent = new Intent(BaseActivity.this,
								LoginMethodActivity.class);
						startActivityForResult(intent, LoginMethodActivity.REQUEST_METHOD);
					}

					@Override
					public void OnNegative() {
					}
				});
				error.show();
			}
		}, null);

	}

	/**
	 * Returns this activity itself.
	 */
	BaseActivity getInstance() {
		return this;
	}

}
