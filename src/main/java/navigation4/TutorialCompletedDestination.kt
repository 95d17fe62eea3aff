/*
 * A navigation screen that builds a new TutorialCompletedFragment from args each time fragment is
 * read, since the getter has no backing field.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedFragment
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedNavigationArgument

class TutorialCompletedDestination(
  val args: TutorialCompletedNavigationArgument,
) : Screen {

  override val fragment: Fragment get() = TutorialCompletedFragment.newInstance(args)
}
