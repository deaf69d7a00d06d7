/*
 * Application subclass that sets up process-wide state at startup and keeps it in static fields
 * for the rest of the app. onCreate installs a Picasso singleton, picks the base URL and logging
 * flag, starts Mint, and fills the sort, content-type and price lookup tables. It then lets a base
 * URL saved in preferences replace the resource one. Other classes reach this state through static
 * getters: the main object is lazily rebuilt from cached JSON, and the analytics tracker is built
 * on first request. Getters that pass instance to other helpers assume onCreate has already run.
 */
package com.sysabex.akademim;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.splunk.mint.Mint;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.enums.EntityType;
import com.sysabex.akademim.gson.MainObjectResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.models.Corporation;
import com.sysabex.akademim.models.MainObject;
import com.sysabex.akademim.models.MainObjectResponse;
import com.sysabex.akademim.models.MenuItem;
import com.sysabex.akademim.models.OrderBy;
import com.sysabex.akademim.models.RegisteredContentList;
import com.sysabex.akademim.models.User;
import com.sysabex.akademim.util.ALog;
import com.sysabex.akademim.util.MenuUtil;
import com.sysabex.akademim.util.PrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class App extends Application {

	/**
	 * Page size for list requests. Each page asks for this many items and paging advances start by
	 * it, e.g. 0, 15, 30.
	 */
	public static final int PAGING_OFFSET = 15;

	private static ArrayList<MenuItem> menuItems;
	private static final ArrayList<OrderBy> orderByList = new ArrayList<OrderBy>();
	/**
	 * LinkedHashMap keeps insertion order, so entries come back as COURSE then PROGRAM even though
	 * the getter exposes it as a HashMap.
	 */
	private static final LinkedHashMap<EntityType, String> icerikList = new LinkedHashMap<EntityType, String>();

	private static final HashMap<String, String> priceOptionList = new HashMap<String, String>();

	private static MainObject mainObject;
	private static User user;
	private static Corporation corporation;

	/**
	 * Set first thing in onCreate; the static helpers here hand it to PrefsUtil as the context.
	 */
	private static App instance;

	private static String authEnvironment;

	private static boolean isDavlogEnabled = true;

	public static boolean isUserCodeLogin = false;

	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		try {
			Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
			// Integer.MAX_VALUE is the downloader's disk cache size limit in bytes. If anything in
			// this block throws, the exception is swallowed and this configured instance is not
			// installed.
			builder.downloader(new OkHttpDownloader(getApplicationContext(), Integer.MAX_VALUE));
			Picasso built = builder.build();
			built.setIndicatorsEnabled(false);
			built.setLoggingEnabled(false);
			Picasso.setSingletonInstance(built);
		} catch (Exception ignored) {

		}

		NetworkManager.BASE_URL = getString(R.string.base_url);
		// Logging is decided from the resource URL only: off for this one address, on for any
		// other. A different URL saved in preferences, applied later in initSharedPreferences,
		// does not change this choice.
		if(NetworkManager.BASE_URL.equals("https://m.learning-portal.example")){
			ALog.LOG = false;
		}else{
			ALog.LOG = true;
		}
		initBugsense();

		initOrderByList();

		initIcerikList();

		initPriceOptionList();

		// Runs last, so a saved base URL replaces the resource value only after logging and Mint
		// have been set up.
		initSharedPreferences();

	}

	private void initSharedPreferences() {

		// A zero last-update time marks a first launch, which is stamped with the current time in
		// milliseconds.
		if (PrefsUtil.getLastUpdate(instance) == 0) {
			PrefsUtil.setLastUpdate(instance, new Date().getTime());
		}

		String baseUrl = PrefsUtil.getBaseUrl(instance);
		// A saved URL always wins over the resource value. With none saved, the resource URL is
		// stored, so later launches keep it even if the resource changes.
		if (baseUrl != null) {
			NetworkManager.BASE_URL = baseUrl;
		}
		else {
			PrefsUtil.setBaseUrl(instance, NetworkManager.BASE_URL);
		}

		ALog.v("BASEURL", NetworkManager.BASE_URL);

	}

	private void initBugsense() {
		Mint.initAndStartSession(App.this, getResources().getString(R.string.bugsense_api_key));
	}

	private void initPriceOptionList() {
		priceOptionList.put("freeContentOnly", getString(R.string.ucretsiz));
		priceOptionList.put("purchasableContentOnly", getString(R.string.ucretli));
	}

	private void initIcerikList() {
		icerikList.put(EntityType.COURSE, getString(R.string.egitim));
		icerikList.put(EntityType.PROGRAM, getString(R.string.program));
	}

	public static String getAuthEnvironment() {

		// Recomputed on every call from the current base URL, so a value given to
		// setAuthEnvironment lasts only until the next call here.
		if (NetworkManager.BASE_URL.equals(getInstance().getString(R.string.address_prod)))
			authEnvironment = "PROD";
		else
			authEnvironment = "TEST";

		return authEnvironment;
	}

	public static void setAuthEnvironment(String environment) {
		authEnvironment = environment;
	}

	public static App getInstance() {
		return instance;
	}

	public ArrayList<MenuItem> getMenuItems(final Activity activity, boolean forceReload) {

		// Built once and cached statically. The activity is used only when building, and
		// forceReload rebuilds the list.
		if (menuItems == null || forceReload)
			menuItems = MenuUtil.getMenuItems(activity);

		return menuItems;
	}

	public static MainObject getMainObject() {

		// With nothing held in memory, the JSON cached in preferences is parsed with
		// MainObjectResponseDeserializer and kept. With no cache or an empty string, null is
		// returned and the next call tries again.
		if (mainObject == null) {
			String mainObjectJson = PrefsUtil.getMainObjectJson(instance);
			if (mainObjectJson != null && !mainObjectJson.equals("")) {

				Gson gson = new GsonBuilder().registerTypeAdapter(MainObjectResponse.class, new MainObjectResponseDeserializer()).create();
				MainObjectResponse mainObjectResponse = gson.fromJson(mainObjectJson, MainObjectResponse.class);

				mainObject = mainObjectResponse.getData();

				ALog.d("Campus App", "MainObject read from db");

				return mainObject;
			}
		}
		else {
			return mainObject;
		}
		return null;
	}

	public static void setMainObject(MainObject mainObject) {
		App.mainObject = mainObject;
	}

	/**
	 * Four sort choices in fixed order, each pairing a sort field name with its localized caption.
	 * onCreate runs once per process, so the static list is not filled twice.
	 */
	private void initOrderByList() {
		OrderBy orderBy = new OrderBy();
		orderBy.setSortField("createdAt");
		orderBy.setCaption(getString(R.string.yeni));
		orderByList.add(orderBy);

		orderBy = new OrderBy();
		orderBy.setSortField("popularity");
		orderBy.setCaption(getString(R.string.populer));
		orderByList.add(orderBy);

		orderBy = new OrderBy();
		orderBy.setSortField("alphabetical");
		orderBy.setCaption(getString(R.string.asc_order));
		orderByList.add(orderBy);

		orderBy = new OrderBy();
		orderBy.setSortField("reverse_alphabetical");
		orderBy.setCaption(getString(R.string.desc_order));
		orderByList.add(orderBy);
	}

	public static ArrayList<OrderBy> getOrderByList() {
		return orderByList;
	}

	public static HashMap<EntityType, String> getIcerikList() {
		return icerikList;
	}

	public static User getUser_2() {
		return user;
	}

	public static void setUser(User user) {
		App.user = user;
		// Any change of user also replaces the saved registered-content list with a new empty one.
		RegisteredContentList registeredContentList = new RegisteredContentList();
		PrefsUtil.setRegisteredContentList(App.getInstance(), registeredContentList);
	}

	public static Corporation getCorporation() {
		return corporation;
	}

	public static void setCorporation(Corporation corporation) {
		App.corporation = corporation;
	}


	public static boolean isBilgiBankasiAvailable() {
		return PrefsUtil.isBilgiBankasiAvailable(instance);
	}

	public static void setBilgiBankasiAvailable(boolean isAvailable) {
		PrefsUtil.setBilgiBankasiAvailable(instance, isAvailable);
	}

	/**
	 * Synchronized so that concurrent first calls build a single tracker.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
			mTracker.enableAdvertisingIdCollection(true);
			mTracker.enableAutoActivityTracking(true);
			mTracker.enableExceptionReporting(true);
			// On Lollipop and later the client id is replaced in the background with the
			// advertising id. If Play services are missing or the lookup fails, the tracker keeps
			// its own client id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// The advertising id lookup blocks, so it runs off the main thread
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						try {
							AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
							String adId = adInfo.getId();
							mTracker.setClientId(adId);
						} catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException ignore) {
						}
					}
				});
			}
		}

		// Returned at once, possibly before the background task has set the client id.
		return mTracker;
	}

	public static boolean isDavlogEnabled() {
		return isDavlogEnabled;
	}

	public static void setIsDavlogEnabled(boolean isEnable) {
		isDavlogEnabled = isEnable;
	}

}
