/*
 * Read-write boarding flags, plus whether the migration has already run.
 */
package app.boarding

interface MigrationStore {
    var wasDataMigrated: Boolean
    var wasBoardingShown: Boolean
    var wereEventsLogged: Boolean
}
