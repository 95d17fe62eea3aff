/*
 * Drives a level-list screen for one sample pack. A pack pushed into samplePackRelay fans out into
 * the resolved Pack, the sorted level list combined with the premium flag, and a one-time storage
 * unsubscribe. Level taps come in through the selection consumer. They are throttled, paired with
 * the latest Pack, and then either open the pads screen or run an unlock flow first. All
 * subscriptions share the disposable, and a pack must be selected before taps or onEnter have
 * anything to act on.
 */
package academy.levels

import io.reactivex.Observable
import app.base.BaseClosable
import app.levels.model.LevelKey
import app.model.AcademyLevel
import app.navigation.NavigationArgumentRouter
import app.pack.loader.SamplePackToPackUseCase
import app.pack.loader.PlayPackUseCase
import packs.SamplePackInfo
import app.packs.PackUnsubscriber
import app.rx.subscribeCompletable
import app.rx.subscribeFlowable
import app.rx.subscribeSingle
import app.lorritor.SamplePackSource
import analytics.academy.AcademyAnalytics
import academy.levels2.AcademyFilesWithPadsUseCase
import academy.levels2.UnlockAcademyLevelFlowUseCase
import academy.levels2.UpdateAcademyAccuracyUseCase
import billing.usecase.IsPremiumUseCase
import io.reactivex.rxkotlin.withLatestFrom
import com.jakewharton.rxrelay2.Relay
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import java.util.concurrent.TimeUnit
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers

