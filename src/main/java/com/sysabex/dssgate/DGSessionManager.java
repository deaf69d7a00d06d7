/*
 * A single lazily created instance holds the module's settings and builds the Retrofit service on
 * demand. The service is cached until setEnvironment or clearSession drops it, so a new base
 * address only takes effect on the next getApiService. saveState and restoreState carry the simple
 * settings across a Bundle, while saveConfig and restoreState keep the context URL list in shared
 * preferences as JSON. A context must first reach saveContext, setContext, getApiService(Context)
 * or restoreState before getApiService() can return a service.
 */
package com.sysabex.dssgate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysabex.dssgate.client.dto.response.ContextUrlAppIdContext;
import com.sysabex.dssgate.model.DGEnv;
import com.sysabex.dssgate.service.DGApiService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide settings of the login module and its connection to the gateway. The base address
 * is the environment's, unless the preferences file PREFERENCES holds another under
 * PREF_BASE_URL (runs and tests point the module at a local gateway that way). The gateway
 * session is a cookie kept in memory; clearSession forgets it. Answers reach their callbacks on
 * the main thread.
 */
public class DGSessionManager {

    public static final String PREFERENCES = "dssgate";
    public static final String PREF_BASE_URL = "dg_base_url";
    /**
     * Holds the JSON of the context URL list; saveConfig writes it and clearSession removes it.
     */
    private static final String PREF_CONTEXT_URLS = "dg_context_urls";

    /**
     * Bundle keys used by saveState and restoreState.
     */
    private static final String STATE_APP_ID = "dg.state.app.id";
    private static final String STATE_LANGUAGE = "dg.state.language";
    private static final String STATE_ENVIRONMENT = "dg.state.environment";
    private static final String STATE_AUTO_LOGIN_ONLY = "dg.state.auto.login.only";

    private static DGSessionManager instance;

    /**
     * Shared by every client built here, so a service rebuilt after setEnvironment keeps the
     * session cookie; only clearSession empties the jar.
     */
    private final SessionCookieJar cookieJar = new SessionCookieJar();
    private DGTheme dgTheme;
    private Integer appId;
    private String language;
    /**
     * PROD until setEnvironment or restoreState changes it.
     */
    private DGEnv environment = DGEnv.PROD;
    private boolean autoLoginOnly;
    private List<ContextUrlAppIdContext> contextUrlAppIdContextList;
    /**
     * Only ever an application context, so holding it in this process-wide object does not keep an
     * activity alive.
     */
    private Context context;
    private DGApiService apiService;

    private DGSessionManager() {
    }

    public static synchronized DGSessionManager getInstance() {
        if (instance == null) {
            instance = new DGSessionManager();
        }
        return instance;
    }

    public void setDGTheme(DGTheme dgTheme) {
        this.dgTheme = dgTheme;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEnvironment(DGEnv environment) {
        this.environment = environment;
        // Drops the cached service, so the next getApiService builds one against the new
        // environment's address.
        apiService = null;
    }

    public void setAutoLoginOnly(boolean autoLoginOnly) {
        this.autoLoginOnly = autoLoginOnly;
    }

    public void setContextUrlAppIdContextList(List<ContextUrlAppIdContext> contextUrlAppIdContextList) {
        this.contextUrlAppIdContextList = contextUrlAppIdContextList;
    }

    /**
     * Keeps the application context, which the service and the preferences need.
     */
    public void saveContext(Context context) {
        if (context != null) {
            // A null context is ignored and the earlier one is kept.
            this.context = context.getApplicationContext();
        }
    }

    public void setContext(Context context) {
        saveContext(context);
    }

    /**
     * The saved preference when there is one, else the environment's address.
     */
    public String getBaseUrl(Context context) {
        String saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PREF_BASE_URL, null);
        // An empty saved string counts as absent and falls back to the environment's address.
        return saved != null && !saved.isEmpty() ? saved : environment.getBaseUrl();
    }

    public DGApiService getApiService(Context context) {
        saveContext(context);
        return getApiService();
    }

    /**
     * Null until a context has been saved.
     */
    public DGApiService getApiService() {
        // Built once and then cached; the context check keeps a null context from reaching
        // getBaseUrl.
        if (apiService == null && context != null) {
            // Callbacks are posted to the main looper, so request callbacks can touch views
            // directly.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar).build();
            // The base address is read only here, so a later change to PREF_BASE_URL needs
            // clearSession or setEnvironment to drop this service first.
            apiService = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(context))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DGApiService.class);
        }
        return apiService;
    }

    /**
     * Ends the gateway session: its cookie and the service go, so the next request builds the
     * service again with the address in force then. With a context the saved config goes too.
     */
    public void clearSession(Context context) {
        // The jar outlives the service, so dropping apiService alone would keep the old session
        // cookie.
        cookieJar.clear();
        apiService = null;
        contextUrlAppIdContextList = null;
        // Without a context only the in-memory state is cleared; the saved list stays in
        // preferences, and restoreState would load it again.
        if (context != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(PREF_CONTEXT_URLS).apply();
        }
    }

    /**
     * Persists the context URL list.
     */
    public void saveConfig(Context context) {
        // Gson writes a null list as the text null, which restoreState reads back as a null list.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PREF_CONTEXT_URLS, new Gson().toJson(contextUrlAppIdContextList))
                .apply();
    }

    public void saveState(Bundle outState) {
        // A null app id is left out, so restoreState keeps the current value when the key is
        // missing.
        if (appId != null) {
            outState.putInt(STATE_APP_ID, appId);
        }
        outState.putString(STATE_LANGUAGE, language);
        // Stored by enum name; restoreState maps it back with valueOf, which throws for a name
        // DGEnv lacks.
        outState.putString(STATE_ENVIRONMENT, environment.name());
        outState.putBoolean(STATE_AUTO_LOGIN_ONLY, autoLoginOnly);
    }

    /**
     * Brings back what saveState wrote (nothing when savedInstanceState is null) and the saved
     * context URL list when none is held.
     */
    public void restoreState(Bundle savedInstanceState, Context context) {
        // context must not be null: saveContext ignores null, but the preference read below uses
        // the context directly.
        saveContext(context);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_APP_ID)) {
                appId = savedInstanceState.getInt(STATE_APP_ID);
            }
            if (savedInstanceState.containsKey(STATE_LANGUAGE)) {
                language = savedInstanceState.getString(STATE_LANGUAGE);
            }
            if (savedInstanceState.containsKey(STATE_ENVIRONMENT)) {
                // Goes through setEnvironment so that any service built for the old environment is
                // dropped.
                setEnvironment(DGEnv.valueOf(savedInstanceState.getString(STATE_ENVIRONMENT)));
            }
            // A missing key keeps the current flag as the default.
            autoLoginOnly = savedInstanceState.getBoolean(STATE_AUTO_LOGIN_ONLY, autoLoginOnly);
        }
        String saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PREF_CONTEXT_URLS, null);
        // A list already held in memory takes precedence over the saved copy.
        if (contextUrlAppIdContextList == null && saved != null) {
            contextUrlAppIdContextList = new Gson().fromJson(saved, new TypeToken<List<ContextUrlAppIdContext>>() {
            }.getType());
        }
    }

    /**
     * Cookies of the gateway session, in memory only.
     */
    private static class SessionCookieJar implements CookieJar {

        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            // A cookie with the same name, domain and path replaces the older one; receiving the
            // same cookie twice leaves only the later one.
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed during lookup, so they are never sent and do not
                // pile up in the list.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }

        synchronized void clear() {
            cookies.clear();
        }
    }
}
