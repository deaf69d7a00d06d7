package com.sysabex.dssgate.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's user texts by key; a key without a text gives the default the caller passes.
 */
public class MessageUtil {

    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("common.error", "İşleminizi şu anda gerçekleştiremiyoruz.");
        MESSAGES.put("common.connection.error", "Bağlantı kurulamadı, lütfen internet bağlantınızı kontrol edin.");
    }

    public static String getMessage(String key, String defaultMessage) {
        String message = MESSAGES.get(key);
        return message != null ? message : defaultMessage;
    }
}
