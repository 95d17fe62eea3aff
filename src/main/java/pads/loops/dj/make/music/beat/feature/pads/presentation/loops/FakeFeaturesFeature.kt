/*
 * Holds the settings stored under the key "pads_fake_features_feature": an on/off flag and three
 * display texts. Each field is filled from the JSON field named in its @JsonKey and defaults to
 * false or an empty string.
 */
package pads.loops.dj.make.music.beat.feature.pads.presentation.loops

import app.promos.Keyed
import annotations.JsonKey

class FakeFeaturesFeature : Keyed {
    override val key: String
        get() = KEY

    @JsonKey("fake_features_enabled")
    var enabled: Boolean = false

    @JsonKey("fx_text")
    var fxText: String = ""

    @JsonKey("ab_text")
    var abText: String = ""

    @JsonKey("not_available_hint")
    var notAvailableHint: String = ""

    companion object {
        const val KEY = "pads_fake_features_feature"
    }
}
