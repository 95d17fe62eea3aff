/*
 * Wraps the outcome of loading a JSON config: where it came from, its key/value map, the raw JSON
 * text, or the exception that stopped it. The factory methods check input by parsing the JSON
 * once. Any null input or parse failure becomes an error response instead of a thrown exception,
 * so callers check isFailed before reading. All fields are final except headers, which fromRemote
 * fills in after construction.
 */
package com.dradario.custompromos;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse {
    public final Source source;
    public final Map<String, String> values;
    public final String json;
    public final Exception error;

    public ConfigResponse(Source source, Map<String, String> values, String json, Exception error) {
        this.source = source;
        this.values = values;
        this.json = json;
        this.error = error;
    }

    public static ConfigResponse ofError(Source source, Exception error) {
        return new ConfigResponse(source, null, null, error);
    }

    public static ConfigResponse of(Source source, Map<String, String> values, String json) {
        // A null values map or null json gives an error response rather than an exception.
        if (values == null || json == null) {
            return ofError(source, new IllegalArgumentException("provider and json can't be null!!"));
        }

        try {
            // The parsed object is thrown away, since parsing only proves the text is valid. For
            // example, "{}" passes, while "[1]" or "abc" gives an error response carrying the
            // JSONException.
            new JSONObject(json);
            return new ConfigResponse(source, values, json, null);
        } catch (JSONException e) {
            return ofError(source, e);
        }
    }

    public static ConfigResponse ofDefault(String json) {
        // Default configs carry an empty key/value map and only the JSON text.
        return of(Source.DEFAULT, Collections.<String, String>emptyMap(), json);
    }

    public static ConfigResponse ofNetwork(Map<String, String> values, String json) {
        return of(Source.NETWORK, values, json);
    }

    /**
     * Returns a new instance, so headers is not carried over and goes back to the empty map.
     */
    public ConfigResponse withSource(Source source) {
        return new ConfigResponse(source, values, json, error);
    }

    public Exception getError() {
        return error;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public JSONObject getJson() {
        try {
            // Parses again on each call, so each caller gets an independent object. Text that
            // fails to parse surfaces as IllegalStateException, and the parse cause is dropped.
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("json is invalid");
        }
    }

    public Source getSource() {
        return source;
    }

    public boolean isFailed() {
        // Also true for a response built through the public constructor with null json and no
        // error.
        return error != null || json == null;
    }

    /** Response headers the service sent with a network config (its "Etag"); empty otherwise. */
    public Map<String, Object> headers = Collections.<String, Object>emptyMap();

    public static ConfigResponse error(Source source, Exception error) {
        return ofError(source, error);
    }

    public static ConfigResponse takeDefault(String json) {
        return ofDefault(json);
    }

    /** A config the service answered with, keeping its ETag among the headers. */
    public static ConfigResponse fromRemote(String json, String etag) {
        // Remote configs carry an empty key/value map. If json is invalid, the error response
        // still has the header assigned below.
        ConfigResponse response = ofNetwork(Collections.<String, String>emptyMap(), json);
        // singletonMap makes headers read-only, and it holds exactly one entry even when etag is
        // null.
        response.headers = Collections.<String, Object>singletonMap("Etag", etag);
        return response;
    }

    public ConfigResponse copyWithSource(Source source) {
        return withSource(source);
    }

    public boolean hasError() {
        return isFailed();
    }

    public enum Source {
        NETWORK, CACHE, DEFAULT
    }
}
