/*
 * Converts a purchased-content response into a PurchasedListResponse: "result" becomes a
 * NativeQueryResult, and the pages inside data.purchasedList.value become the PurchasedList's page
 * list.
 */
package com.sysabex.akademim.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sysabex.akademim.models.NativeQueryResult;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PurchasedList;
import com.sysabex.akademim.models.PurchasedListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PurchasedListResponseDeserializer implements JsonDeserializer<PurchasedListResponse> {

    @Override
    public PurchasedListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();

        PurchasedListResponse purchasedListResponse = new PurchasedListResponse();
        PurchasedList purchasedList = new PurchasedList();

        JsonObject jsonObject = json.getAsJsonObject();

        NativeQueryResult nativeQueryResult = gson.fromJson(jsonObject.get("result"), NativeQueryResult.class);
        purchasedListResponse.setResult(nativeQueryResult);

        JsonObject data = jsonObject.get("data").getAsJsonObject();

        // Both "data" and its "purchasedList" member are required objects; if either is missing or
        // not an object, this line throws instead of returning a partial response.
        JsonObject pList = data.get("purchasedList").getAsJsonObject();

        // A missing or JSON null value leaves the page list unset, while an empty array gives an
        // empty list; elements keep their input order.
        if (pList.get("value") != null && !pList.get("value").isJsonNull()) {
            JsonArray jsonArray = pList.getAsJsonArray("value");
            ArrayList<Page> programs = new ArrayList<Page>();
            for (JsonElement element : jsonArray) {
                Page program = gson.fromJson(element, Page.class);
                programs.add(program);
            }
            purchasedList.setPageList(programs);
        }
        purchasedListResponse.setData(purchasedList);

        return purchasedListResponse;
    }
}
