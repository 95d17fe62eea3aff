/*
 * Runs a MIDI-scripted lesson on the loop pads: it loads the lesson's MIDI file, starts playback
 * once the pads match the track's start state, and checks the player's pad states against the
 * events the track expects. The current pack and the level given to emitPadIndex are zipped into
 * packWithLevel, which analytics, file loading and result screens all wait on, so emitPadIndex has
 * to be called before any of them can go on. Each group presenter's first active loop feeds
 * padStatesSubject, the array that every comparison reads. A mismatch or a finish with mistakes
 * goes through finishRelay to a result screen with zero accuracy, while a normal finish saves the
 * player's accuracy and opens a result dialog. Both result paths store a pending screen and only
 * replace the current screen after the interstitial use case completes.
 */
package academy2

import academyevents.AcademyEvent
import app.levels.model.LevelKey as AcademyLevel
import app.levels.model.HintType as LoopTapAnimationType
import academyevents.NextPadAcademyEvent
import academyevents.PadAcademyEvent
import app.storage.PackFileStore
import app.navigation.NavigationArgumentRouter
import app.academy.AcademyPrefs
import academy.levels2.AcademyHasLessonsUseCase
import academy.levels2.AcademyLevelUnlockedMapper
import academy.levels2.AcademyUnlockedStateUseCase
import academy.levels2.AcademyWasPromoShownUseCase
import academy.levels2.FirstLevelFinishedUseCase
import academy.levels2.GetAcademyCompletedCountUseCase
import academy.levels2.GetAcademyHintTypeUseCase
import academy.levels2.GetAcademyPremiumStateUseCase
import academy.levels2.GetAcademyTotalCountUseCase
import academy.levels2.IsHintForPackUseCase
import academy.levels2.FirstLevelFinishedUseCase as IsLoopTapAnimationEnabledUseCase
import academy.levels2.SaveAcademyLevelUseCase
import academy.levels2.AllaVikPackLoopCheck
import analytics.academy.AcademyAnalytics
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import beat.AcademyMidiPlayer
import beat.BeatProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.subjects.SingleSubject
import io.reactivex.subjects.Subject
import kotlin.ranges.IntRange
import progress.ProgressValue
import app.recorder.presenter.LoopsGroupPresenter
import app.recorder.presenter.LoopsPadsViewModel
import metronome.StopMetronomeUseCase as SoundPackLoader
import metronome.StartMetronomeUseCase as SoundPackState
import midi.MidiFile
import navigation.screen.Screen
import navigation.screen.ScreenRouter
import app.pack.loader.SamplePackToPackUseCase
import app.pack.PackProcessor
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument
import app.ui.pads.PadsGroupConsumer
import player.actions.DrainInboxAction
import player.actions.LoadPackAction
import player.actions.PlayLoopAction
import player.actions.SetIndexAction
import player.actions.StopAllAction
import player.actions.ToggleGroupAction
import billing.usecase.IsPremiumUseCase
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import app.rx.subscribeMaybe
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import rx.subscribeWithViewModel
import app.lorritor.SamplePackUseCase
import jalvarix.AllaVikPackUseCase
import java.util.concurrent.TimeUnit
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.subjects.BehaviorSubject
import app.levels.model.HintType
import app.loop.PadState
import academy.levels2.FinishLevelAdUseCase

