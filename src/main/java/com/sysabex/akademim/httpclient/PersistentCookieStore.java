package com.sysabex.akademim.httpclient;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore that keeps every cookie in SharedPreferences, so the cookies one NetworkManager
 * receives are sent by the next one, also after the app restarts. Each operation reads and writes
 * the preferences directly; no instance holds cookies of its own. Expired cookies are dropped when
 * they are read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "PersistentCookieStore";
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        synchronized (LOCK) {
            String key = keyOf(uri, cookie);
            // A cookie sent again with max-age 0 (or an expiry in the past) deletes the stored one.
            if (cookie.hasExpired()) {
                prefs.edit().remove(key).apply();
            } else {
                prefs.edit().putString(key, encode(cookie)).apply();
            }
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri.getHost();
        if (host == null) {
            return result;
        }
        for (HttpCookie cookie : getCookies()) {
            String domain = cookie.getDomain();
            if (host.equalsIgnoreCase(domain) || HttpCookie.domainMatches(domain, host)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        synchronized (LOCK) {
            SharedPreferences.Editor expired = null;
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                HttpCookie cookie = decode(String.valueOf(entry.getValue()));
                if (cookie == null || cookie.hasExpired()) {
                    if (expired == null) expired = prefs.edit();
                    expired.remove(entry.getKey());
                } else {
                    result.add(cookie);
                }
            }
            if (expired != null) expired.apply();
        }
        return result;
    }

    @Override
    public List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        for (HttpCookie cookie : getCookies()) {
            try {
                URI uri = new URI("http", cookie.getDomain(), cookie.getPath() == null ? "/" : cookie.getPath(), null);
                if (!result.contains(uri)) result.add(uri);
            } catch (URISyntaxException ignored) {
            }
        }
        return result;
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        synchronized (LOCK) {
            String key = keyOf(uri, cookie);
            if (!prefs.contains(key)) {
                return false;
            }
            prefs.edit().remove(key).apply();
            return true;
        }
    }

    @Override
    public boolean removeAll() {
        synchronized (LOCK) {
            boolean hadCookies = !prefs.getAll().isEmpty();
            prefs.edit().clear().apply();
            return hadCookies;
        }
    }

    /**
     * A cookie is replaced by one with the same name, domain and path. A cookie without a domain
     * belongs to the host it came from.
     */
    private static String keyOf(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() == null && uri != null && uri.getHost() != null) {
            cookie.setDomain(uri.getHost());
        }
        return cookie.getName() + "|" + cookie.getDomain() + "|" + (cookie.getPath() == null ? "" : cookie.getPath());
    }

    /** The expiry is stored as a point in time, so the remaining lifetime is right after a restart. */
    private static String encode(HttpCookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("version", cookie.getVersion());
            long maxAge = cookie.getMaxAge();
            json.put("expiresAt", maxAge < 0 ? -1L : System.currentTimeMillis() + maxAge * 1000L);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpCookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
            if (json.has("domain")) cookie.setDomain(json.getString("domain"));
            if (json.has("path")) cookie.setPath(json.getString("path"));
            cookie.setVersion(json.optInt("version", 0));
            long expiresAt = json.optLong("expiresAt", -1L);
            if (expiresAt >= 0) {
                cookie.setMaxAge(Math.max(0L, (expiresAt - System.currentTimeMillis()) / 1000L));
            }
            return cookie;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
