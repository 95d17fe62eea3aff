/*
 * Wraps pack arguments as the tutorial screen, whose getter creates a new TutorialFragment from
 * them on every access.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.tutorial.TutorialFragment

class TutorialScreen(private val arguments: AllaVikPackNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = TutorialFragment.newInstance(arguments)
}
