/*
 * Draws one recording row and keeps it in sync with shared playback streams. bind fills in the
 * cover, title, duration and click handlers, and replaces the row's subscriptions. Playback-state
 * events toggle the highlight, equalizer animation and progress bar, progress events move that
 * bar, and going to the background asks playback to stop. Holders are recycled, so bind clears the
 * earlier subscriptions before adding new ones, and the comparisons always use the recording
 * currently shown.
 */
package app.recordings.ui

import io.reactivex.Observable
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.imageloading.PackCoverLoader
import app.recordings.R
import extensions.setVisible
import app.rx.subscribeNext
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import pads.loops.dj.make.music.beat.common.entity.Recording
import recording.item.RecordingItem
import state.DisposableHolder

class RecordingViewHolder(
        itemView: View,
        private val goToBackgroundObservable: Observable<Unit>,
        private val playStopClick: Consumer<Recording>,
        private val isPlayingObservable: Observable<RecordingItem>,
        private val stopPlayingConsumer: Consumer<Unit>,
        private val playingProgressObservable: Observable<Float>,
        private val optionsClickConsumer: Consumer<Recording>,
        private val packCoverLoader: PackCoverLoader
) : RecyclerView.ViewHolder(itemView), DisposableHolder {

    override val disposable = CompositeDisposable()

    val rowView: View = itemView

    /**
     * Reverse mode with infinite repeats makes the equalizer animation loop back and forth for as
     * long as the row stays in the playing state.
     */
    init {
        val lottieAnimationView = rowView.findViewById<LottieAnimationView>(R.id.ivRecordPlayStop)!!
        lottieAnimationView.repeatMode = ValueAnimator.REVERSE
        lottieAnimationView.repeatCount = ValueAnimator.INFINITE
    }

    fun bind(recording: Recording) {
        val selectedColor = ContextCompat.getColor(itemView.context, R.color.record_selected_background)
        val unselectedColor = ContextCompat.getColor(itemView.context, R.color.record_unselected_background)
        val drawablePlay = ContextCompat.getDrawable(itemView.context, R.drawable.ic_recording_play)

        // clear disposes the previous bind's subscriptions but keeps the container usable, unlike
        // dispose. Without it, a recycled row would keep reacting for the recording it showed
        // before.
        disposable.clear()

        // Every bound row subscribes to the same streams. One background event therefore calls
        // stopPlayingConsumer once per bound row.
        disposable.addAll(
                goToBackgroundObservable.subscribeNext { stopPlayingConsumer.accept(Unit) },
                isPlayingObservable.subscribeNext { recordingItem ->
                    if (recordingItem.recording == recording && recordingItem.playing) {
                        // Every playback-state event reaches every row. Only the row whose
                        // recording equals the emitted one and is playing highlights itself.
                        val containerRecord = rowView.findViewById<View>(R.id.containerRecord)!!
                        containerRecord.setBackgroundColor(selectedColor)

                        val ivRecordPlayStop = rowView.findViewById<LottieAnimationView>(R.id.ivRecordPlayStop)!!
                        ivRecordPlayStop.setAnimation(R.raw.equalizer_animation)
                        ivRecordPlayStop.playAnimation()

                        val pbPlaying = rowView.findViewById<View>(R.id.pbPlaying)!!
                        pbPlaying.setVisible(true)
                    } else {
                        // Resets the row to the static play icon and hides the bar. This also
                        // undoes a highlight left over from a recording shown earlier.
                        val containerRecord = rowView.findViewById<View>(R.id.containerRecord)!!
                        containerRecord.setBackgroundColor(unselectedColor)

                        val ivRecordPlayStop = rowView.findViewById<LottieAnimationView>(R.id.ivRecordPlayStop)!!
                        ivRecordPlayStop.cancelAnimation()
                        ivRecordPlayStop.setImageDrawable(drawablePlay)

                        val pbPlaying = rowView.findViewById<View>(R.id.pbPlaying)!!
                        pbPlaying.setVisible(false)
                    }
                },
                playingProgressObservable.subscribeNext { progress ->
                    val progressPlay = (progress * 100).roundToInt()
                    // Progress is treated as a fraction scaled to a percentage, so 0.375 becomes
                    // 38. Every row's bar is updated, but only the playing row shows it.
                    val pbPlaying = rowView.findViewById<ProgressBar>(R.id.pbPlaying)!!
                    pbPlaying.progress = progressPlay
                })

        val recordImage = rowView.findViewById<ImageView>(R.id.ivRecordImage)!!
        packCoverLoader.loadPackCover(recording.imageUrl, recordImage, R.drawable.ic_disk_mask)

        val tvRecordTitle = rowView.findViewById<TextView>(R.id.tvRecordTitle)!!
        tvRecordTitle.text = recording.title

        val tvRecordDuration = rowView.findViewById<TextView>(R.id.tvRecordDuration)!!
        // The duration is widened to Long and read as milliseconds.
        tvRecordDuration.text = formatDuration(recording.duration.toLong())

        val ivRecordPlayStop = rowView.findViewById<View>(R.id.ivRecordPlayStop)!!
        // Listeners are replaced on each bind, so a click reports the recording currently bound.
        ivRecordPlayStop.setOnClickListener { playStopClick.accept(recording) }

        val ivRecordOptions = rowView.findViewById<View>(R.id.ivRecordOptions)!!
        ivRecordOptions.setOnClickListener { optionsClickConsumer.accept(recording) }
    }

    /**
     * Produces minutes and leftover seconds. For example, 125000 ms gives 2 minutes and 125 − 120
     * = 5 seconds, shown as "02:05". Minutes are not capped, so 3725000 ms shows as "62:05".
     * Locale.ENGLISH keeps the digits ASCII on any device.
     */
    fun formatDuration(duration: Long): String {
        return String.format(
                Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        )
    }

}