class LoopsAcademyViewModel constructor(

    loopsViewModelHelpers: Map<PadsGroup, LoopsGroupPresenter>,

    getPackUseCase: SamplePackToPackUseCase,
    playSampleUseCase: SetIndexAction,
    playLoopUseCase: PlayLoopAction,
    stopLoopUseCase: ToggleGroupAction,
    handlePadSwitchUseCase: PadsGroupConsumer,
    observeHasPremiumUseCase: IsPremiumUseCase,
    startMetronomeUseCase: SoundPackState,
    stopMetronomeUseCase: SoundPackLoader,
    enableVolumeUseCase: LoadPackAction,
    stopLoopsUseCase: StopAllAction,
    stopReceivingPdMessagesUseCase: DrainInboxAction,
    packSetupManager: PackProcessor,
    loadingProgressObservable: Observable<ProgressValue>,
    router: ScreenRouter,
    padsSize: PadsSize,
    loopGridRows: Int,

    private val beatsProvider: BeatProvider,
    val midiPlayer: AcademyMidiPlayer,
    private val academyFilesLocalSource: PackFileStore,
    private val navigationProvider: NavigationArgumentRouter,
    private val setAcademyLevelAccuracyUseCase: SaveAcademyLevelUseCase,
    private val academyAnalytics: AcademyAnalytics,
    private val interstitialBeforeAcademyResultUseCase: FinishLevelAdUseCase,
    private val isAcademyWithPadsEnabledUseCase: SamplePackUseCase,
    isAcademyLevelProgressBarEnabledUseCase: GetAcademyPremiumStateUseCase,

    private val isAcademyLoopFingerHintEnabledUseCase: IsHintForPackUseCase,
    private val getTimeForLoopTapUseCase: GetAcademyTotalCountUseCase,
    private val getTimeForUserTapHandlingUseCase: GetAcademyCompletedCountUseCase,

    private val isAcademyPadFingerHintEnabledUseCase: AcademyLevelUnlockedMapper,
    private val isDotIndicatorForPadsEnabledUseCase: AcademyHasLessonsUseCase,
    private val isCircleAnimationEnabledOnNextPadUseCase: AcademyUnlockedStateUseCase,
    private val isBallForAcademyPadsEnabledUseCase: AcademyWasPromoShownUseCase,
    private val areAcademyLoopsEnabledUseCase: AllaVikPackLoopCheck,

    private val isLoopTapAnimationEnabledUseCase: IsLoopTapAnimationEnabledUseCase,
    private val getLoopTapAnimationTypeUseCase: GetAcademyHintTypeUseCase,
    private val academyPadsPrefs: AcademyPrefs,
    private val getAllaVikPackUseCase: AllaVikPackUseCase,

    ) : LoopsPadsViewModel(
    loopsViewModelHelpers,
    getPackUseCase,
    playSampleUseCase,
    playLoopUseCase,
    stopLoopUseCase,
    handlePadSwitchUseCase,
    observeHasPremiumUseCase,
    startMetronomeUseCase,
    stopMetronomeUseCase,
    enableVolumeUseCase,
    stopLoopsUseCase,
    stopReceivingPdMessagesUseCase,
    packSetupManager,
    loadingProgressObservable,
    router,
    padsSize,
    loopGridRows,
) {

    // The base class is told that every user is premium.
    override fun isPremiumUser(): Boolean = true

    // The level is set once: a SingleSubject ignores any onSuccess after the first, so only the
    // first emitPadIndex call counts.
    private val levelSubject: SingleSubject<Int> = SingleSubject.create()
    // Holds the latest pad-state array and replays it to new subscribers. Each entry is group
    // index * loopGridRows + that group's first active loop index, for example 1 * 4 + 2 = 6 when
    // loopGridRows is 4.
    private val padStatesSubject: Subject<IntArray> = BehaviorSubject.create()
    // Not cached: each subscriber zips again and gets a value only after both a pack and a level
    // exist.
    private val packWithLevel: Single<Pair<Pack, Int>> =
        Singles.zip(packs.toSingle(), levelSubject)
    private val academyPadEvents: Flowable<List<PadAcademyEvent>> = midiPlayer.observePadEvents()
    // Starts at false, then takes the value of isAcademyLevelProgressBarEnabledUseCase in init.
    private val isLoading: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val isLoadingObservable: Observable<Boolean> = isLoading
    // Has no initial value, so subscribers see nothing until observeNextPadHints pushes a pad
    // index.
    private val padFingerHintRelay: BehaviorRelay<Int> = BehaviorRelay.create()
    private val padFingerHintObservable: Observable<Int> = padFingerHintRelay
    // Stays 0 until updateLoopDuration computes a duration.
    private val loopDurationRelay: BehaviorRelay<Int> = BehaviorRelay.createDefault(0)
    private val loopDurationObservable: Observable<Int> = loopDurationRelay
    // Gets the animator's values from 0 up to durationMs while a pulse animation runs.
    private val pulseCountSubject: BehaviorRelay<Int> = BehaviorRelay.createDefault(0)
    private val pulseCountObservable: Observable<Int> = pulseCountSubject
    // A one-element range holding the selected group's ordinal, so a membership check in
    // observeCurrentIndex means "padIndex equals the ordinal".
    private val currentRange: Flowable<IntRange> = selectedGroup
        .toFlowable(BackpressureStrategy.LATEST)
        .map { group -> group.ordinal..group.ordinal }
    // The player emits lists of events; these are flattened into one event at a time.
    private val nextPadEvents: Flowable<NextPadAcademyEvent> = midiPlayer.observeNextPadEvents()
        .flatMapIterable { it }
    // For each beat list, the number of events that belong to the selected group.
    private val currentBeat: Flowable<Int> = observeCurrentIndex(midiPlayer.observeBeatEvents())
    private val startEvents: Single<IntArray> = midiPlayer.getStartEvents()
    // Completes when the player gives its first expected-events array, and the value itself is
    // dropped.
    private val midiCompletable: Completable = midiPlayer.observeExpectedEvents()
        .firstElement()
        .ignoreElement()
    // Every mismatch and every finish with mistakes is pushed here; init throttles it into a
    // single results navigation.
    private val finishRelay: Relay<Unit> = PublishRelay.create()

    // Kept so that stopPlayback can cancel the running animation.
    private var animator: ValueAnimator? = null
    // Set by updateLoopDuration. While it is null, the animation runs from 0 to 0 over zero time.
    private var durationMs: Long? = null
    private var changed = false
    private var packBpm: Int? = null
    // Pending result screen. navigateToPendingResult consumes it once.
    private var screen: Screen? = null

    init {
        observeNextPadHints()
        // Picks one of two input-checking modes for this pack. Only one of them is subscribed,
        // never both.
        areLoopsEnabledForPack().subscribeSingle(disposable) { enabled ->
            if (enabled) {
                observeUserInput()
            } else {
                observeExpectedInput()
            }
        }
        // The bpm is stored for updateLoopDuration, and the tempo is scheduled on beatsProvider.
        packs.map { pack -> pack.bpm }
            .subscribeMaybe(disposable) { bpm ->
                packBpm = bpm
                beatsProvider.scheduleTempo(bpm)
            }
        // Playback starts once the pads reach the start state of the MIDI track.
        midiPlayer.getStartEvents()
            .flatMapMaybe { startEvents ->
                padStatesSubject.filter { it.contentEquals(startEvents) }.firstElement()
            }
            .onErrorComplete()
            .subscribeMaybe(disposable) {
                // Runs at most once, for the first pad state that matches. If start events fail,
                // the error is swallowed and playback never starts. Analytics are logged first,
                // then the player's subscriptions start, then the pulse animation.
                trackLevelStarted()
                midiPlayer.startSubscriptions()
                startAnimation()
            }
        // combineLatest emits only after every group has emitted at least once, and then again on
        // any change. With 3 groups, loopGridRows 4 and active indexes 0, 2 and 1, the array is
        // [0, 6, 9]. Every PadsGroup must have a presenter in the map, or the !! throws.
        Observable.combineLatest<Int, IntArray>(
            PadsGroup.values().mapIndexed { groupIndex, group ->
                loopsViewModelHelpers[group]!!.loopsGroupState
                    .map { state -> FirstActiveLoopIndex(state) }
                    .distinctUntilChanged()
                    .map { index -> groupIndex * loopGridRows + index }
            }
        ) { states -> IntArray(states.size) { i -> states[i] as Int } }
            .subscribeObservable(disposable) { padStatesSubject.onNext(it) }
        // The group that the MIDI track starts on becomes the selected group.
        midiPlayer.getInitialGroup().subscribeSingle(disposable) { selectedGroup.accept(it) }
        // Only TOUCHED taps go on, as group.ordinal * padCount + tap.index, so a tap on index 3 in
        // group 1 with padCount 12 gives 15. switchMap makes sure a group change is used for later
        // taps.
        selectedGroup
            .switchMap { group ->
                padEvents
                    .filter { tap -> tap.state == PadState.TOUCHED }
                    .map { tap -> group.ordinal * padCount + tap.index }
            }
            .subscribeObservable(disposable) { midiPlayer.onPadTap(it) }
        // The player's accuracy is joined with the pack and level, and the level is saved. The
        // result dialog opens on the main thread only after the save completes.
        midiPlayer.getAccuracy()
            .flatMap { accuracy ->
                packWithLevel.toMaybe().map { (pack, level) -> Triple(accuracy, pack, level) }
            }
            .flatMap { result ->
                val (accuracy, pack, level) = result
                setAcademyLevelAccuracyUseCase
                    .execute(SaveAcademyLevelUseCase.LevelSaveInput(AcademyLevel(pack.samplePack, level), accuracy))
                    .andThen(Maybe.just(result))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeMaybe(disposable) { (accuracy, pack, level) ->
                showResult(accuracy, pack, level)
            }
        // throttleFirst lets the first finish request through and drops any others within the next
        // 3 seconds, so repeated mismatches navigate only once.
        finishRelay.throttleFirst(3, TimeUnit.SECONDS)
            .subscribeObservable(disposable) { navigateToResults() }
        isAcademyLevelProgressBarEnabledUseCase.execute(Unit)
            .subscribeSingle(disposable) { isLoading.accept(it) }
        // Marks the default pack as shown only when the current pack's sample pack value equals
        // it. Otherwise the filter leaves the Maybe empty and nothing is written.
        getAllaVikPackUseCase.execute(Unit)
            .flatMapMaybe { defaultPack ->
                packs.filter { pack -> pack.samplePack.value == defaultPack }
            }
            .subscribeMaybe(disposable) { academyPadsPrefs.academyDefaultPackWasShown = true }
    }

    // Clears active, logs the return to lessons with the pack and level, and then navigates back.
    // The navigation waits until a level has been given.
    fun onPadsActive() {
        active = false
        packWithLevel.subscribeSingle(disposable) { (pack, level) ->
            academyAnalytics.logPushBackToLessons(pack.samplePack.value, level)
            router.navigateBack()
        }
    }

    // Disposes every group presenter. The lesson cannot go on with the same presenters afterwards.
    fun onStop() {
        active = false
        loopsViewModelHelpers.values.forEach { it.dispose() }
    }

    // Playback starts from the lesson's own start state, not when the pack is ready.
    override fun onPlaybackReady() {}

    fun onLoadingFinished() {}

    // The toggle waits until the player's start events are available. If they fail, or no
    // presenter exists for the group, nothing toggles.
    fun onLoopClick(group: PadsGroup, index: Int) {
        midiPlayer.getStartEvents().toMaybe()
            .subscribeWithViewModel(this) { loopsViewModelHelpers[group]?.loopsGroupBar?.toggleLoop(index) }
    }

    // Counterpart of stopPlayback: it restarts the player's subscriptions and a fresh pulse
    // animation from 0, without touching the loop bars.
    fun restartPlayaback() {
        midiPlayer.startSubscriptions()
        startAnimation()
    }

    // Cancels the animator and removes its listeners so no late pulse is sent, stops the player,
    // and resets every group's loop bar.
    fun stopPlayback() {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        midiPlayer.stop()
        loopsViewModelHelpers.values.forEach { loopsViewModelHelper ->
            loopsViewModelHelper.resetLoopsGroupBar()
        }
    }

    // Animates linearly from 0 to durationMs over durationMs milliseconds, so each pulse is about
    // the elapsed time in milliseconds. With durationMs 2000, the value near the 500 ms mark is
    // about 500.
    private fun startAnimation() {
        val animator = ValueAnimator.ofInt(
            0,
            (durationMs ?: 0).toInt()
        )
        animator.apply {
            duration = durationMs ?: 0
            interpolator = LinearInterpolator()
            addUpdateListener { valueAnimator ->
                val step = (valueAnimator.animatedValue as Int)
                pulseCountSubject.accept(step)
            }
            start()
        }
        this.animator = animator
    }

    // Despite the name, the value given here becomes the lesson level, and only the first call
    // counts.
    fun emitPadIndex(index: Int) {
        levelSubject.onSuccess(index)
    }

    // The mismatch path. It stops playback on the main thread and prepares a result screen with
    // accuracy 0.0f. It only replaces the screen after the interstitial use case completes.
    private fun navigateToResults() {
        changed = true
        packWithLevel.observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { (pack, level) ->
                stopPlayback()
                screen = navigationProvider.openAcademyResult(
                    AcademyResultNavigationArgument(
                        pack.title,
                        pack.samplePack.value,
                        level,
                        0.0f,
                        padsSize,
                        padCount
                    )
                )
            }
            .ignoreElement()
            .andThen(interstitialBeforeAcademyResultUseCase.execute(Unit))
            .subscribeCompletable(disposable) { navigateToPendingResult() }
    }

    // The normal-finish path. It carries the real accuracy, prepares a dialog, and does not stop
    // playback itself.
    private fun showResult(accuracy: Float, pack: Pack, level: Int) {
        changed = true
        screen = navigationProvider.openAcademyResultDialog(
            AcademyResultNavigationArgument(
                pack.title,
                pack.samplePack.value,
                level,
                accuracy,
                padsSize,
                padCount
            )
        )
        interstitialBeforeAcademyResultUseCase.execute(Unit)
            .subscribeCompletable(disposable) { navigateToPendingResult() }
    }

    // Clears the pending screen before replacing, so a second call, for example from both result
    // paths, does nothing.
    fun navigateToPendingResult() {
        screen?.let {
            screen = null
            router.replaceScreen(it)
        }
    }

    // The arrays are compared by content, so their order as arguments makes no difference. Equal
    // arrays do nothing, and any difference requests the results screen.
    private fun checkEventsEqual(
        events1: IntArray,
        events2: IntArray,
        message: String
    ) {
        if (!events1.contentEquals(events2)) {
            finishRelay.accept(Unit)
        }
    }

    // The names the lesson's tap helpers read the view model by.
    val pulseCountRelay: BehaviorRelay<Int> get() = pulseCountSubject
    val selectedPadCount: Int get() = padCount
    val groupPresenters: Map<PadsGroup, LoopsGroupPresenter> get() = loopsViewModelHelpers
    // Despite the name, this returns the live pad-state subject, so anything pushed into it feeds
    // every comparison that reads pad states.
    val startEventsSubject: Subject<IntArray> get() = padStatesSubject

    fun getPulseCountObservable(): Observable<Int> {
        return pulseCountObservable
    }

    fun getNextPadEvents(): Flowable<NextPadAcademyEvent> {
        return nextPadEvents
    }

    // An enabled flag maps to DOT and a disabled one to NONE.
    fun getDotIndicatorState(): Single<HintType> {
        return isDotIndicatorForPadsEnabledUseCase
            .execute(Unit)
            .map { enabled -> if (enabled) HintType.DOT else HintType.NONE }
    }

    fun getCurrentBeatObservable(): Flowable<Int> {
        return currentBeat
    }

    fun getMidiCompletable(): Completable {
        return midiCompletable
    }

    fun getIsLoadingObservable(): Observable<Boolean> {
        return isLoadingObservable
    }

    fun getLoopDurationObservable(): Observable<Int> {
        return loopDurationObservable
    }

    fun getAcademyPadEvents(): Flowable<List<PadAcademyEvent>> {
        return academyPadEvents
    }

    fun getLoopTapAnimationType(): Single<LoopTapAnimationType> {
        return getLoopTapAnimationTypeUseCase.execute(Unit)
    }

    fun getPadFingerHintObservable(): Observable<Int> {
        return padFingerHintObservable
    }

    fun getStartEvents(): Single<IntArray> {
        return startEvents
    }

    // Waits for the first true from the pack processor and for the level. It then picks the file
    // by sample pack, level and the with-pads flag. The duration is computed before the player
    // gets the file, but it needs packBpm to have been stored already.
    fun loadMidi() {
        packSetupManager.observeLoaded()
            .filter { it }
            .firstElement()
            .flatMapSingleElement { lorriTor.firstOrError() }
            .flatMapSingleElement { samplePack ->
                Singles.zip(levelSubject, isAcademyWithPadsEnabledUseCase.execute(samplePack))
                    .map { (level, withPads) ->
                        academyFilesLocalSource.getPackFile(samplePack, level, withPads)
                    }
            }
            .subscribeMaybe(disposable) { file ->
                updateLoopDuration(MidiFile(file))
                midiPlayer.load(file, padsSize, padCount)
            }
    }

    fun isBallForPadsEnabled(): Single<Boolean> {
        return isBallForAcademyPadsEnabledUseCase.execute(Unit)
    }

    fun isCircleAnimationEnabledOnNextPad(): Single<Boolean> {
        return isCircleAnimationEnabledOnNextPadUseCase.execute(Unit)
    }

    fun isLoopTapAnimationEnabled(): Single<Boolean> {
        return isLoopTapAnimationEnabledUseCase.execute(Unit)
    }

    // The hint flag depends on both the current sample pack and c.
    fun isLoopFingerHintEnabled(c: Int): Single<Boolean> {
        return lorriTor.firstOrError()
            .flatMap { samplePack ->
                isAcademyLoopFingerHintEnabledUseCase.execute(IsHintForPackUseCase.PackLevelInput(samplePack, c))
            }
    }

    private fun trackLevelStarted() {
        packWithLevel.subscribeSingle(disposable) { (pack, level) ->
            academyAnalytics.logTapStart(pack.samplePack.value, level)
        }
    }

    // On each expected array, reads the latest pad state (waiting for the first one if none exists
    // yet) and compares the two. switchMapSingle drops a pending check when a newer expected array
    // arrives.
    private fun observeExpectedInput() {
        midiPlayer.observeExpectedEvents()
            .switchMapSingle { expected ->
                padStatesSubject.toFlowable(BackpressureStrategy.LATEST)
                    .firstOrError()
                    .map { actual -> checkEventsEqual(actual, expected, "loopInput") }
            }
            .subscribeFlowable(disposable) { }
    }

    // First check: every pad-state change waits tapTime milliseconds for the element that
    // observeExpectedEvents gives a new subscriber, and is then compared. A newer pad state
    // cancels the pending wait, so only a state that holds for that time is checked.
    private fun observeUserInput() {
        padStatesSubject.toFlowable(BackpressureStrategy.LATEST)
            .switchMapMaybe { actual ->
                getTimeForLoopTapUseCase.execute(Unit).flatMapMaybe { tapTime ->
                    midiPlayer.observeExpectedEvents()
                        .firstElement()
                        .delay(tapTime, TimeUnit.MILLISECONDS)
                        .map { expected -> actual to expected }
                }
            }
            .subscribeFlowable(disposable) { (actual, expected) ->
                checkEventsEqual(actual, expected, "userInput")
            }
        // Second check: the first expected array is skipped. After each later one, it waits
        // handlingTime milliseconds, reads the latest pad state and compares. A newer expected
        // array cancels the pending wait.
        midiPlayer.observeExpectedEvents()
            .skip(1)
            .switchMapSingle { expected ->
                getTimeForUserTapHandlingUseCase.execute(Unit).flatMap { handlingTime ->
                    Single.timer(handlingTime, TimeUnit.MILLISECONDS)
                        .flatMap { padStatesSubject.toFlowable(BackpressureStrategy.LATEST).firstOrError() }
                        .map { actual -> actual to expected }
                }
            }
            .subscribeFlowable(disposable) { (actual, expected) ->
                checkEventsEqual(expected, actual, "midiInput")
            }
    }

    // Uses only the first next-pad event, so at most one finger hint is ever shown. The hint
    // appears only if a level is already known and the hint is enabled for that level.
    fun observeNextPadHints() {
        nextPadEvents.firstElement()
            .flatMap { nextPadAcademyEvent ->
                levelSubject.value?.let { level ->
                    isAcademyPadFingerHintEnabledUseCase.execute(level)
                        .filter { it }
                        .doOnSuccess { padFingerHintRelay.accept(nextPadAcademyEvent.padIndex) }
                }
            }
            .subscribeMaybe(disposable) { }
    }

    // Counts, in each list, the events whose padIndex equals the selected group's ordinal. Pad
    // indexes 0, 1 and 1 with group ordinal 1 give 2. A group change resubscribes to the events.
    fun <T : AcademyEvent> observeCurrentIndex(events: Flowable<List<T>>): Flowable<Int> {
        return currentRange.switchMap { range ->
            events.map { list -> list.count { event -> event.padIndex in range } }
        }
    }

    // Logs completion and then branches: with mistakes it takes the zero-accuracy path through
    // finishRelay, otherwise it calls the player's finishLevel.
    fun onMidiFinished() {
        packWithLevel.subscribeSingle(disposable) { (pack, level) ->
            academyAnalytics.logTapDone(pack.samplePack.value, level)
            if (midiPlayer.hasMistakes()) {
                finishRelay.accept(Unit)
            } else {
                midiPlayer.finishLevel()
            }
        }
    }

    // Loop length in milliseconds from the tempo and the MIDI length in ticks.
    private fun updateLoopDuration(midiFile: MidiFile) {
        // The value in `packBpm` is the pack's bpm stored in init; if no pack has emitted yet, no
        // duration is set.
        val bpm = packBpm
        if (bpm != null) {
            // Zero bpm or zero resolution would divide by zero in float math, so in that case the
            // duration is left unchanged.
            if (bpm != 0 && midiFile.resolution != 0) {
                // One beat lasts 60000 / bpm milliseconds, spread over the resolution in ticks.
                // For example, bpm 120, resolution 480 and 1920 ticks give 60000 / 57600 * 1920 =
                // 2000 ms, with any fraction dropped by toLong.
                val duration = (60000.0f / (bpm * midiFile.resolution) * midiFile.lengthInTicks).toLong()
                loopDurationRelay.accept(duration.toInt())
                durationMs = duration
            }
        }
    }

    // The pack's sample pack value decides which input-checking mode init subscribes.
    fun areLoopsEnabledForPack(): Single<Boolean> {
        return packs.flatMapSingle { pack ->
            areAcademyLoopsEnabledUseCase.execute(pack.samplePack.value)
        }
    }

}
