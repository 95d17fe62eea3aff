/*
 * Persists the onboarding type string, which reads as empty until a value is saved.
 */
package onboarding.deeplinks

import android.content.Context
import app.rx.PreferenceStore

class DeferredDeepLinksPreferences(context: Context) :
    PreferenceStore(context, "deferredDeepLinks") {

    var onboardingType by StringPreference("onboarding_type", "")
}
