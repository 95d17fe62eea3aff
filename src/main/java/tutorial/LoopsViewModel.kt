/*
 * Drives a step-by-step loops tutorial on top of the pads screen. A fixed queue of eight steps is
 * fed one at a time into a replaying step stream, and the public observables turn each step into
 * the group to highlight, an animation flag and texts. Steps advance when a group presenter
 * reports its first beat, or when observePadIds is called, which also logs the step for analytics.
 * When the queue runs dry or the model closes, the step stream completes. That stops recording and
 * replaces the screen with the tutorial-completed screen, carrying the recording chosen by
 * startRecording.
 */
package tutorial

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.Subject
import java.util.LinkedList
import java.util.Queue
import app.recorder.presenter.LoopsGroupPresenter
import app.recorder.presenter.LoopsPadsViewModel
import ui.handlers.TutorialResources as OpenMainScreensUseCase
import metronome.StartMetronomeUseCase
import metronome.StopMetronomeUseCase
import navigation.screen.ScreenRouter
import app.pack.loader.SamplePackToPackUseCase
import app.ui.pads.PadsGroupConsumer as HandlePadSwitchUseCase
import player.actions.ToggleGroupAction as DisableLoopUseCase
import player.actions.PlayLoopAction as EnableLoopUseCase
import player.actions.LoadPackAction as EnableVolumeUseCase
import player.actions.SetIndexAction as PlayTouchSampleUseCase
import player.actions.StopAllAction as StopPlayingLoopsUseCase
import player.actions.DrainInboxAction as StopReceivingPdMessagesUseCase
import billing.usecase.IsPremiumUseCase as ObserveHasPremiumUseCase
import progress.ProgressValue
import app.recording.CreateRecording as StartRecordingUseCase
import app.recording.ConvertRecording as StopRecordingUseCase
import rx.fireAndForget
import app.rx.subscribeCompletable
import app.rx.subscribeMaybe
import app.pack.PackProcessor as PackSetupManager
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.Recording
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import pads.loops.dj.make.music.beat.feature.tutorial.completed.TutorialCompletedNavigationArgument
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import tutorial.TutorialStrings as TutorialStringProvider
import tutorial.TutorialAnalytics as TutorialAnalyticsService
import tutorial.TutorialNavigator as TutorialNavigationProvider

/**
 * Most constructor parameters are only forwarded to LoopsPadsViewModel; the private ones serve the
 * tutorial flow: texts, analytics, navigation and recording.
 */
