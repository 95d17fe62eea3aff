/*
 * Plays a lesson track from a MIDI file against a beat clock and scores the user's pad taps.
 * loadMidiFile parses the first track on the scheduler into a tick-sorted note queue and completes
 * closeSignal, which releases the start-pad and group singles. startSubscriptions maps each beat
 * to a MIDI tick. On each tick it trims past notes and pushes group, pad-window, track, light and
 * LED updates, and taps from pushStep are stamped with the latest tick. Once a tick passes the
 * track length, taps are paired in order with the expected pad notes, the accuracy is emitted and
 * the streams complete.
 */
package beat

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import android.annotation.SuppressLint
import io.reactivex.rxkotlin.withLatestFrom
import org.kodein.di.bindings.ScopeCloseable as Closable
import events.LedEvent
import events.LightEvent
import events.NoteOnEvent
import events.TrackEvent
import academyevents.AcademyEvent
import academyevents.NextPadAcademyEvent
import academyevents.PadAcademyEvent
import java.io.File
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.Queue
import com.leff.midi.event.NoteOn
import kotlin.math.abs
import kotlin.ranges.IntRange
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import app.rx.addTo
import app.rx.logError
import rx.subscribeFlowable
import app.rx.subscribeSingle
import usecase.GetPadsMaxAccuracyBoundUseCase
import com.leff.midi.MidiFile
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.MaybeSubject

