/*
 * Converts a login response into a PapageiLoginResponse, delegating "result" and the nested
 * "papageResponse" object to the deserialization context so that adapters registered on the
 * calling Gson apply to them.
 */
package com.sysabex.akademim.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sysabex.akademim.models.NativeQueryResult;
import com.sysabex.akademim.models.PapageiLoginResponse;
import com.sysabex.akademim.models.PapageiResponse;

import java.lang.reflect.Type;

public class PapageiLoginResponseDeserializer implements JsonDeserializer<PapageiLoginResponse> {

    @Override
    public PapageiLoginResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        PapageiLoginResponse loginResponse = new PapageiLoginResponse();

        JsonObject jsonObject = json.getAsJsonObject();
        loginResponse.setResult(context.deserialize(jsonObject.get("result"), NativeQueryResult.class));

        // A missing or non-object "data" is tolerated here, unlike the sibling deserializers; the
        // response then carries only its result.
        if (jsonObject.get("data") != null && jsonObject.get("data").isJsonObject()) {

            JsonObject data = jsonObject.get("data").getAsJsonObject();

            if (data == null || data.get("papageResponse") == null || data.get("papageResponse").isJsonNull()) {
                // Returns with data unset when papageResponse is missing or JSON null.
                return loginResponse;
            }
            loginResponse.setData(context.deserialize(data.get("papageResponse"), PapageiResponse.class));
        }
        return loginResponse;
    }
}
