/*
 * Builds the config request by gathering the user id, app version data, device details and user
 * properties from the injected providers. The user properties map is serialized to a JSON string
 * inside the request.
 */
package app.melrotec

import kotlinx.serialization.builtins.serializer
import com.dradario.custompromos.config.entities.data.ConfigRequestEntity
import app.deviceinfo.AppInfoResolver
import app.deviceinfo.DeviceInfoResolver
import app.deviceinfo.UserIdProvider
import app.userproperties.UserPropertiesProvider

import java.util.Locale

internal class ConfigRequestFactory(
    private val userInfoResolver: UserIdProvider,
    private val appInfoResolver: AppInfoResolver,
    private val deviceInfoResolver: DeviceInfoResolver,
    private val userPropertiesProvider: UserPropertiesProvider,
    private val jsonParser: kotlinx.serialization.json.Json,
) {

    fun createRequestEntity(): ConfigRequestEntity {
        // Reading userId creates and stores a UUID on first use. storedVersionName falls back to
        // the current version when none is stored. deviceType is lowercased with Locale.US, so
        // TABLET becomes tablet whatever the device locale.
        return ConfigRequestEntity(
            userUuid = userInfoResolver.userId,
            osId = "android",
            osVersion = deviceInfoResolver.osVersion,
            versionName = appInfoResolver.versionName,
            initialVersionName = appInfoResolver.storedVersionName,
            language = deviceInfoResolver.language,
            country2 = deviceInfoResolver.country2,
            deviceType = deviceInfoResolver.deviceType.name.lowercase(Locale.US),
            deviceModel = deviceInfoResolver.deviceModel,
            // Keys and values of the user properties are both encoded with the String serializer
            userProperties = jsonParser.encodeToString(
                kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()),
                userPropertiesProvider.getUserProperties()
            ),
        )
    }

}
