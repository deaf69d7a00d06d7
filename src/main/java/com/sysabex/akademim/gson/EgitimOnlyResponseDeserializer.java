/*
 * Builds an EgitimOnlyResponse from the "result" and "data" members of a JSON object, filling an
 * EgitimOnly one field at a time. Each field is set only when its member is present and not JSON
 * null. Nested objects are parsed with a plain Gson made on each call, so adapters registered on
 * the calling Gson do not reach them. After parsing, the current course gets extra values: the
 * active page price, the purchase and trial values copied from the data level, and the name of the
 * assigning organisation, taken from the planned training whose id matches contentStatus.
 */
package com.sysabex.akademim.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.EgitimOnlyResponse;
import com.sysabex.akademim.models.NativeQueryResult;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PagePrice;
import com.sysabex.akademim.models.QuizAnswers;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Deserializer for EgitimOnlyResponse model object
 *
 * @see com.sysabex.akademim.models.EgitimOnlyResponse
 */

public class EgitimOnlyResponseDeserializer implements JsonDeserializer<EgitimOnlyResponse> {

    @Override
    public EgitimOnlyResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A new Gson with default settings, so custom deserializers on the outer Gson are not used
        // for Course, Page, PagePrice, QuizAnswers or CourseStatus.
        Gson gson = new Gson();

        EgitimOnlyResponse egitimOnlyResponse = new EgitimOnlyResponse();
        EgitimOnly egitimOnly = new EgitimOnly();
        JsonObject responseObject = json.getAsJsonObject();

        egitimOnlyResponse.setResult(gson.fromJson(responseObject.get("result"), NativeQueryResult.class));

        // data is required; a missing member gives a NullPointerException here, and a null or
        // non-object value makes getAsJsonObject throw.
        JsonObject dataObj = responseObject.get("data").getAsJsonObject();

        if (dataObj.get("currentCourse") != null && !dataObj.get("currentCourse").isJsonNull()) {
            Course currentCourse = gson.fromJson(dataObj.get("currentCourse"), Course.class);
            // The price is attached only when the course itself was parsed; a price sent without a
            // course is dropped.
            if (dataObj.get("activePagePrice") != null && !dataObj.get("activePagePrice").isJsonNull()) {
                if (currentCourse != null) {
                    PagePrice activePagePrice = gson.fromJson(dataObj.get("activePagePrice"), PagePrice.class);
                    currentCourse.setActivePagePrice(activePagePrice);
                }
            }
            egitimOnly.setCurrentCourse(currentCourse);
        }
        if (dataObj.get("KALTURA_SESSION_KEY") != null && !dataObj.get("KALTURA_SESSION_KEY").isJsonNull()) {
            egitimOnly.setKALTURA_SESSION_KEY(dataObj.get("KALTURA_SESSION_KEY").getAsString());
        }
        if (dataObj.get("KALTURA_PREVIEW_SESSION_KEY") != null && !dataObj.get("KALTURA_PREVIEW_SESSION_KEY").isJsonNull()) {
            egitimOnly.setKALTURA_PREVIEW_SESSION_KEY(dataObj.get("KALTURA_PREVIEW_SESSION_KEY").getAsString());
        }
        if (dataObj.get("KALTURA_HEARING_IMPAIRED_SESSION_KEY") != null && !dataObj.get("KALTURA_HEARING_IMPAIRED_SESSION_KEY").isJsonNull()) {
            egitimOnly.setKALTURA_HEARING_IMPAIRED_SESSION_KEY(dataObj.get("KALTURA_HEARING_IMPAIRED_SESSION_KEY").getAsString());
        }

