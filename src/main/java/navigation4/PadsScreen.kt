/*
 * Wraps pads arguments as a screen whose fragment getter builds a new PadsFragment on every
 * access.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.feature.pads.presentation.PadsFragment

class PadsScreen(private val arguments: PadsNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = PadsFragment.newInstance(arguments)

}
