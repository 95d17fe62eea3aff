/*
 * Turns onboarding arguments into the multi-choice onboarding screen; the fragment getter makes a
 * new instance from those arguments on every access.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.multichoice.MultiChoiceOnBoardingFragment

class MultiChoiceOnboardingScreen(private val arguments: OnboardingNavigationArgument) : Screen {

    override val fragment: MultiChoiceOnBoardingFragment
        get() = MultiChoiceOnBoardingFragment.newInstance(arguments)
}
