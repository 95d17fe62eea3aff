/*
 * Sends tutorial events through the injected Analyst: a bare share-tap event, and one shared
 * tutorial_pass_N event whose step parameter names the point reached.
 */
package tutorial

import analytics.Analyst
import java.util.Locale

class TutorialAnalytics(private val analyst: Analyst) {
    fun trackTapShare() {
        analyst.logBareEvent("tutorial_tap_share")
    }

    fun trackStep(stepNumber: Int) {
        // Turns the zero-based index into a one-based name, so stepNumber 0 logs "step1".
        val stepName = String.format(Locale.ENGLISH, "step%d", stepNumber + 1)
        trackPass(stepName)
    }

    fun trackTutorial() {
        trackPass("tutorial")
    }

    fun trackComplete() {
        trackPass("complete_screen")
    }

    fun trackPass(step: String) {
        analyst.logEvent("tutorial_pass_N", mapOf("step" to step))
    }
}
