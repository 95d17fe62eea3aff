/*
 * Describes the academy exit-pack popup as a screen; each read of fragment builds a fresh dialog
 * from the same public arguments.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupArg
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupDialogFragment

class AcademyExitPackPopupScreen(val arguments: AcademyExitPackPopupArg) : Screen {

    override val fragment: AcademyExitPackPopupDialogFragment
        get() = AcademyExitPackPopupDialogFragment.newInstance(arguments)
}
