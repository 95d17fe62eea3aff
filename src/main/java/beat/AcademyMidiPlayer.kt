package beat

import an.b_2
import an.h_2
import an.l_2
import an.q_2
import an.v_2
import an.w_2
import android.annotation.SuppressLint
import co.a
import core.Closable
import events.LedEvent
import events.LightEvent
import events.NoteOnEvent
import events.TrackEvent
import java.io.File
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.Queue
import jk.g_2
import kotlin.math.abs
import kotlin.ranges.IntRange
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import app.rx.addTo
import app.rx.logError
import rx.subscribeFlowable
import app.rx.subscribeSingle
import usecase.GetPadsMaxAccuracyBoundUseCase

class AcademyMidiPlayer(
    private val scheduler: v_2,
    private val beatsProvider: BeatProvider,
    private val getPadsMaxAccuracyBoundUseCase: GetPadsMaxAccuracyBoundUseCase
) : Closable {

    /**
     * Pad notes 16..39 drive lights and LEDs; group notes 40..43 select the PadsGroup.
     */
    private val padNoteRange = IntRange(16, 39)
    private val groupNoteRange = IntRange(40, 43)
    private lateinit var academyEventsQueue: LinkedList<g_2>
    private var speed: Int = 1
    private var pendingPadIndices: IntArray = IntArray(0)

    private var groupSize = 4
    private var padsSize: PadsSize = PadsSize.GRID_16

    /**
     * Each tick is scaled by speed / 10 with integer math, reading speed as each tick arrives;
     * with speed 5, tick 101 becomes 50.
     */
    private val tickObservable: h_2<Long> = beatsProvider.observeTicks().W { it * speed / 10 }
    private val padEventQueue: Queue<g_2> = ArrayDeque<g_2>()
    private val noteOnQueue: Queue<NoteOnEvent> = ArrayDeque<NoteOnEvent>()
    private val trackEventsSubject = bo.c_2.z0<List<TrackEvent>>()
    private val trackEventsStream: h_2<List<TrackEvent>> = trackEventsSubject.Q()

    private val groupSubject = bo.a_2.A0(IntArray(groupSize) { -1 })
    private val groupStream: h_2<IntArray> = groupSubject

    private val padSubject = bo.a_2.A0(IntArray(groupSize) { -1 })
    private val padStream: h_2<IntArray> = padSubject.Q()

    private val lightSubject = bo.c_2.z0<List<LightEvent>>()
    private val lightStream: h_2<List<LightEvent>> = lightSubject.Q()
    private val ledSubject = bo.c_2.z0<List<LedEvent>>()
    private val ledStream: h_2<List<LedEvent>> = ledSubject.Q()

    private val closeSignal = eo.b_2.N()
    private val completionObservable: b_2 = closeSignal.v()

    private val padIndicesSingle: w_2<IntArray> =
        completionObservable
        .j(w_2.v { pendingPadIndices })
        .J(scheduler)

    // Group notes start at 40; the first one found selects the pads group.
    private val groupSingle: w_2<PadsGroup> = completionObservable
        .j(w_2.v {
            PadsGroup.values()[
                (academyEventsQueue
                    .firstOrNull { groupNoteRange.contains(it.n()) }?.n() ?: 0) - 40
            ]
        })

    private val disposables = en.b_2()


    private val stepSubject = bo.c_2.z0<Int>()
    private lateinit var midiFileName: String

    private val accuracySubject = eo.c_2.V<Float>()
    private val accuracyStream: l_2<Float> = accuracySubject.s()

    private var trackDuration: Long = 0

    fun startSubscriptions() {
        b_2
            .t { beatsProvider.start() }
            .g(tickObservable)
            .m0(scheduler)
            .t0 { it <= trackDuration }
            .i0({
                // Old events must be dropped first: emitEventsInWindow walks from the head and
                // stops at the first event outside its tick window, so a leftover earlier event
                // would make every window come out empty.
                removeEventsBefore(it)
                collectPadIndicesAt(it, groupSubject)
                collectPadIndicesInWindow(it, padSubject)
                emitTrackEvents(it)
                updateLedEvents(it)
                emitLightEvents(it)
            }, {
                logError(it, "Midi error: $midiFileName")
            }, {
                startPlayback()
            }).addTo(disposables)

        stepSubject.m0(scheduler).a(tickObservable).subscribeFlowable { pair ->
            noteOnQueue.offer(NoteOnEvent(pair.second, pair.first))
        }
    }

    fun stop() {
        disposables.g()
        beatsProvider.stop()
    }

    private fun parseMidiFile(groupSize: Int, padsSize: PadsSize, midiFile: File) {
        this.groupSize = groupSize
        this.padsSize = padsSize
        this.midiFileName = midiFile.name
        midiFile.inputStream().use { inputStream ->
            val ik = ik.a_2(inputStream)
            speed = ik.b()
            val track = ik.c().first()
            trackDuration = track.b()

            // Holds pad notes already kept. The list is sorted first, so the kept event is the
            // earliest one; notes outside the pads range are never dropped.
            val ffSet = hashSetOf<Int>()

            // Only the first event of each pad note is kept.
            academyEventsQueue = track.a()
                .filterIsInstance<g_2>()
                .sortedBy(g_2::f)
                .filter { !getRangeForSize(padsSize).contains(it.n()) || ffSet.add(it.n()) }
                .toCollection(LinkedList())

            // takeWhile relies on the tick order, so this collects only the pad notes at tick 0 or
            // earlier.
            pendingPadIndices = academyEventsQueue
                .takeWhile { it.f() <= 0 }
                .filter { it.n() in getRangeForSize(padsSize) }
                .map(g_2::n)
                .toIntArray()

            // Only GRID_16 fills the LED buffer and the accuracy queue, both from notes 16..39.
            if (padsSize == PadsSize.GRID_16) {
                padEventBuffer.addAll(academyEventsQueue.filter { it.n() in padNoteRange })
                padEventQueue.addAll(padEventBuffer)
            }
        }
    }

    fun getTrackEventsStream(): h_2<List<TrackEvent>> {
        return trackEventsStream
    }
    fun getPadStream(): h_2<IntArray> {
        return padStream
    }
    fun getLightStream(): h_2<List<LightEvent>> {
        return lightStream
    }
    fun getLedStream(): h_2<List<LedEvent>> {
        return ledStream
    }
    fun getGroupStream(): h_2<IntArray> {
        return groupStream
    }

    fun getPadIndicesSingle(): w_2<IntArray> {
        return padIndicesSingle
    }

    fun getGroupSingle(): w_2<PadsGroup> {
        return groupSingle
    }

    fun getAccuracyStream(): l_2<Float> {
        return accuracyStream
    }

    fun hasMultipleEvents(): Boolean {
        return academyEventsQueue.size > 1
    }

    private fun removeEventsBefore(currentTime: Long) {
        academyEventsQueue.iterator().let { iter ->
            var event = iter.nextOrNull()
            // Relies on the queue being sorted by tick: removal stops at the first event at or
            // after currentTime.
            while (event != null && event.f() < currentTime) {
                iter.remove()
                event = iter.nextOrNull()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun emitPadIndices(padIndices: List<Int>, subject: bo.b_2<IntArray>) {
        // An empty list leaves the subject's current value untouched.
        if (padIndices.isNotEmpty()) {
            val groupedIndices = groupIndices(padIndices)
            subject
                .C(IntArray(4) { -1 })
                .p { currentIndices ->
                    // Keeps the current index wherever the new grouping has none.
                    q_2.I0(
                        q_2.R(groupedIndices.asIterable()),
                        q_2.R(currentIndices.asIterable()),
                        { newState: Int, oldState: Int -> if (newState == -1) oldState else newState }
                    )
                        .E0()
                        .y { it.toIntArray() }
                }
                .G {
                    subject.b(it)
                }
        }
    }

    /**
     * Slot g takes the first index in [g * groupSize, (g + 1) * groupSize), or -1. With groupSize
     * 4, [5, 13] gives [-1, 5, -1, 13]; indices at groupSize² or above are dropped.
     */
    private fun groupIndices(padIndexes: Collection<Int>): IntArray {
        return IntArray(groupSize) { groupIndex ->
            padIndexes.firstOrNull { padIndex ->
                padIndex in (groupIndex * groupSize) until (groupSize + groupIndex * groupSize)
            } ?: -1
        }
    }

    private fun completeSubjects() {
        groupSubject.onComplete()
        padSubject.onComplete()
        lightSubject.onComplete()
        ledSubject.onComplete()
        stepSubject.onComplete()
        accuracySubject.onComplete()
    }

    fun pushStep(step: Int) {
        stepSubject.b(step)
    }

    private fun emitEventsInWindow(ticksRange: LongRange,
                                   pitchesRange: IntRange,
                                   sendEvents: (List<g_2>) -> Unit) {
        val eventsToSend = academyEventsQueue
            .iterator()
            .let { iterator ->
                var note = iterator.nextOrNull()
                ArrayList<g_2>()
                    .apply {
                    // A pitch outside pitchesRange is skipped, but a tick outside ticksRange ends
                    // the scan.
                    while (
                        note != null &&
                        note.f() in ticksRange.first..ticksRange.last
                    )  {
                        val notePitch = note.n()
                        if (notePitch in pitchesRange)
                            add(note)
                        note = iterator.nextOrNull()
                    }
                }
            }
        sendEvents(eventsToSend)
    }

    private fun collectPadIndicesAt(currentTime: Long, padIndex: bo.b_2<IntArray>) {
            ArrayList<g_2>()
            .apply {
                academyEventsQueue
                        .forEach {
                            if (it.f() == currentTime && getRangeForSize(padsSize).contains(it.n())){
                                add(it)
                            }
                        }
            }.map(g_2::n).let { notes -> ArrayList(notes) }
            .also {
                emitPadIndices(it, padIndex)
            }
    }


    private fun collectPadIndicesInWindow(currentTime: Long, padIndex: bo.b_2<IntArray>) {
            ArrayList<g_2>()
            .apply {
                // Looks 126 ticks ahead, both ends inclusive.
                val range = LongRange(currentTime, currentTime + 42*3)
                academyEventsQueue
                    .forEach {
                        if (it.f() in range.first..range.last && getRangeForSize(padsSize).contains(it.n())){
                            add(it)
                        }
                    }
            }.map(g_2::n).let { notes -> ArrayList(notes) }
            .also {
                emitPadIndices(it, padIndex)
            }
    }



    private fun getRangeForSize(padsSize: PadsSize) = when (padsSize) {
        PadsSize.GRID_16 -> IntRange(0,15)
        PadsSize.GRID_24 -> IntRange(0, 23)
        PadsSize.GRID_32 -> IntRange(0, 31)
    }

    /**
     * Track events cover the next 768 ticks.
     */
    private fun emitTrackEvents(currentTime: Long) = LongRange(currentTime, currentTime + 6 * 128).let {
            emitEventsInWindow(
                it,
                getRangeForSize(padsSize)
            ) {
                pads -> trackEventsSubject.b(
                            ArrayList(pads.map { p -> TrackEvent(p, currentTime, groupSize) })
                )
            }
        }

    /**
     * Lights cover the next 48 ticks; the light index is the note minus 16, so 0..23.
     */
    private fun emitLightEvents(currentTime: Long) = LongRange(currentTime, currentTime + 3 * 16)
            .let { emitEventsInWindow(it, padNoteRange) {
                pads -> lightSubject.b(
                                    ArrayList(pads.map { d -> LightEvent(d.n() - 16) })
                                        )
            } }

    private fun Iterator<g_2>.nextOrNull(): g_2? {
        return if (hasNext()) next() else null
    }

    private val padEventBuffer: Queue<g_2> = ArrayDeque()

    private fun startPlayback() {
        getPadsMaxAccuracyBoundUseCase.execute(Unit)
            .subscribeSingle(disposables) {
                computeAccuracy(it)
                completeSubjects()
            }
    }

    private fun computeAccuracy(maxAccuracyBound: Long) {
        // Pad events and note-ons are paired in queue order, not by pitch. Extra taps raise
        // observationsAmount and lower the score. Example: 4 expected, 4 taps, 3 exact and 1 wrong
        // pad gives delta 3, so 3 / 4 / 2 + 0.5 = 0.875.
        val observationsAmount = maxOf(padEventQueue.size, noteOnQueue.size)
        val expectedSize = padEventQueue.size
        var delta = 0F
        var noteOn = noteOnQueue.poll()
        while (noteOn != null){
            val padEvent = padEventQueue.poll() ?: break

            val timeError = abs(padEvent.f() - noteOn.time).toFloat()

            // Pad events carry notes 16..39, while step indices start at 0.
            val sameTone = noteOn.padIndex == padEvent.n() - 16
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
        accuracySubject.onSuccess(
            if (expectedSize != 0){
                (delta / observationsAmount) / (2) + 0.5F
            } else {
                // With no expected pad events the score is always 1; pads sizes other than GRID_16
                // never fill padEventQueue.
                1f
            }
        )
    }

    /**
     * LED events cover the 96 ticks that start 48 ticks ahead, so they never overlap the light
     * window.
     */
    private fun updateLedEvents(currentTime: Long) {
        val beginFrom = currentTime + 3*16
        with(padEventBuffer.iterator()) {
            // Buffered events before beginFrom are removed for good; the first event at or after
            // beginFrom is only read.
            while (hasNext() && next().f() < beginFrom){ remove() }
        }
        val eventsToSend = with(padEventBuffer.iterator()) {
            var prev : g_2? = null
            val padEvents = beginFrom until beginFrom + 6*16
            val result = mutableListOf<LedEvent>()
            while (
                hasNext() &&
                next().apply { prev = this }.f() in padEvents.first..padEvents.last
            ){
                result.add(
                    LedEvent(
                        prev!!.n() - padNoteRange.first,
                        1 - ((prev!!.f() - beginFrom).toFloat() / (2f * 16f * 3f)),
                    )
                )
            }
            result
        }
        ledSubject.b(eventsToSend)
    }

    /**
     * closeSignal is the observer of the parse. padIndicesSingle and groupSingle are chained after
     * completionObservable, so they read the parsed data only once the parse has run.
     */
    fun loadMidiFile(midiFile: File, groupSize: Int, padsSize: PadsSize) {
        b_2
            .t { parseMidiFile(groupSize, padsSize, midiFile) }
            .F(scheduler)
            .b(closeSignal)
    }

    override fun close() {
        disposables.f()
        closeSignal.onComplete()
        completeSubjects()
    }

}
