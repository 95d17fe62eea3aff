/*
 * Represents level selection as a screen, building a new SelectLevelFragment from the stored
 * academy arguments each time fragment is read.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyNavigationArgument
import pads.loops.dj.make.music.beat.feature.academy.presentation.level.SelectLevelFragment

class SelectLevelScreen(private val arguments: AcademyNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = SelectLevelFragment.newInstance(arguments)

}
