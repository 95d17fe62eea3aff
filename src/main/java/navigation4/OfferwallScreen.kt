/*
 * Wraps offerwall arguments as a screen; each read of fragment constructs a new OfferwallFragment
 * from them.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.OfferwallNavigationArgument
import pads.loops.dj.make.music.beat.feature.offerwall.OfferwallFragment

class OfferwallScreen(private val arguments: OfferwallNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = OfferwallFragment.newInstance(arguments)
}
