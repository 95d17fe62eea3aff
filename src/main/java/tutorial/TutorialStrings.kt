/*
 * Loads the tutorial texts once, when constructed, so later reads are plain field accesses. For
 * steps 0 through 7, even steps get a title and a subtitle, and odd steps get a button label.
 */
package tutorial

import android.content.res.Resources
import pads.loops.dj.make.music.beat.R

class TutorialStrings(resources: Resources) {
    /**
     * Every getString runs eagerly in the constructor against the Resources passed in, so the
     * texts reflect that configuration.
     */
    val titleStep0: String = resources.getString(R.string.tutorial_title_step_0)
    val subTitleStep0: String = resources.getString(R.string.tutorial_subtitle_step_0)
    val buttonStep1: String = resources.getString(R.string.tutorial_button_step_1)
    val titleStep2: String = resources.getString(R.string.tutorial_title_step_2)
    val subTitleStep2: String = resources.getString(R.string.tutorial_subtitle_step_2)
    val buttonStep3: String = resources.getString(R.string.tutorial_button_step_3)
    val titleStep4: String = resources.getString(R.string.tutorial_title_step_4)
    val subTitleStep4: String = resources.getString(R.string.tutorial_subtitle_step_4)
    val buttonStep5: String = resources.getString(R.string.tutorial_button_step_5)
    val titleStep6: String = resources.getString(R.string.tutorial_title_step_6)
    val subTitleStep6: String = resources.getString(R.string.tutorial_subtitle_step_6)
    val buttonStep7: String = resources.getString(R.string.tutorial_button_step_7)

}
