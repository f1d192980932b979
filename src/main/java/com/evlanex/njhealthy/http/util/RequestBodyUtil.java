package com.evlanex.njhealthy.http.util;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /** The map as a JSON object body; null values are left out. */
    public static RequestBody creatJsonRequestBody(Map<String, ?> map) {
        return RequestBody.create(JSON, GSON.toJson(map));
    }

    /** The file as the form-data part "file" of a multipart upload. */
    public static MultipartBody.Part fileToMultipartBodyPart(File file) {
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }
}
