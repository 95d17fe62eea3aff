/*
 * Implements the full Navigator contract as one stateless singleton. It turns each kind of
 * navigation argument into a freshly built screen that carries the argument unchanged. No method
 * inspects its argument, so the destination depends only on which method the caller picks.
 */
package app.navigation.impl

import navigation.screen.Screen
import navigation4.AcademyPadsScreen
import navigation4.MultiChoiceOnboardingScreen
import navigation4.MultiPageOnboardingScreen
import navigation4.PadsScreen
import navigation4.SelectLevelScreen
import navigation4.SpecialOfferScreen
import navigation4.TabsScreen
import navigation4.TutorialIntroDestination
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.OnboardingNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.navigation2.Navigator

object FullNavigationFactoryImpl : Navigator {
    override fun openPads(args: PadsNavigationArgument): Screen =
        PadsScreen(args)

    override fun openAcademyPads(args: AcademyPadsNavigationArgument): Screen =
        AcademyPadsScreen(args)

    override fun openSpecialOffer(args: SpecialOfferNavigationArgument): Screen =
        SpecialOfferScreen(args)

    /**
     * This gives the multi-page screen, while openOnboardingFlow below takes the same argument
     * type and gives the multi-choice screen.
     */
    override fun openOnboarding(args: OnboardingNavigationArgument): Screen =
        MultiPageOnboardingScreen(args)

    override fun openAllaVikPack(args: AllaVikPackNavigationArgument): Screen =
        TabsScreen(args)

    /**
     * This shares its argument type with openAllaVikPack, which builds a TabsScreen, but it builds
     * a TutorialIntroDestination instead.
     */
    override fun openAllaVikPackPreview(args: AllaVikPackNavigationArgument): Screen =
        TutorialIntroDestination(args)

    override fun openAcademy(args: AcademyNavigationArgument): Screen =
        SelectLevelScreen(args)

    override fun openOnboardingFlow(args: OnboardingNavigationArgument): Screen =
        MultiChoiceOnboardingScreen(args)
}
