// Replacement server (stubs/): the app's error log (insert_errorlog, DavLog's DavLogItem bodies).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;

class Logs {

    private final Portal portal;

    Logs(Portal portal) {
        this.portal = portal;
        portal.route("insert_errorlog", this::insert);
    }

    /** Keeps the entry and answers its id alone ({"id":"7"}), the form NetworkManager passes on as it is. */
    private Object insert(Exchange exchange) {
        JsonObject entry = JsonParser.parseString(exchange.body).getAsJsonObject();
        String id = String.valueOf(portal.errorLogs.size() + 1);
        entry.addProperty("id", id);
        portal.errorLogs.add(entry);
        return Collections.singletonMap("id", id);
    }
}
