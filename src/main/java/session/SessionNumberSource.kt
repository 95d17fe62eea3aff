package session

/**
 * Gives the number of the current app session, counted from 1.
 */
interface SessionNumberSource {
    fun getSessionNumber(): Int
}
