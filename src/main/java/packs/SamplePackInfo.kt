/*
 * Bundles a sample pack with its pads size, download URL and title.
 */
package packs

import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack

class SamplePackInfo(
    val samplePack: SamplePack,
    val padsSize: PadsSize,
    val packUrl: String,
    val title: String
)
