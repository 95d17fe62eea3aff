// Stand-in for the Facebook SDK's internal Utility (com.facebook.android:facebook-core).
package com.facebook.internal;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class Utility {
    private Utility() {
    }

    // No data processing options can be set on the FacebookSdk stand-in, so nothing is restricted.
    public static boolean isDataProcessingRestricted() {
        return false;
    }

    public static List<String> convertJSONArrayToList(JSONArray jsonArray) {
        List<String> result = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.getString(i));
            }
        } catch (JSONException ignored) {
            // The SDK returns what was read so far.
        }
        return result;
    }
}
