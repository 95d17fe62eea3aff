/*
 * Feeds a list of recordings to a RecyclerView and works out row changes with a diff whenever the
 * list is replaced. Each row is a RecordingViewHolder inflated from item_recording. Every row gets
 * the same shared observables, click consumers and cover loader that the adapter received, so
 * playback state and clicks pass between all rows and the owner of those streams.
 */
package app.recordings.ui

import io.reactivex.Observable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.imageloading.PackCoverLoader
import app.recordings.R
import io.reactivex.functions.Consumer
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.item.RecordingItem

class RecordingListAdapter(
        private val goToBackgroundObservable: Observable<Unit>,
        private val playStopClick: Consumer<Recording>,
        private val isPlayingObservable: Observable<RecordingItem>,
        private val stopPlayingConsumer: Consumer<Unit>,
        private val playingProgressObservable: Observable<Float>,
        private val optionsClickConsumer: Consumer<Recording>,
        private val packCoverLoader: PackCoverLoader
) : RecyclerView.Adapter<RecordingViewHolder>() {

    var recordings: List<Recording> = emptyList()
        set(value) {
            // Inside the setter, recordings still returns the previous list, so this compares the
            // old snapshot with the incoming one.
            val recordingDiffCallback = RecordingDiffCallback(recordings, value)
            // The diff is computed synchronously on the calling thread.
            val diffResult = DiffUtil.calculateDiff(recordingDiffCallback)
            diffResult.dispatchUpdatesTo(this)
            field = value
        }

    override fun onBindViewHolder(holder: RecordingViewHolder, position: Int) {
        // position indexes the current list, which the setter keeps in step with the changes it
        // dispatches.
        holder.bind(recordings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingViewHolder {
        val rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recording, parent, false)

        return RecordingViewHolder(rowView,
                goToBackgroundObservable,
                playStopClick,
                isPlayingObservable,
                stopPlayingConsumer,
                playingProgressObservable,
                optionsClickConsumer,
                packCoverLoader)
    }

    override fun getItemCount() = recordings.size

}
