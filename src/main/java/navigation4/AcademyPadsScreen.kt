/*
 * Maps academy pads arguments to a screen whose fragment property constructs a new
 * AcademyPadsFragment on each access rather than caching one.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.pads.AcademyPadsFragment

class AcademyPadsScreen(private val arguments: AcademyPadsNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = AcademyPadsFragment.newInstance(arguments)

}
