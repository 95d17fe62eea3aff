/*
 * Carries one optional JSON setting, startUpSamplepack, and identifies itself by FEATURE_KEY,
 * whose value equals that JSON field name.
 */
package pads.loops.dj.make.music.beat.util.promo.config.startuppack

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class AllaVikPackFeature(
    @field:JsonKey("startUpSamplepack") @field:JsonOptional var startUpSamplepack: String = "",
) : Keyed {

    override val key: String = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "startUpSamplepack"
    }
}
