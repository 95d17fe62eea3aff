/*
 * Base for one database step from startVersion to endVersion, performed in migrate.
 */
package app.migration

import database.Database

abstract class Migration(val startVersion: Int, val endVersion: Int) {
    abstract fun migrate(db: Database)
}
