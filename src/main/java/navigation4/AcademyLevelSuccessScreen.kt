/*
 * Wraps the academy level-success result as a screen; reading fragment yields a new result
 * fragment built from the stored arguments each time.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.result.AcademyLevelSuccessResultFragment

class AcademyLevelSuccessScreen(private val arguments: AcademyResultNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = AcademyLevelSuccessResultFragment.newInstance(arguments)

}
