/*
 * Resolves one shared id per process and caches it. init must run before id is read, since it sets
 * the lateinit collaborators. The first read happens under the object's lock. It picks a provider
 * id or a new one, saves it locally and caches it, and later reads return the cached uuid.
 */
package app.dradario.id

import android.app.Application
import java.util.concurrent.Executors

public object SharedIdManager {
    private val executor = Executors.newCachedThreadPool()

    private lateinit var application: Application
    internal lateinit var localStorage: SharedIdStorage
        private set
    private lateinit var remoteStorages: ContentProviderIdReader
    private lateinit var idFactory: SharedIdFactory

    private var cachedId: SharedId? = null

    public val id: String
        get() {
            synchronized(this) {
                val id = cachedId
                if (id != null) {
                    return id.uuid
                }

                // The oldest id exposed by installed providers wins; otherwise a new one is created.
                val newId = remoteStorages.readAllStoredIds()
                    .minByOrNull { it.timeCreatedInMillis }
                    ?: idFactory.createId()

                // Runs on every first resolution, including adopted provider ids; the save blocks
                // this thread.
                localStorage.saveId(newId)
                cachedId = newId
                return newId.uuid
            }
        }

    public fun fetchIdAsync(callback: (id: String) -> Unit) {
        // The blocking lookup runs on a pooled thread, which also invokes the callback.
        executor.execute {
            callback(this.id)
        }
    }

    internal fun init(application: Application) {
        synchronized(this) {
            // Only the first call wires the collaborators; later calls are ignored.
            if (!::application.isInitialized) {
                this.application = application
                localStorage = SharedIdStorage(application)
                remoteStorages = ContentProviderIdReader(application)
                idFactory = SharedIdFactory()
            }
        }
    }
}
