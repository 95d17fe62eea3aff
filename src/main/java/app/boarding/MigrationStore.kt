package app.boarding

/**
 * Each flag has a getter and setter pair for the same stored value.
 */
interface MigrationStore {
    fun isMigrated(): Boolean
    fun setMigrated(migrated: Boolean)
    fun isBoardingShown(): Boolean
    fun setBoardingShown(shown: Boolean)
    fun isEventsLogged(): Boolean
    fun setEventsLogged(logged: Boolean)
}
