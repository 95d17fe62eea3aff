/*
 * Defines what PackView needs: states to render, bind for a new pack, togglePlayback for preview
 * clicks and release on dismiss.
 */
package pads.loops.dj.make.music.beat.common.presentation.adapter.holder

import io.reactivex.Observable
import pads.loops.dj.make.music.beat.common.entity.Pack

interface PackViewModel {

    class PackState(val pack: Pack, val isPreviewAvailable: Boolean, val isPlaying: Boolean, val progress: Float)

    fun states(): Observable<PackState>

    fun bind(pack: Pack)

    fun togglePlayback()

    fun release()
}
