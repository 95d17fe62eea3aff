/*
 * Wraps the app's navigator for the splash: each method passes its argument to one navigator call
 * and returns the Screen that call builds.
 */
package pads.loops.dj.make.music.beat.feature.splash.navigation

import app.navigation2.Navigator
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument

/**
 * The screens the splash can go on to, taken from the app's navigator.
 */
class SplashNavigationProvider(private val navigator: Navigator) {

    fun getMultiPageOnboardingScreen(argument: OnboardingNavigationArgument): Screen =
        navigator.openOnboarding(argument)

    /**
     * Takes the same argument type as the multi-page onboarding but goes through the navigator's
     * flow variant.
     */
    fun getMultiChoiceOnboardingScreen(argument: OnboardingNavigationArgument): Screen =
        navigator.openOnboardingFlow(argument)

    fun getSpecialOfferScreen(argument: SpecialOfferNavigationArgument): Screen =
        navigator.openSpecialOffer(argument)
}
