/*
 * Clears the working directory of WAV and MIDI files that belong to other packs, keeping those
 * whose names contain the given pack value.
 */
package packs

import pads.loops.dj.make.music.beat.common.entity.SamplePack
import java.io.File
import kotlin.io.nameWithoutExtension

class PackFileCleaner(
    private val workingSpace: File
) {
    private fun deleteOtherMidiFiles(pack: SamplePack) {
        // A null listing skips deletion. With value "rock", "ac_rock.mid" and "ac_pads_rock.mid"
        // stay, and "x.mid" is deleted.
        workingSpace.listFiles()?.filter { file ->
            file.absolutePath.endsWith(".mid")
                // keep midi files named for this pack
                && !file.name.contains(("ac_${pack.value}"))
                && !file.name.contains(("ac_pads_${pack.value}"))
        }?.forEach {
            it.delete()
        }
    }

    private fun deleteOtherWavFiles(pack: SamplePack) {
        // Matching is by substring, so "rock_kick.wav" stays for "rock".
        workingSpace.listFiles()?.filter { file ->
            file.absolutePath.endsWith(".wav")
                && !file.nameWithoutExtension.contains(pack.value)
        }?.forEach {
            it.delete()
        }
    }

    fun deleteOtherFiles(samplePack: SamplePack) {
        deleteOtherWavFiles(samplePack)
        deleteOtherMidiFiles(samplePack)
    }
}
