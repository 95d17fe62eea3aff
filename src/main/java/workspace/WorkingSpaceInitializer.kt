package workspace

import android.content.Context

/**
 * Made once when the app's container is built: it makes sure the working space folder exists.
 */
class WorkingSpaceInitializer(private val context: Context, private val workingSpaceProvider: WorkingSpaceProvider) {

    init {
        workingSpaceProvider.workingSpace.mkdirs()
    }
}
