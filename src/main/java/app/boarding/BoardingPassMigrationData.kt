/*
 * Pairs two boarding flags: whether boarding was shown and whether events were logged.
 */
package app.boarding

data class BoardingPassMigrationData(
    val wasBoardingShown: Boolean,
    val wereEventsLogged: Boolean
)
