/*
 * Pad grid sizes, each carrying its pad count, e.g. GRID_24 holds 24.
 */
package pads.loops.dj.make.music.beat.common.entity

import annotations.EnumAdapter
import com.dradario.custompromos.annotations.model.NamePolicy

@EnumAdapter(NamePolicy.IGNORE_CASE)
enum class PadsSize(val size: Int) {
    GRID_16(16),
    GRID_24(24),
    GRID_32(32)
}
