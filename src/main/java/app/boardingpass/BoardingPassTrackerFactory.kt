/*
 * Builds the boarding-pass tracker, turning optional onboarding migration data from the handler
 * data into BoardingPassMigrationData.
 */
package app.boardingpass

import android.content.Context
import analytics.common.handler.AndroidCommonEventHandler
import analytics.common.handler.EventHandler
import analytics2.EventLogger
import app.boarding.BoardingPassMigrationData

object BoardingPassTrackerFactory {
fun create(context: Context, logger: EventLogger, data: AndroidCommonEventHandler.Data): EventHandler {
    // A null onboardingMigration yields a null migrationData, so the tracker skips migration;
    // otherwise isPending and isMigrated are passed positionally.
    val migrationData = data.onboardingMigration?.let {
        BoardingPassMigrationData(
            it.isPending,
            it.isMigrated
        )
    }
    return BoardingPassTracker(
        context = context,
        logger = logger,
        migrationData = migrationData
    )
}
}
