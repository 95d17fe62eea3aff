/*
 * Binds BoardingPassTrackerBase to BoardingPassPreferences storage built from the given Context,
 * so migration runs on construction.
 */
package app.boardingpass

import android.content.Context
import analytics2.EventLogger
import app.boarding.BoardingPassMigrationData

class BoardingPassTracker(context: Context, logger: EventLogger, migrationData: BoardingPassMigrationData?)
    : BoardingPassTrackerBase(dataHolder = BoardingPassPreferences(context), logger = logger, migrationData = migrationData)
