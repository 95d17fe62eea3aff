/*
 * Lazily creates one shared FirebaseAnalytics instance from the default Firebase app's context and
 * returns it from every call. It uses double-checked locking: the volatile field is read without a
 * lock, and the private lock is taken only while the field is still null.
 */
package app.analytics7

import com.google.firebase.Firebase
import com.google.firebase.app
import com.google.firebase.analytics.FirebaseAnalytics

private val lock = Any()

@Volatile
var analytics: FirebaseAnalytics? = null
    private set

fun Firebase.getFirebaseAnalytics(): FirebaseAnalytics {
    analytics.let {
        if (it == null) {
            synchronized(lock) {
                // The field is checked again under the lock so that threads racing past the first
                // null check assign the instance only once.
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(
                        Firebase.app.applicationContext
                    )
                }
            }
        }
        return analytics!!
    }
}
