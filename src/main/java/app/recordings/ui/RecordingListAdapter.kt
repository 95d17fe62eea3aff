package app.recordings.ui

import an.q_2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.imageloading.PackCoverLoader
import app.recordings.R
import gn.f_2
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.item.RecordingItem

class RecordingListAdapter(
        private val goToBackgroundObservable: q_2<Unit>,
        private val playStopClick: f_2<Recording>,
        private val isPlayingObservable: q_2<RecordingItem>,
        private val stopPlayingConsumer: f_2<Unit>,
        private val playingProgressObservable: q_2<Float>,
        private val optionsClickConsumer: f_2<Recording>,
        private val packCoverLoader: PackCoverLoader
) : RecyclerView.Adapter<RecordingViewHolder>() {

    var recordings: List<Recording> = emptyList()
        set(value) {
            // Diffs the list held before this assignment against the new one.
            // DiffUtil.calculateDiff runs on the calling thread.
            val recordingDiffCallback = RecordingDiffCallback(recordings, value)
            val diffResult = DiffUtil.calculateDiff(recordingDiffCallback)
            diffResult.dispatchUpdatesTo(this)
            field = value
        }

    override fun onBindViewHolder(holder: RecordingViewHolder, position: Int) {
        holder.bind(recordings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingViewHolder {
        // The parent supplies layout params without attaching. RecyclerView attaches the row
        // itself.
        val rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recording, parent, false)

        // All holders share the same observables and consumers, so each one subscribes to the same
        // streams.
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
