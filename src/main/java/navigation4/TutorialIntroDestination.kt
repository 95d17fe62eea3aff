/*
 * A navigation screen whose fragment getter creates a fresh TutorialIntroFragment from the stored
 * args on every access.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.tutorial.intro.TutorialIntroFragment

class TutorialIntroDestination(val args: AllaVikPackNavigationArgument) : Screen {

  override val fragment: Fragment get() = TutorialIntroFragment.newInstance(args)
}
