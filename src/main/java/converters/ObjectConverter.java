package converters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a T from a whole JSON object; under a key it reads that key's object.
 */
public abstract class ObjectConverter<T> implements ValueConverter<T> {

    public abstract T convert(JSONObject obj) throws JSONException;

    @Override
    public T convert(JSONObject root, String key) throws JSONException {
        return convert(root.getJSONObject(key));
    }
}
