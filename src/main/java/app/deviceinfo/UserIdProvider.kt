/*
 * Declares a single string identifier for the current user.
 */
package app.deviceinfo

interface UserIdProvider {

    val userId: String
    
}
