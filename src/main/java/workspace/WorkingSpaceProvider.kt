package workspace

import android.app.Application
import java.io.File

/**
 * The app's working space: the folder under the app's files where the audio engine copies the
 * samples and lessons of the pack it plays.
 */
class WorkingSpaceProvider(private val app: Application, val workingSpace: File)
