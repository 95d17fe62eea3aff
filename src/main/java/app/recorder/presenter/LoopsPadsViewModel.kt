/*
 * Ties a chosen sample pack to pack loading, pad input and loop playback. A SamplePack pushed into
 * lorriTor resolves into a cached Pack whose setup request goes to packSetupManager. Success runs
 * enableVolumeUseCase; failure publishes the error and navigates back. Pad touches reach
 * playSampleUseCase, group changes reach handlePadSwitchUseCase, and each LoopsGroupPresenter gets
 * startPlaying and stopPlaying as callbacks. The premium and loaded flags together drive the
 * metronome, onPlaybackReady and premiumFlow, with every subscription added to disposable during
 * init.
 */
package app.recorder.presenter

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import app.base.BaseClosable
import billing.usecase.IsPremiumUseCase
import io.reactivex.functions.Consumer
import app.loop.LoopAction
import app.loop.Loop as LoopState
import app.loop.PadTouch
import app.loop.PadState as TouchState
import metronome.StopMetronomeUseCase as SoundPackLoader
import metronome.StartMetronomeUseCase as SoundPackState
import navigation.screen.ScreenRouter
import app.pack.loader.SamplePackToPackUseCase
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import packs.SamplePackInfo as LoadPackRequest
import app.ui.pads.PadsGroupConsumer
import player.actions.DrainInboxAction
import player.actions.LoadPackAction
import player.actions.PlayLoopAction
import player.actions.SetIndexAction
import player.actions.StopAllAction
import player.actions.ToggleGroupAction
import progress.ProgressValue
import app.rx.addTo
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import app.pack.PackProcessor
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class LoopsPadsViewModel(
    val loopsViewModelHelpers: Map<PadsGroup, LoopsGroupPresenter>,
    private val getPackUseCase: SamplePackToPackUseCase,
    private val playSampleUseCase: SetIndexAction,
    val playLoopUseCase: PlayLoopAction,
    private val stopLoopUseCase: ToggleGroupAction,
    private val handlePadSwitchUseCase: PadsGroupConsumer,
    private val observeHasPremiumUseCase: IsPremiumUseCase,
    private val startMetronomeUseCase: SoundPackState,
    private val stopMetronomeUseCase: SoundPackLoader,
    private val enableVolumeUseCase: LoadPackAction,
    val stopLoopsUseCase: StopAllAction,
    private val stopReceivingPdMessagesUseCase: DrainInboxAction,
    val packSetupManager: PackProcessor,
    private val loadingProgressObservable: Observable<ProgressValue>,
    val router: ScreenRouter,
    val padsSize: PadsSize = PadsSize.GRID_16,
    val padCount: Int = 4,
    private val resetClicks: Observable<Unit> = Observable.empty()
) : BaseClosable() {

    val lorriTor: BehaviorRelay<SamplePack> = BehaviorRelay.create()
    val samplePackConsumer: Consumer<SamplePack> = lorriTor
    val padEvents: PublishRelay<PadTouch> = PublishRelay.create()
    val padEventConsumer: Consumer<PadTouch> = padEvents
    private val errorSubject: PublishRelay<Throwable> = PublishRelay.create()
    val errors: Observable<Throwable> = errorSubject
    val premiumSubject: BehaviorRelay<Boolean> = BehaviorRelay.create()

    var active = true

    /**
     * Only the first resolved Pack is kept, and cache shares that one lookup between observePack
     * and titles.
     */
    val packs: Maybe<Pack> = lorriTor
        .switchMapMaybe { samplePack -> getPackUseCase.handle(samplePack) }
        .firstElement()
        .cache()

    /**
     * Derived from the cached packs, so reading titles starts no second lookup.
     */
    val titles: Maybe<String> = packs
        .map { it.title }

    /**
     * Each value from the use case is negated.
     */
    val premium: Observable<Boolean> by lazy {
        observeHasPremiumUseCase.execute(Unit).map { !it }
    }

    /**
     * Each pushed pack adds another inner subscription filtered by name. Progress 0.427 gives 42,
     * because toInt truncates. LATEST keeps only the newest value for slow consumers.
     */
    val loadingPercent: Flowable<Int> = lorriTor
        .flatMap { samplePack ->
            loadingProgressObservable
                .filter { it.name.contains(samplePack.value) }
        }
        .map { (it.progress * 100).toInt() }
        .toFlowable(BackpressureStrategy.LATEST)


    /**
     * The default means observeSelectedGroup hands BEAT to handlePadSwitchUseCase as soon as it
     * subscribes.
     */
    val selectedGroup: BehaviorRelay<PadsGroup> = BehaviorRelay.createDefault(PadsGroup.BEAT)

    private fun observePack() {
        packs.map {
            LoadPackRequest(it.samplePack, padsSize, it.packUrl, it.title)
        }
            .flatMapSingle(packSetupManager::startPackLoading)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The volume completable runs on the computation scheduler, and its
                    // subscription is tied to disposable.
                    enableVolumeUseCase.execute(Unit).subscribeOn(Schedulers.computation())
                        .subscribeCompletable(disposable) {}
                },
                {
                    // The error is published before leaving the screen, so error observers see it
                    // before navigation.
                    errorSubject.accept(it)
                    router.navigateBack()
                }
            )
            .addTo(disposable)
    }

    private fun observeSelectedGroup() {
        selectedGroup
            .subscribeFlowable(disposable) { group ->
                handlePadSwitchUseCase.handle(group)
            }
    }

    // Playback is enabled only while both flags are set; the combined state is published to premiumFlow.
    private fun observeReadiness() {
        Observables.combineLatest(premiumSubject, packSetupManager.observeLoaded())
            .subscribeFlowable(disposable) { (hasPremium: Boolean, isLoading: Boolean) ->
                if (hasPremium) {
                    if (isLoading) {
                        // Starts the metronome only after the volume completable's callback.
                        enableVolumeUseCase.execute(Unit)
                            .subscribeCompletable(disposable) { startMetronomeUseCase.execute(Unit) }

                        // Called right after subscribing, not from the completion callback.
                        onPlaybackReady()
                    }
                } else {
                    // Every emission without premium stops loops and the metronome again, but only
                    // while active is true.
                    if (active) {
                        stopLoopsUseCase.handle(Unit)
                        stopMetronomeUseCase.execute(Unit)
                    }
                }
                premiumRelay.onNext(hasPremium && isLoading)
            }
    }

    private fun observePadEvents() {
        padEvents.subscribeFlowable(disposable) {
            // Only TOUCHED events play a sample; all other pad states are dropped.
            if (it.state == TouchState.TOUCHED) {
                playSampleUseCase.handle(it.index)
            }
        }
    }

    abstract fun isPremiumUser(): Boolean

    /**
     * Declared above init, so it already exists when observeReadiness subscribes; moving it below
     * init would leave it null there. It starts as false, so premiumFlow emits false before both
     * flags arrive, and hide() keeps callers from pushing values.
     */
    private val premiumRelay: Subject<Boolean> = BehaviorSubject.createDefault(false)
    val premiumFlow: Observable<Boolean> = premiumRelay.hide()

    /**
     * createPadStates(4) gives states for indexes 0 to 3, all STOPPED, as a new list per call.
     */
    fun createPadStates(size: Int): List<LoopState> {
        return List(size) { i -> LoopState(i, LoopAction.STOPPED) }
    }

    private fun setupLoopHelpers() {
        // Groups with no presenter in the map are skipped.
        PadsGroup.values().forEach {
            loopsViewModelHelpers[it]?.setup(
                it,
                createPadStates(padCount),
                ::startPlaying,
                ::stopPlaying,
                resetClicks
            )
        }
    }
    /**
     * Properties declared above this block are already initialised here, and all subscriptions
     * start in this order when the object is constructed.
     */
    init {
        observePack()
        setupLoopHelpers()
        observeSelectedGroup()
        observePadEvents()
        observeReadiness()
    }

    abstract fun onPlaybackReady()

    override fun close() {
        super.close()

        // Runs after the base close, which happens first.
        stopReceivingPdMessagesUseCase.handle(Unit)
    }

    open fun startPlaying(group: PadsGroup, index: Int) {
        // The flat index is the group's position times padCount plus index. The group at position
        // 1 with padCount 4 and index 2 gives 6.
        playLoopUseCase.handle(
            PlayLoopAction.PlayRequest(
                group,
                PadsGroup.values().indexOf(group) * padCount + index,
                isPremiumUser()
            )
        )
    }

    @Suppress("UNUSED_PARAMETER")
    open fun stopPlaying(group: PadsGroup, index: Int, long: Boolean) {
        stopLoopUseCase.handle(group)
    }

}
