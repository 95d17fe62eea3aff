package converters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the value under a key of a JSON object as a T.
 */
public interface ValueConverter<T> {
    T convert(JSONObject root, String key) throws JSONException;
}
