// Replacement server (stubs/): the lists a signed-in user browses — my trainings
// (ws_my_educations), the assigned and purchased lists (ws_pull_to_refresh, user_ws_appointed_list),
// completed trainings (ws_education_history), a category by slug (ws_pagingbyslug), the filter
// (ws_filter_result) and the keyword search (ws_filter_gsasearch) — and the placeholder images
// that the seed's /img/ paths name.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Lists {

    private static final Collator TURKISH = Collator.getInstance(new Locale("tr", "TR"));

    private final Portal portal;

    Lists(Portal portal) {
        this.portal = portal;
        portal.route("ws_my_educations", this::myEducations);
        portal.route("ws_pull_to_refresh", this::pullToRefresh);
        portal.route("ws_education_history", this::educationHistory);
        portal.route("user_ws_appointed_list", this::appointedList);
        portal.route("ws_pagingbyslug", this::pagingBySlug);
        portal.route("ws_filter_result", this::filterResult);
        portal.route("ws_filter_gsasearch", this::search);
        routeImages(portal.server.data);
    }

    // ---- the user's own lists -----------------------------------------------------------------

    private static boolean completed(Portal.Enrolment enrolment) {
        return "COMPLETED".equals(enrolment.completeStatus);
    }

    private static boolean appointed(Portal.Enrolment enrolment) {
        return "ASSIGNED".equals(enrolment.assignType) && !completed(enrolment);
    }

    /** The user's trainings that pass the test, newest first, as list items. */
    private JsonArray items(Portal.User user, Predicate<Portal.Enrolment> test) {
        JsonArray items = new JsonArray();
        for (Portal.Enrolment enrolment : portal.enrolments(user)) {
            if (test.test(enrolment)) {
                items.add(portal.pageItem(portal.page(enrolment.pageId), enrolment));
            }
        }
        return items;
    }

    private static JsonArray paged(JsonArray items, int start, int offset) {
        JsonArray page = new JsonArray();
        for (JsonElement item : Portal.paged(items.asList(), start, offset)) {
            page.add(item);
        }
        return page;
    }

    private static int param(Exchange exchange, String name, int otherwise) {
        String value = exchange.param(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static JsonArray paged(JsonArray items, Exchange exchange) {
        return paged(items, param(exchange, "start", 0), param(exchange, "offset", 15));
    }

    /** All the user's trainings (assigned or taken up; completed or not), paged. */
    private Object myEducations(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject data = new JsonObject();
        data.add("myEducations", paged(items(user, enrolment -> true), exchange));
        return PortalServer.ok(data);
    }

    private Object pullToRefresh(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject data = new JsonObject();
        data.add("appointedList", items(user, Lists::appointed));
        data.add("purchasedList", portal.course.purchasedPages(user));
        return PortalServer.ok(data);
    }

    /** Completed trainings, the latest completion first, paged. */
    private Object educationHistory(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonArray completed = items(user, Lists::completed);
        completed.asList().sort(Comparator.comparing((JsonElement item) -> completionDate(item)).reversed());
        JsonObject data = new JsonObject();
        data.add("completedContents", paged(completed, exchange));
        return PortalServer.ok(data);
    }

    private Date completionDate(JsonElement item) {
        String date = portal.enrolment(item.getAsJsonObject().get("attendeeId").getAsLong()).completionDate;
        return date == null ? new Date(0) : Portal.parse(date);
    }

    /** The assigned trainings not yet completed, paged; the answer's data is the bare array. */
    private Object appointedList(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        return PortalServer.ok(paged(items(user, Lists::appointed), exchange));
    }

    // ---- the catalogue ------------------------------------------------------------------------

    /** The ids of the categories and of everything under them. */
    private Set<Long> withDescendants(Iterable<Long> ids) {
        Set<Long> all = new HashSet<>();
        for (Long id : ids) {
            JsonObject category = portal.category(id);
            if (category != null) {
                addTree(category, all);
            }
        }
        return all;
    }

    private static void addTree(JsonObject category, Set<Long> ids) {
        ids.add(category.get("id").getAsLong());
        for (JsonElement child : category.getAsJsonArray("children")) {
            addTree(child.getAsJsonObject(), ids);
        }
    }

    /** Lower case, Turkish letters folded to ASCII, as the app folds what it sends. */
    static String fold(String text) {
        StringBuilder folded = new StringBuilder();
        for (char c : text.toCharArray()) {
            int i = "çÇğĞıİöÖşŞüÜ".indexOf(c);
            folded.append(i < 0 ? Character.toLowerCase(c) : "ccggiioossuu".charAt(i));
        }
        return folded.toString();
    }

    private static boolean matches(JsonObject page, String query) {
        StringBuilder text = new StringBuilder(page.get("title").getAsString()).append(' ');
        if (page.has("description")) {
            text.append(page.get("description").getAsString()).append(' ');
        }
        for (JsonElement tag : page.getAsJsonArray("tagList")) {
            text.append(tag.getAsJsonObject().get("name").getAsString()).append(' ');
        }
        return fold(text.toString()).contains(fold(query.trim()));
    }

    private static boolean flag(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && body.get(name).getAsBoolean();
    }

    /**
     * The catalogue's pages that the filter lets through: any of its categories (with everything
     * under them; none means all), its content types, the keyword in title, description or tags,
     * hearing-impaired access, and the signed-in user's completed / not completed / purchased /
     * assigned sets; sorted by its sort field (newest first when it has none).
     */
    private List<JsonObject> select(JsonObject filter, Portal.User user) {
        Set<Long> categories = new HashSet<>();
        if (filter.has("categoryIdList")) {
            for (JsonElement id : filter.getAsJsonArray("categoryIdList")) {
                categories.add(id.getAsLong());
            }
        }
        categories = withDescendants(categories);
        Set<String> types = new HashSet<>();
        if (filter.has("entityTypes")) {
            for (JsonElement type : filter.getAsJsonArray("entityTypes")) {
                types.add(type.getAsString());
            }
        }
        String query = filter.has("searchQuery") ? filter.get("searchQuery").getAsString() : null;
        Map<String, Predicate<Portal.Enrolment>> sets = Map.of(
                "searchInCompletedCourses", Lists::completed,
                "searchInNotCompletedCourses", enrolment -> !completed(enrolment),
                "searchInAppointedCourses", Lists::appointed);

        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject page : portal.pages.values()) {
            boolean inCategory = categories.isEmpty();
            for (JsonElement id : page.getAsJsonArray("categoryIds")) {
                inCategory |= categories.contains(id.getAsLong());
            }
            boolean keep = inCategory
                    && (types.isEmpty() || types.contains(page.get("contentType").getAsString()))
                    && (query == null || matches(page, query))
                    && (!flag(filter, "hearingImpairedAccessible") || flag(page, "hearingImpairedAccessible"))
                    && (!flag(filter, "searchInPurchasedCourses") || portal.course.purchased(user, page.get("id").getAsLong()));
            for (Map.Entry<String, Predicate<Portal.Enrolment>> set : sets.entrySet()) {
                if (keep && flag(filter, set.getKey())) {
                    Portal.Enrolment enrolment = user == null ? null : enrolment(user, page);
                    keep = enrolment != null && set.getValue().test(enrolment);
                }
            }
            if (keep) {
                selected.add(page);
            }
        }
        selected.sort(order(filter.has("sortField") ? filter.get("sortField").getAsString() : null));
        return selected;
    }

    private static Comparator<JsonObject> order(String sortField) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject page) -> Portal.parse(page.get("createdAt").getAsString())).reversed();
        Comparator<JsonObject> title = (a, b) -> TURKISH.compare(a.get("title").getAsString(), b.get("title").getAsString());
        if ("popularity".equals(sortField)) {
            return Comparator.comparing((JsonObject page) -> page.get("popularity").getAsInt()).reversed();
        } else if ("alphabetical".equals(sortField)) {
            return title;
        } else if ("reverse_alphabetical".equals(sortField)) {
            return title.reversed();
        }
        return newest;
    }

    /** The user's own attendance of a page (not one inside a program), or null. */
    private Portal.Enrolment enrolment(Portal.User user, JsonObject page) {
        for (Portal.Enrolment enrolment : portal.enrolments(user)) {
            if (enrolment.pageId == page.get("id").getAsLong()) {
                return enrolment;
            }
        }
        return null;
    }

    /** One page of the selection in the app's PageList form, with the user's attendance where there is one. */
    private Object pageList(List<JsonObject> selected, Portal.User user, int start, int offset) {
        JsonArray pageList = new JsonArray();
        for (JsonObject page : Portal.paged(selected, start, offset)) {
            pageList.add(portal.pageItem(page, user == null ? null : enrolment(user, page)));
        }
        JsonObject data = new JsonObject();
        data.add("pageList", pageList);
        data.addProperty("totalRecords", selected.size());
        data.addProperty("totalDisplayRecords", pageList.size());
        return PortalServer.ok(data);
    }

    /** A category's pages (those under it included), newest first. */
    private Object pagingBySlug(Exchange exchange) {
        JsonObject category = exchange.param("slug") == null ? null : portal.categoryBySlug(exchange.param("slug"));
        if (category == null) {
            return PortalServer.fail(1, "Kategori bulunamadı.");
        }
        JsonObject filter = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(category.get("id"));
        filter.add("categoryIdList", ids);
        Portal.User user = portal.user(exchange);
        return pageList(select(filter, user), user, param(exchange, "start", 0), param(exchange, "offset", 15));
    }

    private Object filterResult(Exchange exchange) {
        JsonObject filter = exchange.body(JsonObject.class);
        Portal.User user = portal.user(exchange);
        return pageList(select(filter, user), user, filter.get("start").getAsInt(), filter.get("offset").getAsInt());
    }

    /** The keyword in the whole catalogue. */
    private Object search(Exchange exchange) {
        JsonObject search = exchange.body(JsonObject.class);
        JsonObject filter = new JsonObject();
        filter.add("searchQuery", search.get("searchQuery"));
        Portal.User user = portal.user(exchange);
        return pageList(select(filter, user), user, search.get("start").getAsInt(), search.get("offset").getAsInt());
    }

    // ---- images -------------------------------------------------------------------------------

    /** Serves every /img/ path that the seed names as a small PNG of one colour (size queries ignored). */
    private void routeImages(JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(entry -> routeImages(entry.getValue()));
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::routeImages);
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/img/")) {
            String path = element.getAsString();
            byte[] png = png(path.hashCode());
            portal.server.route(path, exchange -> new PortalServer.Raw(png, "image/png"));
        }
    }

    /** A 16×16 PNG filled with a mid-tone colour taken from the seed. */
    static byte[] png(int seed) {
        int size = 16;
        byte[] rows = new byte[size * (1 + 3 * size)];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + 3 * size);
            rows[i] = x == 0 ? 0 : (byte) (64 + ((seed >> (8 * ((x - 1) % 3))) & 0x7F));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array());
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream zip = new DeflaterOutputStream(deflated)) {
                zip.write(rows);
            }
            chunk(out, "IDAT", deflated.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
