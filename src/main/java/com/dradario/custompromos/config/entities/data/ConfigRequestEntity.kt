/*
 * Holds the fields of a config request and serializes them to JSON, with userId,
 * initialAppVersion, deviceType and userPropertiesJson written under the keys userID,
 * initialVersion, device and properties. The secondary constructor reorders its arguments for the
 * primary one, so osId becomes platform and userUuid becomes userId.
 */
package com.dradario.custompromos.config.entities.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Parsing runs inside the delegation call, so malformed user properties text throws before any
 * instance exists.
 */
@Serializable
class ConfigRequestEntity(
    val platform: String,
    @SerialName("userID") val userId: String,
    val osVersion: String,
    val appVersion: String,
    @SerialName("initialVersion") val initialAppVersion: String,
    val language: String,
    val region: String,
    @SerialName("device") val deviceType: String,
    val deviceModel: String,
    @SerialName("properties") val userPropertiesJson: JsonElement
) {

    /**
     * The request as the config request factory names its parts; the user properties come as
     * JSON text.
     */
    constructor(
        userUuid: String,
        osId: String,
        osVersion: String,
        versionName: String,
        initialVersionName: String,
        language: String,
        country2: String,
        deviceType: String,
        deviceModel: String,
        userProperties: String
    ) : this(osId, userUuid, osVersion, versionName, initialVersionName, language, country2, deviceType, deviceModel,
        kotlinx.serialization.json.Json.parseToJsonElement(userProperties))
}
