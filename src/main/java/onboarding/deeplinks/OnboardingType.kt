/*
 * Maps stored strings to a fixed set of singleton variants, each with its own key. fromValue
 * matches by exact equality, and any other string, including Unknown's own key, maps to Unknown.
 */
package onboarding.deeplinks

sealed class OnboardingType {

    object WithoutBottomTexts : OnboardingType() {
        val key: String = "withoutBottomTexts"
    }

    object HardLock : OnboardingType() {
        val key: String = "hardLock"
    }

    object None : OnboardingType() {
        val key: String = "none"
    }

    object Unknown : OnboardingType() {
        val key: String = "unknown"
    }

    companion object {
        fun fromValue(s: String): OnboardingType {
            return when (s) {
                WithoutBottomTexts.key -> WithoutBottomTexts
                HardLock.key -> HardLock
                None.key -> None
                else -> Unknown
            }
        }
    }
}
