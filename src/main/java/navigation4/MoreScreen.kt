/*
 * Singleton screen with no arguments; each read yields a new MoreFragment.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.more.presentation.MoreFragment

object MoreScreen : Screen {

    override val fragment: MoreFragment
        get() = MoreFragment.newInstance()
}
