// Stand-in of the app's backend (the HTTP API of base/Webservices.kt) for the tests and the start: one request as the server received it.
package com.ellenia.direto.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class BackendRequest {

    /** The Webservices method this request reached (base/Webservices.kt), e.g. "placeOrder" */
    public final String endpoint;
    public final String method;
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final String body;
    /** The body as a JSON object: the JSON body itself, or the form fields as strings */
    public final JsonObject params;

    public BackendRequest(String endpoint, String method, String path, Map<String, String> pathParams,
                          Map<String, String> query, Map<String, String> headers, String body, JsonObject params) {
        this.endpoint = endpoint;
        this.method = method;
        this.path = path;
        this.pathParams = Collections.unmodifiableMap(new LinkedHashMap<>(pathParams));
        this.query = Collections.unmodifiableMap(new LinkedHashMap<>(query));
        TreeMap<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = Collections.unmodifiableMap(h);
        this.body = body;
        this.params = params;
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A body parameter as a string: `name`, or `group[name]` when the name is "group[name]" and the body nests it */
    public String param(String name) {
        JsonElement value = params.get(name);
        if (value == null) {
            int open = name.indexOf('[');
            if (open > 0 && name.endsWith("]")) {
                JsonElement group = params.get(name.substring(0, open));
                if (group != null && group.isJsonObject()) {
                    value = group.getAsJsonObject().get(name.substring(open + 1, name.length() - 1));
                }
            }
        }
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body == null || body.isEmpty() ? "" : " " + body);
    }
}
