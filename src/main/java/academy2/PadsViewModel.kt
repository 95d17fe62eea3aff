package academy2

import app.pack.PackProcessor
import app.pack.loader.SamplePackToPackUseCase
import app.recorder.presenter.LoopsGroupPresenter
import app.recorder.presenter.LoopsPadsViewModel
import app.rx.subscribeFlowable
import app.storage.PackFileStore
import app.ui.pads.PadsGroupConsumer
import billing.usecase.IsPremiumUseCase
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import jalvarix.SaveRecentPackUseCase
import app.rx.subscribeCompletable
import app.rx.subscribeMaybe
import app.rx.subscribeSingle
import app.pads.navigation.PadsNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.pads.presentation.academyexitpackpopup.AcademyExitPackPopupArg
import zallaza.QuaviTiaPopupGate
import zallaza.QuaviTiaPopupShownSource
import metronome.StartMetronomeUseCase
import metronome.StopMetronomeUseCase
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.PadsScreenSource
import player.actions.DrainInboxAction
import player.actions.LoadPackAction
import player.actions.PlayLoopAction
import player.actions.SetIndexAction
import player.actions.StopAllAction
import player.actions.ToggleGroupAction
import progress.ProgressValue
import app.ads4.SamplePackSource
import app.unlocker.UnlockedItemsStore

/**
 * The pads screen: plays the pack named by the navigation argument. A locked pack plays only for a
 * premium user or once a rewarded video unlocked it; else its loops and metronome stay stopped.
 */
class PadsViewModel(
    loopsViewModelHelpers: Map<PadsGroup, LoopsGroupPresenter>,
    getPackUseCase: SamplePackToPackUseCase,
    playSampleUseCase: SetIndexAction,
    val playLoopAction: PlayLoopAction,
    stopLoopUseCase: ToggleGroupAction,
    handlePadSwitchUseCase: PadsGroupConsumer,
    observeHasPremiumUseCase: IsPremiumUseCase,
    startMetronomeUseCase: StartMetronomeUseCase,
    stopMetronomeUseCase: StopMetronomeUseCase,
    enableVolumeUseCase: LoadPackAction,
    stopLoopsUseCase: StopAllAction,
    stopReceivingPdMessagesUseCase: DrainInboxAction,
    packSetupManager: PackProcessor,
    loadingProgressObservable: Observable<ProgressValue>,
    router: ScreenRouter,
    val navigationArgument: PadsNavigationArgument,
    val packFileStore: PackFileStore,
    private val saveRecentPackUseCase: SaveRecentPackUseCase,
    private val academyExitPopupGate: QuaviTiaPopupGate,
    private val giftPopupShownSource: QuaviTiaPopupShownSource,
    private val padsNavigator: PadsNavigator,
    private val unlockedItemsStore: UnlockedItemsStore
) : LoopsPadsViewModel(
    loopsViewModelHelpers = loopsViewModelHelpers,
    getPackUseCase = getPackUseCase,
    playSampleUseCase = playSampleUseCase,
    playLoopUseCase = playLoopAction,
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
    padsSize = PadsSize.values().firstOrNull { it.size == navigationArgument.padsSize } ?: PadsSize.GRID_16,
    padCount = navigationArgument.padsGroupSize.takeIf { it > 0 } ?: 4
) {

    val padsPerGroup: Int get() = padCount

    private val readyRelay: PublishRelay<Unit> = PublishRelay.create()

    /** Emits each time the pack is ready to play. */
    val playbackReady: Observable<Unit> = readyRelay

    init {
        // The pack is playable when it is not locked, a rewarded video unlocked it, or the user has premium.
        Observables.combineLatest(packs.toObservable(), observeHasPremiumUseCase.execute(Unit))
            .map { (pack, hasPremium) -> pack.lockType != PackLockType.LOCKED || hasPremium || unlockedItemsStore.isUnlocked(SamplePackSource(pack.samplePack)) }
            // A gift claimed from the exit popup is the user's to play.
            .map { it || navigationArgument.padsScreenSource == PadsScreenSource.EXIT_GIFT }
            .subscribeFlowable(disposable) { premiumSubject.accept(it) }
        // The opened pack goes to the top of the recent packs in My Music.
        packs.subscribeMaybe(disposable) { pack ->
            saveRecentPackUseCase.handle(pack).subscribeCompletable(disposable) {}
        }
        lorriTor.accept(SamplePack(navigationArgument.packId))
    }

    private val playingGroups: MutableSet<PadsGroup> = mutableSetOf()

    // A loop waits for the bar of the loops already playing; the first one starts at once.
    override fun isPremiumUser(): Boolean = playingGroups.isNotEmpty()

    override fun startPlaying(group: PadsGroup, index: Int) {
        super.startPlaying(group, index)
        playingGroups += group
    }

    override fun stopPlaying(group: PadsGroup, index: Int, long: Boolean) {
        super.stopPlaying(group, index, long)
        playingGroups -= group
    }

    override fun onPlaybackReady() {
        readyRelay.accept(Unit)
    }

    fun stopAll() {
        stopLoopsUseCase.handle(Unit)
        playingGroups.clear()
        loopsViewModelHelpers.values.forEach { it.resetLoopsGroupBar() }
    }

    /**
     * Leaving the pack: the academy popup (start-up pack, once, before any level progress) comes
     * first, then the gift popup (not on the gift pack itself); each takes the pads screen's place and
     * its "not now" leaves, as back does when neither is due.
     */
    fun back() {
        Singles.zip(academyExitPopupGate.handle(SamplePack(navigationArgument.packId)), giftPopupShownSource.handle(Unit))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(disposable) { (academyPopup, giftPopup) ->
                when {
                    academyPopup -> showExitPopup("ACADEMY_EXIT_PACK_POPUP_NEGATIVE_RESULT",
                        padsNavigator.toAcademyExitPopup(AcademyExitPackPopupArg(navigationArgument.packId, 0, padsSize)))
                    giftPopup && navigationArgument.padsScreenSource != PadsScreenSource.EXIT_GIFT -> showExitPopup("GIFT_POPUP_NEGATIVE_RESULT", padsNavigator.toPacks())
                    else -> router.navigateBack()
                }
            }
    }

    private fun showExitPopup(negativeResultKey: String, popup: Screen) {
        router.setResultListener(negativeResultKey) { router.navigateBack() }
        router.replaceScreen(popup)
    }
}
