package app.analytics7

import app.platform.AppScope
import app.platform.defaultApp
import com.google.firebase.analytics.FirebaseAnalytics

private val lock = Any()

@Volatile
var analytics: FirebaseAnalytics? = null
    private set

fun AppScope.getFirebaseAnalytics(): FirebaseAnalytics {
    // The fast path checks the volatile field once and takes the lock only while it is still null.
    analytics.let {
        if (it == null) {
            synchronized(lock) {
                // Checked again under the lock so callers racing on first use create one instance.
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(
                        AppScope.defaultApp().getContext()
                    )
                }
            }
        }
        return analytics!!
    }
}
