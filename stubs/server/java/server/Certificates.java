// Replacement server (stubs/): certificates of completed programs. The templates are seeded under
// "certificates" in data.json; the certificates the users create (ws_certf_create) and the mails
// sent for them (ws_send_mail) are kept in memory. ws_certificate_is_enabled,
// ws_certificate_list and ws_create_certificate answer the program screen.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Certificates {

    /** A created certificate. */
    static class Issued {
        long logId;
        long academyUserId;
        long programId;
        String name;
        String email;
        String edu;
        String complete;
        String referenceNumber;
        String createdAt;
    }

    private final Portal portal;
    private final Program programs;
    private final List<Issued> issued = new ArrayList<>();
    final List<JsonObject> outbox = new ArrayList<>();

    Certificates(Portal portal, Program programs) {
        this.portal = portal;
        this.programs = programs;
        portal.route("ws_certificate_is_enabled", this::isEnabled);
        portal.route("ws_certificate_list", this::list);
        portal.route("ws_create_certificate", this::create);
        portal.route("ws_certf_create", this::certfCreate);
        portal.route("ws_send_mail", this::sendMail);
    }

    /** The program's certificate template (CertificateTemplate), or null. */
    private JsonObject template(JsonObject program) {
        for (JsonElement template : portal.server.data.getAsJsonArray("certificates")) {
            if (template.getAsJsonObject().get("programId").getAsLong() == Program.id(program)) {
                JsonObject json = template.getAsJsonObject().deepCopy();
                json.remove("programId");
                String image = json.remove("image").getAsString();
                json.add("mainImage", url(image));
                json.add("thumbnailImage", url(image));
                return json;
            }
        }
        return null;
    }

    private JsonObject url(String path) {
        JsonObject image = new JsonObject();
        image.addProperty("url", portal.pageUrl(path));
        return image;
    }

    /** The user's attendance of the program when it is completed, else null. */
    private Portal.Enrolment completed(Portal.User user, JsonObject program) {
        Portal.Enrolment enrolment = programs.programEnrolment(user, Program.id(program), false);
        return enrolment != null && "COMPLETED".equals(enrolment.completeStatus) ? enrolment : null;
    }

    private Issued issued(Portal.User user, long programId) {
        for (Issued certificate : issued) {
            if (certificate.academyUserId == user.academyUserId && certificate.programId == programId) {
                return certificate;
            }
        }
        return null;
    }

    /** CertificateStatusMap: enabled once the program is completed (and it has a template); the certificate if made. */
    JsonObject status(Portal.User user, JsonObject program) {
        JsonObject template = template(program);
        Issued certificate = issued(user, Program.id(program));
        JsonObject status = new JsonObject();
        status.addProperty("certificateEnabled", template != null && completed(user, program) != null);
        status.addProperty("certificateExists", certificate != null);
        if (certificate != null) {
            status.addProperty("certificateLogId", String.valueOf(certificate.logId));
            status.addProperty("referenceNumber", certificate.referenceNumber);
            status.addProperty("publicUrl", publicUrl(certificate));
        }
        status.addProperty("registeredBefore", programs.programEnrolment(user, Program.id(program), false) != null);
        status.add("certificateTemplate", template);
        return status;
    }

    private String publicUrl(Issued certificate) {
        return portal.pageUrl("/sertifika/" + certificate.referenceNumber);
    }

    /** A created certificate as the app reads it (PageCertificate). */
    private JsonObject pageCertificate(Issued certificate) {
        JsonObject program = portal.page(certificate.programId);
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(certificate.logId));
        JsonObject template = template(program);
        json.addProperty("certificateName", template.get("title").getAsString());
        json.addProperty("referenceNumber", certificate.referenceNumber);
        json.addProperty("publicUrl", publicUrl(certificate));
        json.addProperty("title", certificate.edu);
        json.addProperty("summaryDescription", certificate.name + ", " + certificate.edu + " programını " + certificate.complete + " tarihinde tamamlamıştır.");
        json.addProperty("certificateCreateDate", Portal.day(certificate.createdAt));
        json.addProperty("trainingName", program.get("title").getAsString());
        json.addProperty("trainingId", String.valueOf(certificate.programId));
        json.add("mainImage", template.get("mainImage"));
        return json;
    }

    /** ws_certificate_is_enabled?programId=: {certificateStatus}. */
    private Object isEnabled(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject program = programs.program(exchange.param("programId"));
        if (program == null) {
            return PortalServer.fail(1, "Program bulunamadı.");
        }
        JsonObject data = new JsonObject();
        data.add("certificateStatus", status(user, program));
        return PortalServer.ok(data);
    }

    /** ws_certificate_list[?programId=]: the user's certificates (of that program). */
    private Object list(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        String programId = exchange.param("programId");
        JsonArray list = new JsonArray();
        for (Issued certificate : issued) {
            if (certificate.academyUserId == user.academyUserId && (programId == null || certificate.programId == Long.parseLong(programId))) {
                list.add(pageCertificate(certificate));
            }
        }
        JsonObject data = new JsonObject();
        data.add("certificateList", list);
        return PortalServer.ok(data);
    }

    /** ws_create_certificate?programId=: what the certificate form starts with (CreateCertificate). */
    private Object create(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject program = programs.program(exchange.param("programId"));
        Portal.Enrolment enrolment = program == null ? null : completed(user, program);
        if (enrolment == null || template(program) == null) {
            return PortalServer.fail(1, "Sertifika almak için programı tamamlamalısınız.");
        }
        JsonObject data = new JsonObject();
        data.add("certificateTemplate", template(program));
        data.addProperty("completeDate", Portal.day(enrolment.completionDate));
        data.addProperty("programAttendeeId", String.valueOf(enrolment.attendeeId));
        data.addProperty("programId", String.valueOf(Program.id(program)));
        data.addProperty("educationTitle", program.get("title").getAsString());
        data.addProperty("userName", user.fullName());
        data.addProperty("userEmail", user.email);
        data.addProperty("certificateId", template(program).get("id").getAsString());
        data.add("pageThumbnailImage", portal.image(program.get("image").getAsString()));
        return PortalServer.ok(data);
    }

    /** ws_certf_create (CertificateLogFormInstance): makes (or remakes) the user's certificate of a completed program. */
    private Object certfCreate(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        JsonObject body = exchange.body(JsonObject.class);
        JsonObject program = programs.program(body.has("courseId") ? body.get("courseId").getAsString() : null);
        if (program == null || completed(user, program) == null || template(program) == null) {
            return PortalServer.fail(1, "Sertifika almak için programı tamamlamalısınız.");
        }
        Issued certificate = issued(user, Program.id(program));
        if (certificate == null) {
            certificate = new Issued();
            certificate.logId = 9001 + issued.size();
            certificate.academyUserId = user.academyUserId;
            certificate.programId = Program.id(program);
            certificate.referenceNumber = "AKD-" + certificate.programId + "-" + certificate.logId;
            issued.add(certificate);
        }
        certificate.name = body.get("name").getAsString();
        certificate.email = body.get("email").getAsString();
        certificate.edu = body.get("edu").getAsString();
        certificate.complete = body.get("complete").getAsString();
        certificate.createdAt = Portal.date(new Date());
        JsonObject data = new JsonObject();
        JsonObject log = pageCertificate(certificate);
        data.add("certificateMainImage", log.get("mainImage"));
        data.add("certificateLog", log);
        return PortalServer.ok(data);
    }

    /** ws_send_mail?certificateLogId=: mails the user's certificate to the address on it. */
    private Object sendMail(Exchange exchange) {
        Portal.User user = portal.signedInUser(exchange);
        String logId = exchange.param("certificateLogId");
        for (Issued certificate : issued) {
            if (logId != null && certificate.academyUserId == user.academyUserId && String.valueOf(certificate.logId).equals(logId)) {
                JsonObject mail = new JsonObject();
                mail.addProperty("to", certificate.email);
                mail.addProperty("certificateLogId", certificate.logId);
                mail.addProperty("referenceNumber", certificate.referenceNumber);
                outbox.add(mail);
                return PortalServer.ok(true);
            }
        }
        return PortalServer.fail(1, "Sertifika bulunamadı.");
    }
}
