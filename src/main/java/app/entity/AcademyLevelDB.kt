/*
 * Room row holding one sample pack's academy level, keyed by the pack name, with its position,
 * accuracy and pad grid size.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * The pad size is stored as a PadsSize ordinal that defaults to GRID_16, so reordering that enum
 * changes how stored rows are read back.
 */
@Entity(tableName = "academy_sample_pack_level")
data class AcademyLevelDB (
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "sample_pack")
    var samplePack : String = "",
    @ColumnInfo(name = "position")
    var position : Int = 0,
    @ColumnInfo(name = "accuracy")
    var accuracy : Float = 0f,
    @ColumnInfo(name = "pads_size_ordinal")
    var padsSize: Int = PadsSize.GRID_16.ordinal
)
