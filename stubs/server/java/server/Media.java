// Replacement server (stubs/): the files that course details point at and that this server serves
// itself: document downloads, page images of PDF/PowerPoint contents, company logos, and the media
// stream of the video platform (the page manager's Kaltura address; a session key from the course
// detail opens an entry) and of live streams. Images are plain one-colour placeholders, media one
// second of silence.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class Media {

    private static final String PNG = "image/png";
    private static final String WAV = "audio/wav";

    private final Portal portal;
    private final Course course;
    /** Session keys handed out with course details: key to course id. */
    private final Map<String, Long> sessionKeys = new HashMap<>();

    Media(Portal portal, Course course) {
        this.portal = portal;
        this.course = course;
        for (Map.Entry<String, JsonElement> entry : course.content.entrySet()) {
            long id = Long.parseLong(entry.getKey());
            JsonObject extra = entry.getValue().getAsJsonObject();
            if (extra.has("documentList")) {
                for (JsonElement document : extra.getAsJsonArray("documentList")) {
                    byte[] bytes = document.getAsJsonObject().get("content").getAsString().getBytes(StandardCharsets.UTF_8);
                    // The app asks for documents under its service prefix: <MIDDLE_URL>/native/whiteLabel + url.
                    portal.route("/native/whiteLabel" + document.getAsJsonObject().get("url").getAsString(),
                            exchange -> new PortalServer.Raw(bytes, "application/octet-stream"));
                }
            }
            if (extra.has("pageImages")) {
                for (int number = 1; number <= extra.get("pageImages").getAsInt(); number++) {
                    serve(pagePath(id, number), png(new Color(40 + 20 * number, 90, 160)), PNG);
                }
            }
            if (extra.has("trainerCompanyImage")) {
                serve(extra.get("trainerCompanyImage").getAsString(), png(new Color(200, 120, 30)), PNG);
            }
            if (extra.has("liveStream")) {
                serve(extra.getAsJsonObject("liveStream").get("streamUrl").getAsString(), silence(), WAV);
            }
        }
        String key = portal.strings.get("kaltura_android_url");
        String player = portal.pageManager.get(key).getAsString();
        portal.pageManager.addProperty(key, portal.pageUrl(player));
        portal.server.route(player, exchange -> {
            synchronized (portal) {
                return stream(exchange);
            }
        });
    }

    /** The address of a content's page image (1-based). */
    static String pagePath(long courseId, int number) {
        return "/medya/sayfa/" + courseId + "/" + number + ".png";
    }

    /** A new session key that opens the course's media entries. */
    String sessionKey(long courseId) {
        String key = UUID.randomUUID().toString();
        sessionKeys.put(key, courseId);
        return key;
    }

    /**
     * The media of an entry (a course's videoId or audioId) for the partner and the session key
     * that the course detail handed out for that course.
     */
    private Object stream(Exchange exchange) {
        String partnerId = portal.pageManager.get(portal.strings.get("kaltura_partnerid")).getAsString();
        Long courseId = sessionKeys.get(String.valueOf(exchange.param("ks")));
        JsonObject extra = courseId == null ? null : course.content.getAsJsonObject(String.valueOf(courseId));
        String entryId = exchange.param("entryId");
        if (!partnerId.equals(exchange.param("partnerId")) || extra == null || entryId == null
                || !(entryId.equals(text(extra, "videoId")) || entryId.equals(text(extra, "audioId")))) {
            return PortalServer.fail(403, "Bu içeriği oynatma izniniz yok.");
        }
        return new PortalServer.Raw(silence(), WAV);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private void serve(String path, byte[] bytes, String type) {
        portal.server.route(path, exchange -> new PortalServer.Raw(bytes, type));
    }

    /** A small one-colour PNG. */
    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One second of silence as 8 kHz, 8-bit mono WAV. */
    private static byte[] silence() {
        int samples = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        int32(out, 36 + samples);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        int32(out, 16);
        out.write(1);
        out.write(0);
        out.write(1);
        out.write(0);
        int32(out, 8000);
        int32(out, 8000);
        out.write(1);
        out.write(0);
        out.write(8);
        out.write(0);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        int32(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >> (8 * i) & 0xff);
        }
    }
}
