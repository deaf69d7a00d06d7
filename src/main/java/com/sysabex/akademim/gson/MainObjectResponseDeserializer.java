/*
 * Converts the main-screen response into a MainObjectResponse, mapping "result" to a
 * NativeQueryResult and each recognised member of "data" onto one MainObject. Every optional
 * member is read only when present and not JSON null, so absent members leave the matching field
 * unset instead of failing. Nested values go through a locally created default Gson rather than
 * the deserialization context, so adapters registered on the calling Gson do not apply to them.
 */
package com.sysabex.akademim.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.ClubSummary;
import com.sysabex.akademim.models.MainObject;
import com.sysabex.akademim.models.MainObjectResponse;
import com.sysabex.akademim.models.NativeQueryResult;
import com.sysabex.akademim.models.Page;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainObjectResponseDeserializer implements JsonDeserializer<MainObjectResponse> {

    @Override
    public MainObjectResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        MainObjectResponse mainObjectResponse = new MainObjectResponse();
        MainObject mainObject = new MainObject();

        JsonObject jsonObject = json.getAsJsonObject();
        // A missing "result" gives a null NativeQueryResult, since Gson returns null for a null
        // element.
        NativeQueryResult nativeQueryResult = gson.fromJson(jsonObject.get("result"), NativeQueryResult.class);
        mainObjectResponse.setResult(nativeQueryResult);

        // "data" is required and must be a JSON object; a missing key yields null here, and a
        // non-object makes getAsJsonObject throw.
        JsonObject data = jsonObject.get("data").getAsJsonObject();

        if (data.get("pageManager") != null && !data.get("pageManager").isJsonNull()) {
            // The page manager is kept as the raw JsonObject, not mapped to a model.
            mainObject.setpageManager(data.get("pageManager").getAsJsonObject());
        }

        if (data.get("categoryList") != null && !data.get("categoryList").isJsonNull()) {
            // Categories arrive wrapped as an object, so the array is taken from the wrapper's
            // "value" member.
            JsonArray categoryList = data.get("categoryList").getAsJsonObject().getAsJsonArray("value");
            ArrayList<Category> categories = new ArrayList<Category>();
            ArrayList<Category> categoriesParent = new ArrayList<Category>();
            for (JsonElement jsonElement : categoryList) {
                Category category = gson.fromJson(jsonElement, Category.class);
                categories.add(category);

                // A missing flag counts as shown: for categories flagged true, null and false,
                // categoryListAll gets all three and categoryList gets the first two.
                if (category.getShowInCategoryTree() == null || category.getShowInCategoryTree().booleanValue() == true)
                    categoriesParent.add(category);
            }
            mainObject.setCategoryListAll(categories);
            mainObject.setCategoryList(categoriesParent);
        }

        // The completed, appointed and not-completed lists share one shape; each array element
        // becomes a Page, kept in input order.
        if (data.get("completedList") != null && !data.get("completedList").isJsonNull()) {
            JsonArray jsonArray = data.getAsJsonArray("completedList");
            ArrayList<Page> programs = new ArrayList<Page>();
            for (JsonElement element : jsonArray) {
                Page program = gson.fromJson(element, Page.class);
                programs.add(program);
            }
            mainObject.setCompletedList(programs);
        }

        if (data.get("appointedList") != null && !data.get("appointedList").isJsonNull()) {
            JsonArray jsonArray = data.getAsJsonArray("appointedList");
            ArrayList<Page> programs = new ArrayList<Page>();
            for (JsonElement element : jsonArray) {
                Page program = gson.fromJson(element, Page.class);
                programs.add(program);
            }
            mainObject.setAppointedList(programs);
        }

        if (data.get("notCompletedList") != null && !data.get("notCompletedList").isJsonNull()) {
            JsonArray jsonArray = data.getAsJsonArray("notCompletedList");
            ArrayList<Page> programs = new ArrayList<Page>();
            for (JsonElement element : jsonArray) {
                Page program = gson.fromJson(element, Page.class);
                programs.add(program);
            }
            mainObject.setNotCompletedList(programs);
        }

        if (data.get("userClubIdList") != null && !data.get("userClubIdList").isJsonNull()) {
            // The anonymous TypeToken keeps the generic element type; without it the erased type
            // would make Gson produce Double values instead of Long.
            mainObject.setUserClubIdList(gson.<ArrayList<Long>>fromJson(data.get("userClubIdList"), new TypeToken<ArrayList<Long>>() {}.getType()));
        }
        if (data.get("clubsWithContent") != null && !data.get("clubsWithContent").isJsonNull()) {
            // The same TypeToken approach maps each element to a ClubSummary rather than a generic
            // map.
            mainObject.setClubsWithContent(gson.<ArrayList<ClubSummary>>fromJson(data.get("clubsWithContent"), new TypeToken<ArrayList<ClubSummary>>() {}.getType()));
        }

        mainObjectResponse.setData(mainObject);
        return mainObjectResponse;
    }
}
