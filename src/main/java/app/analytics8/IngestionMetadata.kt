/*
 * Holds an ingestion source name and version, read from and written to JSON under source_name and
 * source_version. fromJson turns missing keys into null; toJson leaves out null or empty values,
 * so an empty string is read back as null.
 */
package app.analytics8

import com.amplitude.common.jvm.ConsoleLogger
import org.json.JSONException
import org.json.JSONObject

open class IngestionMetadata (val sourceName: String?, val sourceVersion: String?) {

    companion object {
        fun fromJson(jsonObject: JSONObject): IngestionMetadata {
            val sourceName = jsonObject.optString("source_name", null);
            val sourceVersion = jsonObject.optString("source_version", null);
            return IngestionMetadata(sourceName, sourceVersion);
        }
    }

    fun copy(): IngestionMetadata {
        return IngestionMetadata(sourceName, sourceVersion)
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            if(!sourceName.isNullOrEmpty()) json.put("source_name", sourceName)
            if(!sourceVersion.isNullOrEmpty()) json.put("source_version", sourceVersion)
        } catch(exception: JSONException) {
            ConsoleLogger.logger.error("JSON Serialization of ingestion metadata object failed")
        }
        return json
    }
}
