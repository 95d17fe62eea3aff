/*
 * Keeps the selected sample pack, level and pack title in behavior relays and builds one-shot
 * Singles from them: the level's name, the first pack and level pair, the pack's cached level
 * list, and whether that list starts at the selected level. selectPack, selectLevel and
 * setPackTitle feed the relays, and each Single waits until its relay holds a value. The open,
 * next-level and start actions zip pack and level and route to a screen. Subclasses supply
 * onScaleChanged.
 */
package academy3

import io.reactivex.Observable
import io.reactivex.Single
import analytics.academy.AcademyAnalytics
import app.base.BaseClosable
import io.reactivex.rxkotlin.zipWith
import io.reactivex.functions.Consumer
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import academy.AcademyLevelNameProvider
import app.navigation.NavigationArgumentRouter
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.rx.subscribeFlowable
import app.lorritor.SamplePackSource
import navigation.screen.ScreenRouter
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables

abstract class AcademyPresenter(
    academyLevelNameProvider: AcademyLevelNameProvider,
    academyLevelsLocalSource: SamplePackSource,
    academyAnalytics: AcademyAnalytics,
    router: ScreenRouter,
    navigationProvider: NavigationArgumentRouter,
    padsSize: PadsSize,
    padsGroupSize: Int
) : BaseClosable() {

    private val analytics = academyAnalytics

    private val router = router

    private val navigationProvider = navigationProvider

    private val padsSize = padsSize

    private val padsGroupSize = padsGroupSize

    private val packTitleSubject = BehaviorRelay.create<String>()

    /**
     * Completes with the first title given to setPackTitle; the relay replays its latest value, so
     * a late subscriber gets the title at once.
     */
    val packTitleSingle: Single<String> = packTitleSubject.firstOrError()

    val levelSubject = BehaviorRelay.create<Int>()

    /**
     * Maps only the first selected level to its name, so later selectLevel calls do not change a
     * result already emitted.
     */
    val packTitleStream = levelSubject.firstOrError()
        .map { level -> academyLevelNameProvider.getLevelName(level) }

    val packSubject = BehaviorRelay.create<SamplePack>()

    val selectedPackAndLevel = Observables
        .zip(packSubject, levelSubject)
        .firstOrError()

    /**
     * Only the first pack is loaded: firstOrError takes the first item getSamples emits, or errors
     * if it completes empty, and cache makes all subscribers share that single load.
     */
    val academyLevels = packSubject
        .toFlowable(BackpressureStrategy.LATEST)
        .flatMap { samplePack -> academyLevelsLocalSource.getSamples(samplePack) }
        .firstOrError()
        .cache()

    /**
     * True when the first loaded level's position equals the selected level; for example, first
     * position 0 with level 0 gives true, and with level 1 gives false.
     */
    val levelMatched = academyLevels.flatMap { levels ->
        levelSubject.firstOrError().map { level ->
            levels.first().position == level
        }
    }

    private val openSignalSubject: Relay<Unit> = PublishRelay.create<Unit>()

    val openSignal: Consumer<Unit> = openSignalSubject

    /**
     * This is the same object as openSignalSubject, so the cast holds only if that subject also
     * implements Observable.
     */
    val openSignalRelay = openSignal as Observable<Unit>

    private val nextLevelSignalSubject: Relay<Unit> = PublishRelay.create<Unit>()

    val nextLevelSignal: Consumer<Unit> = nextLevelSignalSubject

    /**
     * Relay extends Observable in RxRelay, so this cast holds for the same reason as
     * openSignalRelay's.
     */
    val nextLevelSignalRelay = nextLevelSignal as Observable<Unit>

    private val startSignalSubject: Relay<Unit> = PublishRelay.create<Unit>()

    val startSignal: Consumer<Unit> = startSignalSubject

    val startSignalRelay = startSignal as Observable<Unit>

    private val disposables = CompositeDisposable()

    /**
     * Returns disposable, not the local disposables composite, under a separate JVM name; all
     * navigation subscriptions below are added to it.
     */
    @JvmName("presenterDisposable") fun getDisposable() = disposable

    abstract fun onScaleChanged(scale: Float)

    fun openAcademyPads() {
        // Zip pairs the current pack with the current level once both relays hold a value; while
        // the subscription lives, further selections pair up in order and navigate again.
        subscribeFlowable(
            packSubject.zipWith(levelSubject), getDisposable()
        ) { (pack, level) ->
            router.replaceScreen(
                navigationProvider.openAcademyPads(
                    AcademyPadsNavigationArgument(pack.value, level, padsSize, padsGroupSize)
                )
            )
        }
    }

    fun openNextLevel() {
        // Starts the level after the selected one: with level 3 selected, the argument carries 4,
        // while padsSize and padsGroupSize pass through unchanged.
        subscribeFlowable(
            packSubject.zipWith(levelSubject), getDisposable()
        ) { (pack, level) ->
            router.replaceScreen(
                navigationProvider.openAcademyPads(
                    AcademyPadsNavigationArgument(pack.value, level.inc(), padsSize, padsGroupSize)
                )
            )
        }
    }

    /**
     * The level feeds only the analytics event; navigation takes just pack.value and uses
     * navigateTo rather than replaceScreen.
     */
    fun startSamplePack() {
        val currentSelectedPackAndLevel = packSubject.zipWith(levelSubject)

        val levelNumberAndSamplePack = currentSelectedPackAndLevel.doOnNext { (pack, level) ->
            analytics.logResultGoToPacks(pack.value, level)
        }

        subscribeFlowable(
            levelNumberAndSamplePack,
            getDisposable(),
            onNext = { (pack, _) ->
                router.navigateTo(
                    navigationProvider.openAllaVikPack(
                        AllaVikPackNavigationArgument(pack.value)
                    )
                )
            })
    }

    /**
     * Drives packTitleStream, selectedPackAndLevel, levelMatched and the navigation zips.
     */
    fun selectLevel(level: Int) {
        levelSubject.accept(level)
    }

    fun setPackTitle(packTitle: String) {
        packTitleSubject.accept(packTitle)
    }

    /**
     * Every pack given here reaches the navigation zips, but academyLevels loads only for the
     * first one.
     */
    fun selectPack(samplePack: SamplePack) {
        packSubject.accept(samplePack)
    }

}
