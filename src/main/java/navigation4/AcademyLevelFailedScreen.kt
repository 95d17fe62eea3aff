/*
 * Wraps the academy level-failed result as a screen whose fragment getter creates a new result
 * fragment from the stored arguments on every read.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.result.AcademyLevelFailedResultFragment

class AcademyLevelFailedScreen(private val arguments: AcademyResultNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = AcademyLevelFailedResultFragment.newInstance(arguments)

}
