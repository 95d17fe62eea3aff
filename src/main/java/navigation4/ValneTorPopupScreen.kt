/*
 * Singleton popup screen; each fragment read builds a new dialog through its create factory.
 */
package navigation4

import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.pads.presentation.exitgiftpopup.ValneTorPopupDialogFragment

object ValneTorPopupScreen : Screen {

    override val fragment: ValneTorPopupDialogFragment
        get() = ValneTorPopupDialogFragment.create()
}