class LoopsViewModel(
    loopsViewModelHelpers: Map<PadsGroup, LoopsGroupPresenter>,
    getPackUseCase: SamplePackToPackUseCase,
    playSampleUseCase: PlayTouchSampleUseCase,
    playLoopUseCase: EnableLoopUseCase,
    stopLoopUseCase: DisableLoopUseCase,
    handlePadSwitchUseCase: HandlePadSwitchUseCase,
    observeHasPremiumUseCase: ObserveHasPremiumUseCase,
    startMetronomeUseCase: StartMetronomeUseCase,
    stopMetronomeUseCase: StopMetronomeUseCase,
    enableVolumeUseCase: EnableVolumeUseCase,
    stopLoopsUseCase: StopPlayingLoopsUseCase,
    stopReceivingPdMessagesUseCase: StopReceivingPdMessagesUseCase,
    packSetupManager: PackSetupManager,
    loadingProgressObservable: Observable<ProgressValue>,
    router: ScreenRouter,
    samplePack: SamplePack,
    private val textProvider: TutorialStringProvider,
    private val tutorialAnalyticsService: TutorialAnalyticsService,
    private val navigationArgs: AllaVikPackNavigationArgument,
    private val openMainScreensUseCase: OpenMainScreensUseCase,
    private val navigationProvider: TutorialNavigationProvider,
    private val startRecordingUseCase: StartRecordingUseCase,
    private val stopRecordingUseCase: StopRecordingUseCase,
) : LoopsPadsViewModel(
    loopsViewModelHelpers = loopsViewModelHelpers,
    getPackUseCase = getPackUseCase,
    playSampleUseCase = playSampleUseCase,
    playLoopUseCase = playLoopUseCase,
    stopLoopUseCase = stopLoopUseCase,
    handlePadSwitchUseCase = handlePadSwitchUseCase,
    observeHasPremiumUseCase = observeHasPremiumUseCase,
    startMetronomeUseCase = startMetronomeUseCase,
    stopMetronomeUseCase = stopMetronomeUseCase,
    enableVolumeUseCase = enableVolumeUseCase,
    stopLoopsUseCase = stopLoopsUseCase,
    stopReceivingPdMessagesUseCase = stopReceivingPdMessagesUseCase,
    packSetupManager = packSetupManager,
    loadingProgressObservable = loadingProgressObservable,
    router = router,
) {

    // Holds the current step. As a BehaviorSubject it replays the latest step to each new
    // subscriber, so the projections below and the firstElement calls see the current step instead
    // of waiting for the next one. Completing it ends the tutorial.
    private val stepRelay: Subject<TutorialStep> = BehaviorSubject.create()
    // Starts false and is written only by setPlayingState, which the completion handler calls with
    // false.
    private var playing: Boolean = false
    // Set by startRecording and read with !! when the step stream completes, so the completion
    // path requires a recording to have been started first.
    private var selectedRecording: Recording? = null


    val padGroupObservable: Observable<PadsGroup> = stepRelay.map { step -> step.targetGroup }

    val playingObservable: Observable<Boolean> = stepRelay.map { step -> step.animationEnabled }

    // True on the odd steps, which carry button text, and false on the even, animated ones.
    val recordingObservable: Observable<Boolean> = stepRelay.map { step -> step.buttonText != null }


    // Only even steps carry a title, so odd steps emit nothing on this stream.
    val padMessagesObservable: Observable<String> = stepRelay
        .filter { it.titleText != null }
        .map { step -> step.titleText }

    val padLabelObservable: Observable<String> = stepRelay
        .filter { it.subTitleText != null }
        .map { step -> step.subTitleText }

    val padNameObservable: Observable<String> = stepRelay
        .filter { step -> step.buttonText != null }
        .map { step -> step.buttonText }

    // Answers the premium check from the playing flag rather than from observeHasPremiumUseCase.
    override fun isPremiumUser(): Boolean {
        return playing
    }

    private fun setPlayingState(playing: Boolean) {
        this.playing = playing
    }

    // Starts already disposed, so stopRecordingIfActive treats a model with no pending
    // startRecording wait as eligible to stop; startRecording replaces it.
    private var loadDisposable: Disposable = Disposables.disposed()

    // Runs before padQueue and the later init block, because Kotlin initialises properties and
    // init blocks in declaration order.
    init {
        lorriTor.accept(samplePack)
    }

    // Polling here pushes step 0 into stepRelay during construction and leaves steps 1 to 7
    // queued. The !! holds because createPadQueue always adds eight steps.
    private val padQueue: Queue<TutorialStep> = createPadQueue().apply {
        stepRelay.onNext(poll()!!)
    }

    init {
        // ignoreElements turns the step stream into a Completable that finishes only when
        // stepRelay completes, either from an empty queue in emitNextPad or from close. The
        // stop-recording call then runs, and the state change and screen switch happen on the main
        // thread.
        stepRelay.ignoreElements()
            .andThen(stopRecordingUseCase.execute(false))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeCompletable(disposable) {
                setPlayingState(false)
                router.replaceScreen(
                    navigationProvider.createTutorialCompleted(
                        TutorialCompletedNavigationArgument(navigationArgs, selectedRecording!!)
                    )
                )
            }

        // Each presenter's first beat advances the tutorial by one step; later beats are ignored
        // because firstElement takes a single value.
        loopsViewModelHelpers.values
            .forEach { helper ->
                helper.beatsSubject
                    .firstElement()
                    .subscribeMaybe(disposable) {
                        emitNextPad()
                    }
            }
    }

    // Builds two steps per pad group in the order BEAT, BASS, LEAD, SYNTH. The even step animates
    // and shows a title and subtitle; the odd step shows only button text. analyticsStepNumber is
    // stepNumber divided by two, so step 5 maps to 2 for LEAD.
    private fun createPadQueue(): Queue<TutorialStep> {
        return LinkedList<TutorialStep>().apply {
            add(
                TutorialStep(
                    stepNumber = 0,
                    analyticsStepNumber = 0,
                    targetGroup = PadsGroup.BEAT,
                    animationEnabled = true,
                    titleText = textProvider.titleStep0,
                    subTitleText = textProvider.subTitleStep0,
                    buttonText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 1,
                    analyticsStepNumber = 0,
                    targetGroup = PadsGroup.BEAT,
                    animationEnabled = false,
                    buttonText = textProvider.buttonStep1,
                    titleText = null,
                    subTitleText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 2,
                    analyticsStepNumber = 1,
                    targetGroup = PadsGroup.BASS,
                    animationEnabled = true,
                    titleText = textProvider.titleStep2,
                    subTitleText = textProvider.subTitleStep2,
                    buttonText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 3,
                    analyticsStepNumber = 1,
                    targetGroup = PadsGroup.BASS,
                    animationEnabled = false,
                    buttonText = textProvider.buttonStep3,
                    titleText = null,
                    subTitleText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 4,
                    analyticsStepNumber = 2,
                    targetGroup = PadsGroup.LEAD,
                    animationEnabled = true,
                    titleText = textProvider.titleStep4,
                    subTitleText = textProvider.subTitleStep4,
                    buttonText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 5,
                    analyticsStepNumber = 2,
                    targetGroup = PadsGroup.LEAD,
                    animationEnabled = false,
                    buttonText = textProvider.buttonStep5,
                    titleText = null,
                    subTitleText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 6,
                    analyticsStepNumber = 3,
                    targetGroup = PadsGroup.SYNTH,
                    animationEnabled = true,
                    titleText = textProvider.titleStep6,
                    subTitleText = textProvider.subTitleStep6,
                    buttonText = null,
                )
            )
            add(
                TutorialStep(
                    stepNumber = 7,
                    analyticsStepNumber = 3,
                    targetGroup = PadsGroup.SYNTH,
                    animationEnabled = false,
                    buttonText = textProvider.buttonStep7,
                    titleText = null,
                    subTitleText = null,
                )
            )
        }
    }

    // Emits the next tutorial step, or completes the step stream once the queue is empty
    fun emitNextPad() {
        // apply returns the polled step, so the elvis branch runs only when poll returns null,
        // that is, after step 7 has been emitted.
        padQueue.poll()?.apply {
            stepRelay.onNext(this)
        } ?: stepRelay.onComplete()
    }

    fun observePadIds() {
        // firstElement reads the replayed current step. Once stepRelay has completed it yields
        // nothing, so no tracking or advance happens. Example: on step 3 this tracks 1 and moves
        // on to step 4.
        stepRelay.firstElement()
            .map { step -> step.analyticsStepNumber }
            .subscribeMaybe(disposable) { steps ->
                tutorialAnalyticsService.trackStep(steps)
                emitNextPad()
            }
    }

    fun finishTutorial() {
        stopRecordingIfActive()

        // The stop is requested before the main screens open; the empty handler adds no follow-up.
        openMainScreensUseCase.execute(navigationArgs)
            .fireAndForget {
            }
    }

    fun startRecording() {
        // Cancels any earlier pending wait, so repeated calls leave only the latest one active.
        loadDisposable.dispose()
        // Waits until the tutorial has left step 0, which is immediate if it already has because
        // the step is replayed. It then takes the pack from the inherited packs and stores the
        // recording that startRecordingUseCase returns.
        loadDisposable = stepRelay.filter { it.stepNumber > 0 }
            .firstElement()
            .flatMap { packs }
            .subscribeMaybe(disposable) { pack ->
                selectedRecording = startRecordingUseCase.execute(pack)
            }
    }

    fun stopRecordingIfActive() {
        // Skipped after the step stream completes, since the completion chain in init already
        // stops recording, and skipped while loadDisposable still holds an undisposed
        // startRecording subscription.
        if (!stepRelay.hasComplete() && loadDisposable.isDisposed()) {
            stopRecordingUseCase
                .execute(false)
                .fireAndForget {
                }
        }
    }

    override fun onPlaybackReady() {
        // Once playback is ready, each group presenter starts its first active loop.
        loopsViewModelHelpers.values.forEach { presenter -> presenter.playFirstActiveLoop() }
    }

    override fun close() {
        // Completing stepRelay after super.close also completes the step-derived observables for
        // their subscribers.
        super.close()
        stepRelay.onComplete()
    }
}
