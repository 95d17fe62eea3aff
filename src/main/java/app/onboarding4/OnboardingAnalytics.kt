/*
 * Logs a user's answer on a multi-choice onboarding page as an onboarding_question event keyed by
 * the page type. Page types without a key are dropped silently, and so are empty answers.
 */
package app.onboarding4

import analytics.Analyst
import pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice.MultiChoiceOnBoardingPageType

class OnboardingAnalytics(private val analyst: Analyst) {

    fun logChoice(
        screenType: MultiChoiceOnBoardingPageType,
        userChoice: String
    ) {
        val key = screenType.analyticsKey
        // For example, LEVEL with "beginner" logs {level=beginner}, while LEVEL with "" logs
        // nothing.
        if (key != null && userChoice.isNotEmpty()) {
            analyst.logEvent("onboarding_question", mapOf(key to userChoice))
        }
    }

    /**
     * Only GENRES, LEVEL, PACKS and APPS map to keys, and every other type yields null.
     */
    private val MultiChoiceOnBoardingPageType.analyticsKey: String?
        get() {
            when (this) {
                MultiChoiceOnBoardingPageType.GENRES -> {
                    return "genres"
                }
                MultiChoiceOnBoardingPageType.LEVEL -> {
                    return "level"
                }
                MultiChoiceOnBoardingPageType.PACKS -> {
                    return "packs"
                }
                MultiChoiceOnBoardingPageType.APPS -> {
                    return "apps"
                }
                else -> {
                    return null
                }
            }
        }
}
