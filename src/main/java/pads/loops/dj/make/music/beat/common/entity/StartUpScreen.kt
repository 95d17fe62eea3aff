package pads.loops.dj.make.music.beat.common.entity

import annotations.EnumAdapter
import com.dradario.custompromos.annotations.model.NamePolicy

/**
 * The screen the app opens on top of the start-up pack: its pads, or the academy levels or pads
 * above them.
 */
@EnumAdapter(NamePolicy.IGNORE_CASE)
enum class StartUpScreen {
    PADS,
    ACADEMY_LEVELS,
    ACADEMY_PADS;

    companion object {
        val defaultScreen = PADS
    }
}
