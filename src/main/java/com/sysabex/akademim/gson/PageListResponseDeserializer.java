/*
 * Converts a paged content listing into a PageListResponse: "result" becomes a NativeQueryResult,
 * and the paging counts and the pages are copied into a PageList. The page fields are read either
 * from data itself or from its "contentList" object, and the pages come from "pageList" or,
 * failing that, from "segmentContents".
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
import com.sysabex.akademim.models.PageList;
import com.sysabex.akademim.models.PageListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PageListResponseDeserializer implements JsonDeserializer<PageListResponse> {

    @Override
    public PageListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();

        PageListResponse pageList = new PageListResponse();

        PageList pageListData = new PageList();

        JsonObject jsonObject = json.getAsJsonObject();

        NativeQueryResult nativeQueryResult = gson.fromJson(jsonObject.get("result"), NativeQueryResult.class);
        pageList.setResult(nativeQueryResult);

        JsonObject data = jsonObject.get("data").getAsJsonObject();

        // The page fields may be nested under "contentList" or sit directly in "data"
        if (data.get("contentList") != null && !data.get("contentList").isJsonNull()) {
            // From here on data is the nested object, so every later lookup reads only inside
            // contentList and ignores same-named keys at the outer level.
            data = data.get("contentList").getAsJsonObject();
        }

        if(data.get("totalRecords") != null && !data.get("totalRecords").isJsonNull()){
            // getAsInt accepts a JSON number or a numeric string; an absent count leaves its field
            // unset.
            pageListData.setTotalRecords(data.get("totalRecords").getAsInt());
        }

        if(data.get("totalDisplayRecords") != null && !data.get("totalDisplayRecords").isJsonNull()){
            pageListData.setTotalDisplayRecords(data.get("totalDisplayRecords").getAsInt());
        }

        if(data.get("pageList") != null && !data.get("pageList").isJsonNull()){
            JsonArray jsonArray = data.getAsJsonArray("pageList");
            ArrayList<Page> programs = new ArrayList<Page>();
            for(JsonElement element : jsonArray){
                Page program = gson.fromJson(element, Page.class);
                programs.add(program);
            }
            pageListData.setPageList(programs);
        }

        // This fallback source is read only while getPageList() returns null, as when pageList was
        // missing or JSON null; a pageList array set above takes precedence, even an empty one.
        if(pageListData.getPageList() == null && data.get("segmentContents") != null && !data.get("segmentContents").isJsonNull()){
            JsonArray jsonArray = data.getAsJsonArray("segmentContents");
            ArrayList<Page> programs = new ArrayList<Page>();
            for(JsonElement element : jsonArray){
                Page program = gson.fromJson(element, Page.class);
                programs.add(program);
            }
            pageListData.setPageList(programs);
        }

        pageList.setData(pageListData);
        return pageList;
    }
}
