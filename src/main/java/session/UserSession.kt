package session

/**
 * One session of app use; number counts sessions on this install, from 1.
 */
data class UserSession(val number: Int, val startTimeMillis: Long)
