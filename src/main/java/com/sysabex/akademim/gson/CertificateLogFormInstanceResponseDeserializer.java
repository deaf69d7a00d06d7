/*
 * Gson deserializer that builds a CertificateLogFormInstanceResponse from a JSON object with
 * "result" and "data" members. The result member goes through the context into a
 * NativeQueryResult. Inside data, certificateMainImage and certificateLog are each deserialized
 * only when present and not JSON null, into a CertificateLogFirstCreate that becomes the
 * response's data. When a member is missing, its setter is never called and the field keeps
 * whatever CertificateLogFirstCreate starts with.
 */
package com.sysabex.akademim.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sysabex.akademim.models.CertificateLogFirstCreate;
import com.sysabex.akademim.models.CertificateLogFormInstanceResponse;
import com.sysabex.akademim.models.MainImage;
import com.sysabex.akademim.models.NativeQueryResult;
import com.sysabex.akademim.models.PageCertificate;
import com.sysabex.akademim.util.ALog;

import java.lang.reflect.Type;

/**
 * Deserializer for CertificateLogFormInstanceResponse model object
 *
 * @see com.sysabex.akademim.models.CertificateLogFormInstanceResponse
 */

public class CertificateLogFormInstanceResponseDeserializer implements JsonDeserializer<CertificateLogFormInstanceResponse> {

    @Override
    public CertificateLogFormInstanceResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        CertificateLogFormInstanceResponse formInstanceResponse = new CertificateLogFormInstanceResponse();
        CertificateLogFirstCreate formInstance = new CertificateLogFirstCreate();
        JsonObject responseObject = json.getAsJsonObject();

        // Deserializing through the context, rather than through a fresh Gson, lets any adapters
        // registered on the calling Gson apply to NativeQueryResult as well.
        formInstanceResponse.setResult(context.<NativeQueryResult>deserialize(responseObject.get("result"), NativeQueryResult.class));

        // The data member is required. If it is missing, get returns null and this line throws a
        // NullPointerException. If it is JSON null or not an object, getAsJsonObject throws.
        JsonObject formInstanceObject = responseObject.get("data").getAsJsonObject();

        // get returns null for an absent member and JsonNull for an explicit null, so both checks
        // are needed before deserializing.
        if (formInstanceObject.get("certificateMainImage") != null && !formInstanceObject.get("certificateMainImage").isJsonNull()) {
            ALog.d("Khan Academy", "certificateMainImage: " + formInstanceObject.get("certificateMainImage").toString());
            formInstance.setmainImage(context.<MainImage>deserialize(formInstanceObject.get("certificateMainImage"), MainImage.class));
        }

        if (formInstanceObject.get("certificateLog") != null && !formInstanceObject.get("certificateLog").isJsonNull()) {
            ALog.d("Khan Academy", "certificateLog: " + formInstanceObject.get("certificateLog").toString());
            formInstance.setcertificateLog(context.<PageCertificate>deserialize(formInstanceObject.get("certificateLog"), PageCertificate.class));
        }

        // The data object is always set, even when both members were absent and it has nothing in
        // it.
        formInstanceResponse.setData(formInstance);

        return formInstanceResponse;
    }

}
