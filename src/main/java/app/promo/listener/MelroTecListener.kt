package app.promo.listener

import app.userproperties.UserPropertiesProvider

/**
 * The user properties the config request carries: none beyond the device and app info.
 */
class MelroTecListener : UserPropertiesProvider {
    override fun getUserProperties(): Map<String, String> = emptyMap()
}
