/*
 * Wraps pack arguments as the tabs screen, building a new TabsFragment from them each time
 * fragment is read.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.tabs.presentation.TabsFragment

class TabsScreen(private val arguments: AllaVikPackNavigationArgument) : Screen {

    override val fragment: Fragment
        get() = TabsFragment.newInstance(arguments)

}
