/*
 * Wraps special offer arguments as a screen; the getter returns a fresh SpecialOfferFragment built
 * from them on every read.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.SpecialOfferNavigationArgument
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.view.specialoffer.SpecialOfferFragment

class SpecialOfferScreen(private val arguments: SpecialOfferNavigationArgument) : Screen {

    override val fragment: SpecialOfferFragment
        get() = SpecialOfferFragment.newInstance(arguments)

}