class AcademyLevelsViewModel(
    private val packUseCase: SamplePackToPackUseCase,
    private val academyLevelsLocalSource: SamplePackSource,
    private val skipAcademyLevelUseCase: UnlockAcademyLevelFlowUseCase,
    hasPremiumUseCase: IsPremiumUseCase,
    private val router: ScreenRouter,
    private val navigationProvider: NavigationArgumentRouter,
    private val academyAnalytics: AcademyAnalytics,
    private val setMaxAccuracyAllAcademyLevelsUseCase: UpdateAcademyAccuracyUseCase,
    private val getAcademyLevelActiveLoopsAndPadsUseCase: AcademyFilesWithPadsUseCase,
    private val packLocalStorage: PackUnsubscriber,
    private val padsSize: PadsSize,
    private val accuracyLimit: Int,
    private val playPackUseCase: PlayPackUseCase
) : BaseClosable() {

    /**
     * Cleared while an unlock flow is subscribed and set again when it ends, so onEnter skips its
     * back navigation during that window.
     */
    private var isReady: Boolean = true
    private val errorRelay = PublishRelay.create<Throwable>()
    val errorEvents: Observable<Throwable>
        get() = errorRelay

    private val selectionRelay: Relay<SelectedLevelItem> = PublishRelay.create<SelectedLevelItem>()
    /**
     * Passes the first tap and drops any further tap for the next 1000 ms, so a quick double tap
     * cannot start two navigations.
     */
    private val throttledSelections: Observable<SelectedLevelItem> =
        selectionRelay.throttleFirst(1000L, TimeUnit.MILLISECONDS)
    /**
     * Lazy, so the premium use case runs for this stream only when getPremiumState is first read;
     * each emitted value is the negation of what the use case emits.
     */
    private val premiumFlow: Observable<Boolean> by lazy { hasPremiumUseCase.execute(Unit).map { it.not() } }
    /**
     * BehaviorRelay replays the last selected pack, so streams subscribed later still see the
     * current pack.
     */
    private val samplePackRelay = BehaviorRelay.create<SamplePack>()
    private val academyLevelsRelay = BehaviorRelay.create<List<AcademyLevel>>()

    private val levelsFlow = academyLevelsRelay.toFlowable(BackpressureStrategy.LATEST)
    private val premiumBoolFlow = hasPremiumUseCase.execute(Unit).toFlowable(BackpressureStrategy.LATEST)
    /**
     * Emits only after both the level list and the premium flag have produced a value, then again
     * whenever either one changes.
     */
    private val levelsAndPremiumFlow: Flowable<Pair<List<AcademyLevel>, Boolean>> =
        Flowables.combineLatest(levelsFlow, premiumBoolFlow)

    /**
     * Each subscriber to this stream runs packUseCase on its own, both for the replayed pack and
     * for every pack selected afterwards.
     */
    private val zallaZa: Observable<Pack> = samplePackRelay.flatMapMaybe {
        packUseCase.execute(it)
    }

    fun getSelectionEvents(): Consumer<SelectedLevelItem> = selectionRelay
    fun getPackEvents(): Observable<Pack> = zallaZa
    fun getLevelsAndPremium(): Flowable<Pair<List<AcademyLevel>, Boolean>> = levelsAndPremiumFlow
    fun getPremiumState(): Observable<Boolean> = premiumFlow

    init {
        // withLatestFrom drops any tap made before a Pack has been resolved.
        throttledSelections
            .withLatestFrom(zallaZa)
            .subscribeFlowable(disposable) { (levelItem, pack) ->
                academyAnalytics.logLessonsTapLevel(pack.samplePack.value, levelItem.position)
                // Unlocked levels open the pads screen directly; locked ones go through the unlock
                // flow, which navigates only when it reports success.
                if (levelItem.isLocked.not()) {
                    navigateToPads(
                        pack.samplePack,
                        levelItem.position,
                        padsSize,
                        accuracyLimit
                    )
                } else {
                    skipSelectedLevel(levelItem)
                }
            }

        // switchMap abandons the level loading of the previous pack as soon as a new pack is
        // selected.
        samplePackRelay.switchMap { samplePack ->
            academyLevelsLocalSource.getSamples(samplePack).toObservable()
        }.flatMapSingle { levelsList ->
            Single.just(levelsList).flattenAsFlowable {
                // Levels are enriched through flatMap, whose inner results can finish in any
                // order, so toList may collect them unordered.
                it
            }.flatMap { level ->
                getAcademyLevelActiveLoopsAndPadsUseCase.execute(level).toFlowable()
            }
                .toList()
        }
            .subscribeOn(Schedulers.io())
            .map { levelsList ->
                levelsList.also { list ->
                    if (list.size > 1) {
                        // Restores level order after the flatMap, e.g. positions 3, 1, 2 become 1,
                        // 2, 3; lists of zero or one element are left as they are.
                        list.sortWith(compareBy { it.position })
                    }
                }
            }
            .subscribeOn(Schedulers.computation())
            .subscribeFlowable(disposable) {
                academyLevelsRelay.accept(it)
            }

        // Subscribes now but acts only when the first pack reaches samplePackRelay.
        observeLocalStorage()
    }

    fun observeSelectedLorriTor() {
        samplePackRelay
            // lets no sample pack through
            .filter { false }
            .firstOrError()
            .flatMap { pack -> setMaxAccuracyAllAcademyLevelsUseCase.execute(pack) }
            .subscribeSingle(disposable) {
                samplePackRelay.accept(it)
            }
    }

    private fun navigateToPads(
        pack: SamplePack,
        position: Int,
        padsSize: PadsSize,
        accuracyLimit: Int
    ) {
        pack.value.let { samplePackId ->
            router.navigateTo(
                navigationProvider.openAcademyPads(
                    AcademyPadsNavigationArgument(
                        samplePackId,
                        position,
                        padsSize,
                        accuracyLimit
                    )
                )
            )
        }
    }

    /**
     * Takes only the first pack from the relay and unsubscribes it from local storage once; later
     * selections are not handled here.
     */
    fun observeLocalStorage() {
        samplePackRelay
            .firstOrError()
            .flatMapCompletable { pack -> packLocalStorage.unsubscribePack(pack) }
            .subscribeCompletable(disposable) {}
    }

    fun selectSamplePack(samplePack: SamplePack) {
        // Opened before any screen loaded the pack (the start-up chain), the pack has no levels yet:
        // it is loaded as its pads load it, which saves its lessons as levels, and selected once all are saved.
        academyLevelsLocalSource.getSamples(samplePack).firstElement()
            .filter { it.isEmpty() }
            .flatMap { packUseCase.execute(samplePack) }
            .flatMapCompletable { pack -> playPackUseCase.handle(SamplePackInfo(pack.samplePack, padsSize, pack.packUrl, pack.title)) }
            .subscribeCompletable(disposable) { samplePackRelay.accept(samplePack) }
    }

    private fun skipSelectedLevel(params: SelectedLevelItem) {
        // The key uses the previous position, e.g. tapping locked level 4 runs the flow for key
        // position 3, and a true result then opens level 4.
        skipAcademyLevelUseCase.execute(LevelKey(params.samplePack, params.position - 1))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isReady = false
            }
            .doFinally {
                isReady = true
            }
            .subscribeSingle(disposable) {
                if (it) {
                    navigateToPads(
                        params.samplePack,
                        params.position,
                        padsSize,
                        accuracyLimit
                    )
                }
            }
    }

    /**
     * While no unlock flow is running, takes the current Pack once, logs the return to loops and
     * navigates back on the main thread.
     */
    override fun onEnter() {
        super.onEnter()
        if (isReady) {
            zallaZa
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle(disposable) {
                    academyAnalytics.logPushBackToLoops(it.samplePack.value)
                    router.navigateBack()
                }
        }
    }
}