class AcademyMidiPlayer(
    private val scheduler: Scheduler,
    private val beatsProvider: BeatProvider,
    private val getPadsMaxAccuracyBoundUseCase: GetPadsMaxAccuracyBoundUseCase
) : Closable {

    /**
     * Pad notes for lights, LEDs and scoring; a pad index is the note minus 16, so notes 16..39
     * give pads 0..23.
     */
    private val padNoteRange = IntRange(16, 39)
    /**
     * Group notes lie outside every range in getRangeForSize, so parsing keeps all of them.
     */
    private val groupNoteRange = IntRange(40, 43)
    /**
     * Tick-sorted note events; removeEventsBefore drops the head as ticks pass. Being lateinit, it
     * must be loaded before any tick is handled or groupSingle runs.
     */
    private lateinit var academyEventsQueue: LinkedList<NoteOn>
    /**
     * Set to the file's resolution; the tick mapping reads it on every beat.
     */
    private var speed: Int = 1
    /**
     * Pad notes at tick 0 or earlier; empty until a load completes.
     */
    private var pendingPadIndices: IntArray = IntArray(0)

    /**
     * Serves as both the group count and the pads per group in groupIndices. The processors'
     * default arrays use its initial value of 4.
     */
    private var groupSize = 4
    private var padsSize: PadsSize = PadsSize.GRID_16

    /**
     * Beat 20 at resolution 480 gives 20 * 480 / 10 = 960 ticks. Each subscriber subscribes to the
     * beats anew.
     */
    private val tickObservable: Flowable<Long> = beatsProvider.beats.toFlowable(BackpressureStrategy.BUFFER).map { it * speed / 10 }
    /**
     * Expected pad notes for scoring, filled only for GRID_16 and drained by computeAccuracy.
     */
    private val padEventQueue: Queue<NoteOn> = ArrayDeque<NoteOn>()
    /**
     * Taps in tap order, each stamped with the tick current when it was made.
     */
    private val noteOnQueue: Queue<NoteOnEvent> = ArrayDeque<NoteOnEvent>()
    private val trackEventsSubject = PublishProcessor.create<List<TrackEvent>>()
    private val trackEventsStream: Flowable<List<TrackEvent>> = trackEventsSubject.hide()

    /**
     * Latest per-group indices of pad notes falling exactly on a tick; an update keeps any slot
     * the new notes leave at -1.
     */
    private val groupSubject = BehaviorProcessor.createDefault(IntArray(groupSize) { -1 })
    private val groupStream: Flowable<IntArray> = groupSubject

    /**
     * Merged the same way, but fed by pad notes up to 126 ticks ahead.
     */
    private val padSubject = BehaviorProcessor.createDefault(IntArray(groupSize) { -1 })
    private val padStream: Flowable<IntArray> = padSubject.hide()

    private val lightSubject = PublishProcessor.create<List<LightEvent>>()
    private val lightStream: Flowable<List<LightEvent>> = lightSubject.hide()
    private val ledSubject = PublishProcessor.create<List<LedEvent>>()
    private val ledStream: Flowable<List<LedEvent>> = ledSubject.hide()

    /**
     * Completes when loadMidiFile's parse ends or on close; a parse failure arrives as an error,
     * which the singles below pass on.
     */
    private val closeSignal = CompletableSubject.create()
    private val completionObservable: Completable = closeSignal.hide()

    /**
     * Reads the indices only after closeSignal completes, so the parsed values are seen.
     */
    private val padIndicesSingle: Single<IntArray> =
        completionObservable
        .andThen(Single.fromCallable { pendingPadIndices })
        .subscribeOn(scheduler)

    // Group notes start at 40; the first one found selects the pads group.
    private val groupSingle: Single<PadsGroup> = completionObservable
        .andThen(Single.fromCallable {
            // With no group note, the fallback 40 gives index 0; note 42 gives values()[2]. The
            // queue is read at subscription, so a late subscriber sees it already trimmed by
            // playback.
            PadsGroup.values()[
                (academyEventsQueue
                    .firstOrNull { groupNoteRange.contains(it.noteValue) }?.noteValue ?: 40) - 40
            ]
        })

    /**
     * stop clears it so it can be reused; close disposes it for good.
     */
    private val disposables = CompositeDisposable()


    /**
     * Once completed by completeSubjects, later pushStep calls are ignored.
     */
    private val stepSubject = PublishProcessor.create<Int>()
    private lateinit var midiFileName: String

    /**
     * Emits one score, or completes empty if the streams complete before scoring.
     */
    private val accuracySubject = MaybeSubject.create<Float>()
    private val accuracyStream: Maybe<Float> = accuracySubject.hide()

    /**
     * The tick stream ends once a tick exceeds this, and late same-pad taps are scaled by it.
     */
    private var trackDuration: Long = 0

    fun startSubscriptions() {
        // Ticking starts before the beats are subscribed, both on the scheduler.
        Completable
            .fromAction { beatsProvider.startTicking() }
            .andThen(tickObservable)
            .subscribeOn(scheduler)
            .takeWhile { it <= trackDuration }
            .subscribe({
                // Runs first so the window scans below begin at notes at or after this tick.
                removeEventsBefore(it)
                collectPadIndicesAt(it, groupSubject)
                collectPadIndicesInWindow(it, padSubject)
                emitTrackEvents(it)
                updateLedEvents(it)
                emitLightEvents(it)
            }, {
                logError(it, "Midi error: $midiFileName")
            }, {
                // Reached when a tick exceeds trackDuration.
                startPlayback()
            }).addTo(disposables)

        // withLatestFrom drops taps made before the first tick. Later taps get the newest tick,
        // e.g. pad 3 at tick 960 becomes NoteOnEvent(960, 3).
        stepSubject.subscribeOn(scheduler).withLatestFrom(tickObservable).subscribeFlowable { pair ->
            noteOnQueue.offer(NoteOnEvent(pair.second, pair.first))
        }
    }

    /**
     * Leaves the processors open, so startSubscriptions can be called again.
     */
    fun stop() {
        disposables.clear()
        beatsProvider.stopTicking()
    }

    /**
     * Stores the sizes and file name before parsing, so later ticks use them.
     */
    private fun parseMidiFile(groupSize: Int, padsSize: PadsSize, midiFile: File) {
        this.groupSize = groupSize
        this.padsSize = padsSize
        this.midiFileName = midiFile.name
        midiFile.inputStream().use { inputStream ->
            val midiFile = MidiFile(inputStream)
            // In the MIDI standard, resolution is the number of ticks per quarter note.
            speed = midiFile.resolution
            val track = midiFile.tracks.first()
            trackDuration = track.lengthInTicks

            val keptPadNotes = hashSetOf<Int>()

            // Only the first event of each pad note is kept.
            academyEventsQueue = track.events
                .filterIsInstance<NoteOn>()
                .sortedBy(NoteOn::tick)
                .filter { !getRangeForSize(padsSize).contains(it.noteValue) || keptPadNotes.add(it.noteValue) }
                .toCollection(LinkedList())

            // Because the queue is sorted, takeWhile stops at the first note after tick 0.
            pendingPadIndices = academyEventsQueue
                .takeWhile { it.tick <= 0 }
                .filter { it.noteValue in getRangeForSize(padsSize) }
                .map(NoteOn::noteValue)
                .toIntArray()

            // Both queues get the same notes. With other sizes the LED lists stay empty and the
            // score is 1.
            if (padsSize == PadsSize.GRID_16) {
                padEventBuffer.addAll(academyEventsQueue.filter { it.noteValue in padNoteRange })
                padEventQueue.addAll(padEventBuffer)
            }
        }
    }

    fun getTrackEventsStream(): Flowable<List<TrackEvent>> {
        return trackEventsStream
    }
    fun getPadStream(): Flowable<IntArray> {
        return padStream
    }
    fun getLightStream(): Flowable<List<LightEvent>> {
        return lightStream
    }
    fun getLedStream(): Flowable<List<LedEvent>> {
        return ledStream
    }
    fun getGroupStream(): Flowable<IntArray> {
        return groupStream
    }

    fun getPadIndicesSingle(): Single<IntArray> {
        return padIndicesSingle
    }

    fun getGroupSingle(): Single<PadsGroup> {
        return groupSingle
    }

    fun getAccuracyStream(): Maybe<Float> {
        return accuracyStream
    }

    /**
     * Counts the queue as trimmed by playback so far.
     */
    fun hasMultipleEvents(): Boolean {
        return academyEventsQueue.size > 1
    }

    /**
     * Relies on tick order: it stops at the first note at or after currentTime.
     */
    private fun removeEventsBefore(currentTime: Long) {
        academyEventsQueue.iterator().let { iter ->
            var event = iter.nextOrNull()
            while (event != null && event.tick < currentTime) {
                iter.remove()
                event = iter.nextOrNull()
            }
        }
    }

    /**
     * Empty input changes nothing. The current state is read with first, falling back to four -1
     * slots once the processor has completed. Merging [-1, 5, -1, 14] over [2, 4, -1, 12] gives
     * [2, 5, -1, 14]; zip sizes the result to the shorter array.
     */
    @SuppressLint("CheckResult")
    private fun emitPadIndices(padIndices: List<Int>, subject: FlowableProcessor<IntArray>) {
        if (padIndices.isNotEmpty()) {
            val groupedIndices = groupIndices(padIndices)
            subject
                .first(IntArray(4) { -1 })
                .flatMap { currentIndices ->
                    // Keeps the current index wherever the new grouping has none.
                    Observable.zip(
                        Observable.fromIterable(groupedIndices.asIterable()),
                        Observable.fromIterable(currentIndices.asIterable()),
                        { newState: Int, oldState: Int -> if (newState == -1) oldState else newState }
                    )
                        .toList()
                        .map { it.toIntArray() }
                }
                .subscribe {
                    subject.onNext(it)
                }
        }
    }

    /**
     * Group g takes the first index in [g*groupSize, (g+1)*groupSize), else -1. With groupSize 4,
     * [6, 13] gives [-1, 6, -1, 13]; input order decides between two pads in the same group.
     */
    private fun groupIndices(padIndexes: Collection<Int>): IntArray {
        return IntArray(groupSize) { groupIndex ->
            padIndexes.firstOrNull { padIndex ->
                padIndex in (groupIndex * groupSize) until (groupSize + groupIndex * groupSize)
            } ?: -1
        }
    }

    /**
     * Runs from scoring and from close; the processors ignore a second completion. The
     * track-events processor is not among them.
     */
    private fun completeSubjects() {
        groupSubject.onComplete()
        padSubject.onComplete()
        lightSubject.onComplete()
        ledSubject.onComplete()
        stepSubject.onComplete()
        accuracySubject.onComplete()
    }

    fun pushStep(step: Int) {
        stepSubject.onNext(step)
    }

    /**
     * Walks from the queue head and stops at the first note outside the window, so it depends on
     * removeEventsBefore having trimmed the head. sendEvents also receives empty lists.
     */
    private fun emitEventsInWindow(ticksRange: LongRange,
                                   pitchesRange: IntRange,
                                   sendEvents: (List<NoteOn>) -> Unit) {
        val eventsToSend = academyEventsQueue
            .iterator()
            .let { iterator ->
                var note = iterator.nextOrNull()
                ArrayList<NoteOn>()
                    .apply {
                    while (
                        note != null &&
                        note.tick in ticksRange.first..ticksRange.last
                    )  {
                        val notePitch = note.noteValue
                        if (notePitch in pitchesRange)
                            add(note)
                        note = iterator.nextOrNull()
                    }
                }
            }
        sendEvents(eventsToSend)
    }

    /**
     * Scans the whole queue for pad notes whose tick equals the current tick exactly; a tick step
     * that jumps past a note never reports it here.
     */
    private fun collectPadIndicesAt(currentTime: Long, subject: FlowableProcessor<IntArray>) {
            ArrayList<NoteOn>()
            .apply {
                academyEventsQueue
                        .forEach {
                            if (it.tick == currentTime && getRangeForSize(padsSize).contains(it.noteValue)){
                                add(it)
                            }
                        }
            }.map(NoteOn::noteValue).let { notes -> ArrayList(notes) }
            .also {
                emitPadIndices(it, subject)
            }
    }


    private fun collectPadIndicesInWindow(currentTime: Long, subject: FlowableProcessor<IntArray>) {
            ArrayList<NoteOn>()
            .apply {
                // 42*3 = 126 ticks ahead, both ends included.
                val range = LongRange(currentTime, currentTime + 42*3)
                academyEventsQueue
                    .forEach {
                        if (it.tick in range.first..range.last && getRangeForSize(padsSize).contains(it.noteValue)){
                            add(it)
                        }
                    }
            }.map(NoteOn::noteValue).let { notes -> ArrayList(notes) }
            .also {
                emitPadIndices(it, subject)
            }
    }



    /**
     * The pad note ranges all start at 0 and span 16, 24 or 32 notes.
     */
    private fun getRangeForSize(padsSize: PadsSize) = when (padsSize) {
        PadsSize.GRID_16 -> IntRange(0,15)
        PadsSize.GRID_24 -> IntRange(0, 23)
        PadsSize.GRID_32 -> IntRange(0, 31)
    }

    /**
     * Looks 6*128 = 768 ticks ahead; each TrackEvent carries the note, the current tick and
     * groupSize.
     */
    private fun emitTrackEvents(currentTime: Long) = LongRange(currentTime, currentTime + 6 * 128).let {
            emitEventsInWindow(
                it,
                getRangeForSize(padsSize)
            ) {
                pads -> trackEventsSubject.onNext(
                            ArrayList(pads.map { p -> TrackEvent(p, currentTime, groupSize) })
                )
            }
        }

    /**
     * Looks 48 ticks ahead, just before the LED window; note 18 gives LightEvent(2).
     */
    private fun emitLightEvents(currentTime: Long) = LongRange(currentTime, currentTime + 3 * 16)
            .let { emitEventsInWindow(it, padNoteRange) {
                pads -> lightSubject.onNext(
                                    ArrayList(pads.map { d -> LightEvent(d.noteValue - 16) })
                                        )
            } }

    private fun Iterator<NoteOn>.nextOrNull(): NoteOn? {
        return if (hasNext()) next() else null
    }

    /**
     * Initialized with the other properties at construction, before any parse fills it.
     */
    private val padEventBuffer: Queue<NoteOn> = ArrayDeque()

    /**
     * Completing after onSuccess leaves the score emitted. Reversing the order would make the
     * Maybe complete empty.
     */
    private fun startPlayback() {
        getPadsMaxAccuracyBoundUseCase.execute(Unit)
            .subscribeSingle(disposables) {
                computeAccuracy(it)
                completeSubjects()
            }
    }

    /**
     * Pairs taps with expected notes in order, consuming both queues. A pair scores 1 for the
     * right pad within the bound, 1 - error/trackDuration for the right pad outside it, and 0
     * otherwise. Unpaired entries still count in observationsAmount. For example, 3 expected notes
     * and 2 correct in-bound taps give 2/3/2 + 0.5 ≈ 0.83.
     */
    private fun computeAccuracy(maxAccuracyBound: Long) {
        val observationsAmount = maxOf(padEventQueue.size, noteOnQueue.size)
        val expectedSize = padEventQueue.size
        var delta = 0F
        var noteOn = noteOnQueue.poll()
        while (noteOn != null){
            val padEvent = padEventQueue.poll() ?: break

            val timeError = abs(padEvent.tick - noteOn.time).toFloat()

            val sameTone = noteOn.padIndex == padEvent.noteValue - 16
            val inMaxBound = timeError < maxAccuracyBound

            var timeDelta = 1F
            if (!sameTone || !inMaxBound){
                timeDelta = if (sameTone && !inMaxBound){
                    1F - timeError / trackDuration
                } else {
                    0F
                }
            }
            delta += timeDelta
        noteOn = noteOnQueue.poll()
        }
        // Maps a ratio of 0..1 onto 0.5..1. With nothing expected the score is 1 and the division
        // is skipped.
        accuracySubject.onSuccess(
            if (expectedSize != 0){
                (delta / observationsAmount) / (2) + 0.5F
            } else {
                1f
            }
        )
    }

    /**
     * LEDs cover 48 to 144 ticks ahead, after the light window.
     */
    private fun updateLedEvents(currentTime: Long) {
        val beginFrom = currentTime + 3*16
        with(padEventBuffer.iterator()) {
            // The first note at or past beginFrom is read by next() but not removed.
            while (hasNext() && next().tick < beginFrom){ remove() }
        }
        val eventsToSend = with(padEventBuffer.iterator()) {
            var prev : NoteOn? = null
            val padEvents = beginFrom until beginFrom + 6*16
            val result = mutableListOf<LedEvent>()
            // prev holds the note read by the condition so the body can use it.
            while (
                hasNext() &&
                next().apply { prev = this }.tick in padEvents.first..padEvents.last
            ){
                // Brightness drops by 1/96 per tick from 1 at beginFrom, so a note 48 ticks in
                // gets 0.5.
                result.add(
                    LedEvent(
                        prev!!.noteValue - padNoteRange.first,
                        1 - ((prev!!.tick - beginFrom).toFloat() / (2f * 16f * 3f)),
                    )
                )
            }
            result
        }
        // Sent even when empty, which clears the LEDs.
        ledSubject.onNext(eventsToSend)
    }

    /**
     * Success or failure is passed to closeSignal.
     */
    fun loadMidiFile(midiFile: File, groupSize: Int, padsSize: PadsSize) {
        Completable
            .fromAction { parseMidiFile(groupSize, padsSize, midiFile) }
            .subscribeOn(scheduler)
            .subscribe(closeSignal)
    }

    /**
     * Disposing stops the tick subscription; completing closeSignal releases any waiting singles.
     */
    override fun close() {
        disposables.dispose()
        closeSignal.onComplete()
        completeSubjects()
    }

    // The members below are the names the lesson's view model plays the track by.

    /** The LED stream as the pads coming up, nearest first. */
    fun observePadEvents(): Flowable<List<PadAcademyEvent>> =
        ledStream.map { events -> events.map { PadAcademyEvent(it.padIndex, it.brightness) } }

    /** The light stream as the next pads to tap. */
    fun observeNextPadEvents(): Flowable<List<NextPadAcademyEvent>> =
        lightStream.map { events -> events.map { NextPadAcademyEvent(it.padIndex) } }

    /** The notes of the track window, each as the index of the pads group it falls in. */
    fun observeBeatEvents(): Flowable<List<AcademyEvent>> =
        trackEventsStream.map { events ->
            events.map { event ->
                object : AcademyEvent {
                    // Uses integer division, so note 13 with groupSize 4 gives 3.
                    override val padIndex = event.note.noteValue / event.groupSize
                }
            }
        }

    /** The loops the track starts with, one slot per group (-1 for none). */
    fun getStartEvents(): Single<IntArray> = padIndicesSingle.map { groupIndices(it.asList()) }

    /** Each change of the loops the track expects, one slot per group (not the state held now). */
    fun observeExpectedEvents(): Flowable<IntArray> = groupStream.skip(1)

    /** The loops the track expects within the tap window ahead, one slot per group. */
    fun pulses(): Flowable<IntArray> = padStream

    /**
     * Waits for loading, like getStartEvents.
     */
    fun getInitialGroup(): Single<PadsGroup> = groupSingle

    /**
     * Records a tap exactly as pushStep does.
     */
    fun onPadTap(padIndex: Int) = pushStep(padIndex)

    fun getAccuracy(): Maybe<Float> = accuracyStream

    /** Whether a tap, paired in order with the track's pad notes, hit another pad. */
    fun hasMistakes(): Boolean =
        noteOnQueue.zip(padEventQueue).any { (tap, expected) -> tap.padIndex != expected.noteValue - 16 }

    /** Scores the taps and completes the streams. */
    fun finishLevel() = startPlayback()

    /**
     * Same as stop: ticking halts and the streams stay open.
     */
    fun stopPlayback() = stop()

    /**
     * Takes padsSize before groupSize, the reverse of loadMidiFile.
     */
    fun load(midiFile: File, padsSize: PadsSize, groupSize: Int) = loadMidiFile(midiFile, groupSize, padsSize)

}
