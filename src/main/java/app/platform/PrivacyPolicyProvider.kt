/*
 * Supplies the app's privacy policy URL as a label.
 */
package app.platform

import app.labels.Labeled
import pads.loops.dj.make.music.beat.common.entity.LoopMakerAppLegalInfo

class PrivacyPolicyProvider : Labeled {

    /**
     * Read from the legal info on each access.
     */
    override val label: String
        get() = LoopMakerAppLegalInfo.Dradario.privacyPolicyUrl
}
