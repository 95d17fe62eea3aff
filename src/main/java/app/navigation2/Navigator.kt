/*
 * Declares the navigation contract: every method takes one typed argument object and returns the
 * Screen to show, leaving how that screen is built to the implementation. Some destinations share
 * an argument type, so the same argument value can open either of them.
 */
package app.navigation2

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument

interface Navigator {

    fun openPads(argument: PadsNavigationArgument): Screen

    fun openAcademyPads(argument: AcademyPadsNavigationArgument): Screen

    fun openSpecialOffer(argument: SpecialOfferNavigationArgument): Screen

    fun openOnboarding(argument: OnboardingNavigationArgument): Screen

    fun openAllaVikPack(argument: AllaVikPackNavigationArgument): Screen

    /**
     * Takes the same argument type as openAllaVikPack, so one argument value can open either the
     * pack or its preview.
     */
    fun openAllaVikPackPreview(argument: AllaVikPackNavigationArgument): Screen

    fun openAcademy(argument: AcademyNavigationArgument): Screen

    /**
     * Shares OnboardingNavigationArgument with openOnboarding.
     */
    fun openOnboardingFlow(argument: OnboardingNavigationArgument): Screen

}
