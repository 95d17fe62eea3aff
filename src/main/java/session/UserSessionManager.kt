package session

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.promo3.PromoEvent
import app.session.counter.SessionNumberStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import session.config.SessionMode

/**
 * Starts a session when the first activity of the app starts, and a new one when the app comes back
 * after more than [sessionTimeoutMillis] in the background. Session numbers are kept in
 * SessionNumberStore, so they go on across launches. [sessionFlow] replays the current session.
 */
class UserSessionManager(
    application: Application,
    private val sessionTimeoutMillis: Long,
    val mode: SessionMode
) {
    private val sessionCounter = SessionNumberStore(application, PromoEvent.NoSession)
    private val sessions = MutableSharedFlow<UserSession>(replay = 1, extraBufferCapacity = 16)

    val sessionFlow: Flow<UserSession> = sessions

    private var startedActivities = 0
    private var backgroundSinceMillis: Long? = null
    private var currentSession: UserSession? = null

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) onForeground()
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) backgroundSinceMillis = System.currentTimeMillis()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun onForeground() {
        val now = System.currentTimeMillis()
        val backgroundSince = backgroundSinceMillis
        backgroundSinceMillis = null
        if (currentSession == null || (backgroundSince != null && now - backgroundSince > sessionTimeoutMillis)) {
            val session = UserSession(sessionCounter.incrementSessionNumber(), now)
            currentSession = session
            sessions.tryEmit(session)
        }
    }
}
