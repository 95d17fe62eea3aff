package app.userproperties

/**
 * User properties the config request carries, by name, for the service's segments.
 */
interface UserPropertiesProvider {
    fun getUserProperties(): Map<String, String>
}
