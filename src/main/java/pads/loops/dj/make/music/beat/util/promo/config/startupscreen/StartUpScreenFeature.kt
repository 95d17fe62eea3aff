/*
 * Maps the optional JSON field screen to a StartUpScreen, defaulting to
 * StartUpScreen.defaultScreen. Its Keyed key is start_up_screen.
 */
package pads.loops.dj.make.music.beat.util.promo.config.startupscreen

import pads.loops.dj.make.music.beat.common.entity.StartUpScreen
import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class StartUpScreenFeature(
    @field:JsonKey("screen") @field:JsonOptional var startUpScreen: StartUpScreen = StartUpScreen.defaultScreen,
) : Keyed {

    override val key = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "start_up_screen"
    }
}