        if (dataObj.get("orderedRelatedContent") != null && !dataObj.get("orderedRelatedContent").isJsonNull()) {
            // getAsJsonArray throws if the member is not an array. The list keeps the JSON order,
            // one Page per element.
            JsonArray relatedArray = dataObj.getAsJsonArray("orderedRelatedContent");
            ArrayList<Page> relatedList = new ArrayList<>();
            for (JsonElement relatedElement : relatedArray) {
                Page related = gson.fromJson(relatedElement, Page.class);
                relatedList.add(related);
            }
            egitimOnly.setOrderedRelatedContent(relatedList);
        }
        if (dataObj.get("contentPurchaseStatus") != null && !dataObj.get("contentPurchaseStatus").isJsonNull()) {
            egitimOnly.setContentPurchaseStatus(dataObj.get("contentPurchaseStatus").getAsString());
        }
        if (dataObj.get("contentRemainingTrialUsage") != null && !dataObj.get("contentRemainingTrialUsage").isJsonNull()) {
            // getAsLong, getAsBoolean and getAsInt below throw when the value cannot be read as
            // that type, and the exception escapes deserialize.
            egitimOnly.setContentRemainingTrialUsage(dataObj.get("contentRemainingTrialUsage").getAsLong());
        }
        if (dataObj.get("contentTrialRegistered") != null && !dataObj.get("contentTrialRegistered").isJsonNull()) {
            egitimOnly.setContentTrialRegistered(dataObj.get("contentTrialRegistered").getAsBoolean());
        }
        if (dataObj.get("quizAnswers") != null && !dataObj.get("quizAnswers").isJsonNull()) {
            egitimOnly.setQuizAnswers(gson.fromJson(dataObj.get("quizAnswers"), QuizAnswers.class));
        }
        // Copies the three purchase and trial values onto the course so code holding only the
        // Course sees them. This must come after those members are read, and the values are copied
        // as they stand even when their members were absent.
        if (egitimOnly.getCurrentCourse() != null) {
            egitimOnly.getCurrentCourse().setContentPurchaseStatus(egitimOnly.getContentPurchaseStatus());
            egitimOnly.getCurrentCourse().setContentRemainingTrialUsage(egitimOnly.getContentRemainingTrialUsage());
            egitimOnly.getCurrentCourse().setContentTrialRegistered(egitimOnly.getContentTrialRegistered());
        }

        if (dataObj.get("interval") != null && !dataObj.get("interval").isJsonNull()) {
            egitimOnly.setInterval(dataObj.get("interval").getAsInt());
        }

        if (dataObj.get("urlForSocialSharing") != null && !dataObj.get("urlForSocialSharing").isJsonNull()) {
            egitimOnly.setUrlForSocialSharing(dataObj.get("urlForSocialSharing").getAsString());
        }
        if (dataObj.get("contentStatus") != null && !dataObj.get("contentStatus").isJsonNull()) {
            egitimOnly.setContentStatus(gson.fromJson(dataObj.get("contentStatus"), CourseStatus.class));
        }
        if (dataObj.get("surveyRelatedPage") != null && !dataObj.get("surveyRelatedPage").isJsonNull()) {
            egitimOnly.setSurveyRelatedPage(gson.fromJson(dataObj.get("surveyRelatedPage"), Page.class));
        }

        // Depends on contentStatus having been read above, so this block has to stay after that
        // step; it reads the raw currentCourse JSON again to reach plannedTrainingList.
        if (dataObj.get("currentCourse") != null && !dataObj.get("currentCourse").isJsonNull() && egitimOnly.getContentStatus() != null && egitimOnly.getContentStatus().getPlannedTrainingId() != null) {
            JsonObject courseObj = dataObj.get("currentCourse").getAsJsonObject();
            if (courseObj.get("plannedTrainingList") != null && !courseObj.get("plannedTrainingList").isJsonNull()) {
                JsonArray jsonArr = courseObj.get("plannedTrainingList").getAsJsonArray();

                // Every entry is checked and each match overwrites assignedBy. For example, with
                // plannedTrainingId 7 and entries with ids 5 and 7, only the organisation name of
                // entry 7 is used. Each entry must have an id, or getAsLong on null throws.
                for (int i = 0; i < jsonArr.size(); i++) {
                    JsonObject jsonObj = jsonArr.get(i).getAsJsonObject();
                    Long planndedTrainingId = jsonObj.get("id").getAsLong();
                    // Long.equals compares values, so boxed ids outside the small cached range
                    // still match correctly.
                    if (egitimOnly.getContentStatus().getPlannedTrainingId().equals(planndedTrainingId) && jsonObj.get("organisation") != null && !jsonObj.get("organisation").isJsonNull()) {
                        JsonObject organisation = jsonObj.get("organisation").getAsJsonObject();
                        egitimOnly.getCurrentCourse().setAssignedBy(organisation.get("name").getAsString());
                    }
                }
            }
        }

        egitimOnlyResponse.setData(egitimOnly);

        return egitimOnlyResponse;
    }

}
