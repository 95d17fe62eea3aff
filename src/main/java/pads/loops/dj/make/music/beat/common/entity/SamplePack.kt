/*
 * Wraps a string value plus grid size; toString returns the value alone.
 */
package pads.loops.dj.make.music.beat.common.entity

data class SamplePack(val value: String, val padsSize: PadsSize = PadsSize.GRID_16) : java.io.Serializable {
    override fun toString(): String = value
}
