/*
 * Brings the app's user-properties contract into this package, with a default that reports none.
 */
package userproperties

typealias UserPropertiesProvider = app.userproperties.UserPropertiesProvider

/** Sends no user properties. */
class DefaultUserPropertiesProvider : UserPropertiesProvider {
    override fun getUserProperties(): Map<String, String> = emptyMap()
}
