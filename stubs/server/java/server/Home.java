// Replacement server (stubs/): the calls of the app's start, the update check (ws_force_update)
// and the main object (ws_main).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Home {

    private final Portal portal;

    Home(Portal portal) {
        this.portal = portal;
        portal.route("ws_force_update", this::forceUpdate);
        portal.route("ws_main", this::main);
    }

    /** The latest version and how to get it; the app compares it with its own version. */
    private Object forceUpdate(Exchange exchange) {
        Portal.Update update = portal.update;
        JsonObject data = new JsonObject();
        data.addProperty("appVersion", update.appVersion);
        data.addProperty("forceUpdate", update.forceUpdate);
        data.addProperty("message", update.message);
        data.addProperty("url", portal.pageUrl(update.url));
        data.addProperty("authEnvironment", update.authEnvironment);
        data.addProperty("VIDEO_PERFORMANCE_MONITORING_SWITCH", update.VIDEO_PERFORMANCE_MONITORING_SWITCH);
        return PortalServer.ok(data);
    }

    /**
     * The page-manager texts and the category tree for everyone; for a signed-in user also the
     * user's organisation and attendances, split into appointed (assigned, not completed),
     * not completed (taken up by the user) and completed.
     */
    private Object main(Exchange exchange) {
        JsonObject data = new JsonObject();
        data.add("pageManager", portal.pageManager.deepCopy());
        JsonObject categoryList = new JsonObject();
        JsonArray categories = new JsonArray();
        for (JsonElement category : portal.categories) {
            categories.add(category.deepCopy());
        }
        categoryList.add("value", categories);
        data.add("categoryList", categoryList);

        JsonArray appointed = new JsonArray();
        JsonArray notCompleted = new JsonArray();
        JsonArray completed = new JsonArray();
        Portal.User user = portal.user(exchange);
        if (user != null) {
            data.add("organisation", portal.organisationJson(portal.organisation(user.organisationId)));
            for (Portal.Enrolment enrolment : portal.enrolments(user)) {
                JsonObject item = portal.pageItem(portal.page(enrolment.pageId), enrolment);
                if ("COMPLETED".equals(enrolment.completeStatus)) {
                    completed.add(item);
                } else if ("ASSIGNED".equals(enrolment.assignType)) {
                    appointed.add(item);
                } else {
                    notCompleted.add(item);
                }
            }
        }
        data.add("completedList", completed);
        data.add("appointedList", appointed);
        data.add("notCompletedList", notCompleted);
        portal.course.addClubs(user, data);
        return PortalServer.ok(data);
    }
}
