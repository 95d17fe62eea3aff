/*
 * Holds a tracking plan's branch, source, version and versionId and converts them to and from a
 * JSONObject using those same key names. fromJson maps a missing key to null, toJson skips null or
 * empty values, and copy builds a new instance with the same four strings.
 */
package app.analytics8

import com.amplitude.common.jvm.ConsoleLogger
import org.json.JSONException
import org.json.JSONObject

open class TrackingPlan (val branch: String?, val source: String?, val version: String?, val versionId: String?) {

    companion object {
        fun fromJson(jsonObject: JSONObject): TrackingPlan {
            val branch = jsonObject.optString("branch", null);
            val source = jsonObject.optString("source", null);
            val version = jsonObject.optString("version", null);
            val versionId = jsonObject.optString("versionId", null);

            return TrackingPlan(branch, source, version, versionId);
        }
    }

    fun copy(): TrackingPlan {
        return TrackingPlan(branch, source, version, versionId)
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            if(!branch.isNullOrEmpty()) json.put("branch", branch)
            if(!source.isNullOrEmpty()) json.put("source", source)
            if(!version.isNullOrEmpty()) json.put("version", version)
            if(!versionId.isNullOrEmpty()) json.put("versionId", versionId);
        } catch(e: JSONException) {
            ConsoleLogger.logger.error("JSON Serialization of tacking plan object failed")
        }
        return json
    }

}
