package parsers;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the item at an index of a JSON array.
 */
public interface ItemParser<T> {
    T parse(JSONArray array, int index) throws JSONException;
}
