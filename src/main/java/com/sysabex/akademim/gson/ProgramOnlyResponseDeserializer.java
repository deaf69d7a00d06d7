/*
 * Converts the detail response for one program into a ProgramOnlyResponse, mapping "result" to a
 * NativeQueryResult and the members of "data" onto one ProgramOnly. Each member is optional and is
 * copied only when present and not JSON null, either as a scalar via getAsString or getAsInt or as
 * a model parsed by a locally created default Gson. Several steps write into objects built by
 * earlier steps, the program summary and the current course, so the block order matters: a block
 * moved above the one that creates its target is skipped by its null check and does nothing.
 */
package com.sysabex.akademim.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sysabex.akademim.models.CertificateStatusMap;
import com.sysabex.akademim.models.CertificateTemplate;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatusMap;
import com.sysabex.akademim.models.Document;
import com.sysabex.akademim.models.NativeProgramSet;
import com.sysabex.akademim.models.NativeQueryResult;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PagePrice;
import com.sysabex.akademim.models.Program;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramOnlyResponse;
import com.sysabex.akademim.models.ProgramStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProgramOnlyResponseDeserializer implements JsonDeserializer<ProgramOnlyResponse> {

    @Override
    public ProgramOnlyResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // One default Gson serves every nested parse in this call, so adapters registered on the
        // calling Gson are not used for nested models.
        Gson gson = new Gson();

        ProgramOnlyResponse programOnlyResponse = new ProgramOnlyResponse();
        ProgramOnly programOnly = new ProgramOnly();

        JsonObject jsonObject = json.getAsJsonObject();
        // A missing "result" gives a null NativeQueryResult, since Gson returns null for a null
        // element.
        NativeQueryResult nativeQueryResult = gson.fromJson(jsonObject.get("result"), NativeQueryResult.class);
        programOnlyResponse.setResult(nativeQueryResult);

        // "data" is required and must be an object; without it this line throws before any field
        // is read.
        JsonObject data = jsonObject.get("data").getAsJsonObject();

        if (data.get("certificateStatus") != null && !data.get("certificateStatus").isJsonNull()) {
            JsonObject certificateStatus = data.get("certificateStatus").getAsJsonObject();
            // The whole certificateStatus object is mapped first; its activePagePrice and
            // certificateTemplate members are then parsed on their own and set over whatever the
            // first mapping put in those fields.
            CertificateStatusMap certificateStatusMap = gson.fromJson(certificateStatus, CertificateStatusMap.class);

            if (certificateStatus.get("activePagePrice") != null && !certificateStatus.get("activePagePrice").isJsonNull() && certificateStatusMap != null) {
                PagePrice pagePrice = gson.fromJson(certificateStatus.get("activePagePrice"), PagePrice.class);
                certificateStatusMap.setActivePagePrice(pagePrice);
            }

            if (certificateStatus.get("certificateTemplate") != null && !certificateStatus.get("certificateTemplate").isJsonNull() && certificateStatusMap != null) {
                CertificateTemplate certificateTemplate = gson.fromJson(certificateStatus.get("certificateTemplate"), CertificateTemplate.class);
                certificateStatusMap.setCertificateTemplate(certificateTemplate);
            }


            programOnly.setCertificateStatusMap(certificateStatusMap);
        }

        if (data.get("currentCourse") != null && !data.get("currentCourse").isJsonNull()) {
            programOnly.setCurrentCourse(gson.fromJson(data.get("currentCourse"), Course.class));
        }

        if (data.get("courseStatusMap") != null && !data.get("courseStatusMap").isJsonNull()) {
            programOnly.setCourseStatusMap(gson.fromJson(data.get("courseStatusMap"), CourseStatusMap.class));
        }

        if (data.get("programSummary") != null && !data.get("programSummary").isJsonNull()) {
            programOnly.setProgramSummary(gson.fromJson(data.get("programSummary"), Program.class));
        }

        // Must follow the programSummary block: the price is attached to the summary, so without a
        // summary in the same response the top-level activePagePrice is dropped.
        if (data.get("activePagePrice") != null && !data.get("activePagePrice").isJsonNull() && programOnly.getProgramSummary() != null) {
            PagePrice pagePrice = gson.fromJson(data.get("activePagePrice"), PagePrice.class);
            programOnly.getProgramSummary().setActivePagePrice(pagePrice);
        }

        if (data.get("KALTURA_SESSION_KEY") != null && !data.get("KALTURA_SESSION_KEY").isJsonNull()) {
            // The three session keys are copied as plain strings; getAsString also turns a JSON
            // number into its text.
            programOnly.setKALTURA_SESSION_KEY(data.get("KALTURA_SESSION_KEY").getAsString());
        }

        if (data.get("KALTURA_PREVIEW_SESSION_KEY") != null && !data.get("KALTURA_PREVIEW_SESSION_KEY").isJsonNull()) {
            programOnly.setKALTURA_PREVIEW_SESSION_KEY(data.get("KALTURA_PREVIEW_SESSION_KEY").getAsString());
        }

        if (data.get("KALTURA_HEARING_IMPAIRED_SESSION_KEY") != null && !data.get("KALTURA_HEARING_IMPAIRED_SESSION_KEY").isJsonNull()) {
            programOnly.setKALTURA_HEARING_IMPAIRED_SESSION_KEY(data.get("KALTURA_HEARING_IMPAIRED_SESSION_KEY").getAsString());
        }

        if (data.get("programAttendeeId") != null && !data.get("programAttendeeId").isJsonNull()) {
            programOnly.setprogramAttendeeId(data.get("programAttendeeId").getAsString());
        }

        if (data.get("videoId") != null && !data.get("videoId").isJsonNull()) {
            // videoId is kept as a string even when it is sent as a number.
            programOnly.setVideoId(data.get("videoId").getAsString());
        }

        if (data.get("videoCount") != null && !data.get("videoCount").isJsonNull()) {
            // The seven per-type counts below are read with getAsInt, which accepts a number or a
            // numeric string and throws on a non-numeric value; a missing count leaves its field
            // unset.
            programOnly.setVideoCount(data.get("videoCount").getAsInt());
        }

        if (data.get("quizCount") != null && !data.get("quizCount").isJsonNull()) {
            programOnly.setQuizCount(data.get("quizCount").getAsInt());
        }

        if (data.get("eLearningCount") != null && !data.get("eLearningCount").isJsonNull()) {
            programOnly.seteLearningCount(data.get("eLearningCount").getAsInt());
        }

        if (data.get("pdfCount") != null && !data.get("pdfCount").isJsonNull()) {
            programOnly.setPdfCount(data.get("pdfCount").getAsInt());
        }

        if (data.get("pptCount") != null && !data.get("pptCount").isJsonNull()) {
            programOnly.setPptCount(data.get("pptCount").getAsInt());
        }

        if (data.get("htmlCount") != null && !data.get("htmlCount").isJsonNull()) {
            programOnly.setHtmlCount(data.get("htmlCount").getAsInt());
        }

        if (data.get("audioCount") != null && !data.get("audioCount").isJsonNull()) {
            programOnly.setAudioCount(data.get("audioCount").getAsInt());
        }

        if (data.get("orderedRelatedContent") != null && !data.get("orderedRelatedContent").isJsonNull()) {
            // Related content keeps the server's order, and each element is parsed as a Page.
            JsonArray jsonArray = data.getAsJsonArray("orderedRelatedContent");
            ArrayList<Page> pages = new ArrayList<Page>();
            for (JsonElement element : jsonArray) {
                Page page = gson.fromJson(element, Page.class);
                pages.add(page);
            }
            programOnly.setOrderedRelatedContent(pages);
        }

        if (data.get("contentDocuments") != null && !data.get("contentDocuments").isJsonNull()) {
            JsonObject contentDocuments = data.get("contentDocuments").getAsJsonObject();
            // Only Java null is checked here, so when the key exists resultSet must be an array.
            if (contentDocuments.get("resultSet") != null) {
                JsonArray resultSet = contentDocuments.getAsJsonArray("resultSet");
                // Only the first result set is read: for resultSet
                // [{documents:[a,b]},{documents:[c]}] the list holds a and b, and an empty
                // resultSet leaves contentDocuments unset.
                if (resultSet.size() > 0) {
                    JsonObject resultSetObject = resultSet.get(0).getAsJsonObject();
                    if (resultSetObject.get("documents") != null) {
                        JsonArray documents = resultSetObject.getAsJsonArray("documents");
                        ArrayList<Document> documentList = new ArrayList<Document>();
                        for (JsonElement element : documents) {
                            Document doc = gson.fromJson(element, Document.class);
                            documentList.add(doc);
                        }
                        programOnly.setContentDocuments(documentList);
                    }
                }
            }
        }

        if (data.get("interval") != null && !data.get("interval").isJsonNull()) {
            programOnly.setInterval(data.get("interval").getAsInt());
        }

        if (data.get("urlForSocialSharing") != null && !data.get("urlForSocialSharing").isJsonNull()) {
            programOnly.setUrlForSocialSharing(data.get("urlForSocialSharing").getAsString());
        }

        if (data.get("contentPurchaseStatus") != null && !data.get("contentPurchaseStatus").isJsonNull()) {
            programOnly.setContentPurchaseStatus(data.get("contentPurchaseStatus").getAsString());
        }

        if (data.get("contentStatus") != null && !data.get("contentStatus").isJsonNull()) {
            // Parsed before the organisation lookup below, which compares its planned training id
            // with each planned training.
            programOnly.setContentStatus(gson.fromJson(data.get("contentStatus"), ProgramStatus.class));
        }

        if (data.get("programSetList") != null && !data.get("programSetList").isJsonNull() && programOnly.getProgramSummary() != null) {
            // Elements are mapped one by one, in input order, into NativeProgramSet objects.
            JsonArray programSetList = data.get("programSetList").getAsJsonArray();
            ArrayList<NativeProgramSet> nativeProgramSetArrayList = new ArrayList<NativeProgramSet>();
            for (JsonElement element : programSetList) {
                NativeProgramSet nativeProgramSet = gson.fromJson(element, NativeProgramSet.class);
                nativeProgramSetArrayList.add(nativeProgramSet);
            }
            // Relies on "programSummary" having been parsed above. The set list is stored on the
            // summary, not on programOnly itself, so without a summary it is dropped.
            programOnly.getProgramSummary().setProgramSetList(nativeProgramSetArrayList);
        }

        // Take the assigning organisation's name from the planned training that matches the content status
        if (data.get("programSummary") != null && !data.get("programSummary").isJsonNull() && programOnly.getContentStatus() != null
                && programOnly.getContentStatus().getPlannedTrainingId() != null && programOnly.getCurrentCourse() != null) {
            // The lookup walks the raw programSummary JSON, not the parsed Program, reading the
            // plannedTrainingList entries directly.
            JsonObject programSummary = data.get("programSummary").getAsJsonObject();

            if (programSummary.get("plannedTrainingList") != null && !programSummary.get("plannedTrainingList").isJsonNull()) {

                JsonArray plannedTrainingList = programSummary.get("plannedTrainingList").getAsJsonArray();
                // Every entry is checked with no early exit, so if several share the matching id,
                // the last one with an organisation sets the name; for plannedTrainingId 42 and
                // entries with ids 7 and 42, the second entry's organisation name is used.
                for (int i = 0; i < plannedTrainingList.size(); i++) {
                    JsonObject plannedTrainingObject = plannedTrainingList.get(i).getAsJsonObject();
                    // Each entry must carry a numeric "id", read as a Long for the equals
                    // comparison below.
                    Long id = plannedTrainingObject.get("id").getAsLong();
                    if (programOnly.getContentStatus().getPlannedTrainingId().equals(id)) {
                        // Entries with a missing or JSON null organisation are skipped without
                        // touching assignedBy.
                        if (plannedTrainingObject.get("organisation") != null && !plannedTrainingObject.get("organisation").isJsonNull()) {
                            JsonObject organisationObject = plannedTrainingObject.get("organisation").getAsJsonObject();
                            // Writes into currentCourse, so this lookup runs only when "currentCourse"
                            // was present in the same response.
                            programOnly.getCurrentCourse().setAssignedBy(organisationObject.get("name").getAsString());
                        }
                    }
                }
            }
        }

        // The ProgramOnly is attached no matter how many members were found.
        programOnlyResponse.setData(programOnly);
        return programOnlyResponse;
    }
}
