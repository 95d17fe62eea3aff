/*
 * Represents the dashboard as a screen; its getter builds a new DashboardFragment from the stored
 * pack arguments whenever fragment is read.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.dashboard.presentation.DashboardFragment

class DashboardScreen(private val arguments: AllaVikPackNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = DashboardFragment.newInstance(arguments)
}
