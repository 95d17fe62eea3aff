/*
 * Turns onboarding arguments into the multi-page onboarding screen, creating a fresh fragment from
 * the same arguments each time fragment is read.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multipage.MultiPageOnBoardingFragment

class MultiPageOnboardingScreen(private val arguments: OnboardingNavigationArgument) : Screen {

    override val fragment: MultiPageOnBoardingFragment
        get() = MultiPageOnBoardingFragment.newInstance(arguments)
}
