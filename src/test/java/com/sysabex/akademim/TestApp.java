package com.sysabex.akademim;

import android.content.Context;

import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.dssgate.DGSessionManager;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * The app as Robolectric hosts it here: before App reads them, the saved base-URL preferences of
 * the portal and of the gateway client point at the replacement server. Robolectric keeps one
 * process for many tests, so the static state a new process would not have is dropped first.
 */
public class TestApp extends App {

    /** The server's address: -Dserver.url for the start command, set by tests for their server. */
    public static String serverUrl = System.getProperty("server.url");

    /** Run before each app start, e.g. to start a fresh server (AppTestBase). */
    public static Runnable beforeCreate;

    @Override
    public void onCreate() {
        resetStatics();
        if (beforeCreate != null) {
            beforeCreate.run();
        }
        if (serverUrl != null) {
            PrefsUtil.setBaseUrl(this, serverUrl);
            getSharedPreferences(DGSessionManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(DGSessionManager.PREF_BASE_URL, serverUrl + "/gateway/").commit();
        }
        super.onCreate();
    }

    private static void resetStatics() {
        try {
            for (Field field : App.class.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()
                        && java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else if (!java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
            set(App.class, "isDavlogEnabled", true);
            set(PrefsUtil.class, "sPrefs", null);
            set(com.sysabex.akademim.util.LoginUtil.class, "dg", null);
            set(MainActivity.class, "instance", null);
            set(com.sysabex.akademim.login.LoginParticipantActivity.class, "isBeniHatirla", true);
            set(com.sysabex.dssgate.DGLoginCoordinator.class, "instance", null);
            set(DGSessionManager.class, "instance", null);
            set(com.sysabex.akademim.adapter.ElvProgramCourseListAdapter.class, "attendeeId", 0L);
            set(com.sysabex.akademim.adapter.ElvProgramCourseListAdapter.class, "trainingAttendeeId", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
