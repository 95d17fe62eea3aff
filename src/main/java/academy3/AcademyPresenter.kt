package academy3

import an.q_2
import an.w_2
import analytics.academy.AcademyAnalytics
import app.base.BaseClosable
import co.e_2
import gn.f_2
import hk.c_2
import hk.d_2
import io.x_2
import levelnames.AcademyLevelNameProvider
import app.navigation.NavigationArgumentRouter
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AcademyPadsNavigationArgument
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.rx.subscribeFlowable
import app.lorritor.SamplePackSource
import navigation.screen.ScreenRouter

abstract class AcademyPresenter(
    academyLevelNameProvider: AcademyLevelNameProvider,
    academyLevelsLocalSource: SamplePackSource,
    academyAnalytics: AcademyAnalytics,
    router: ScreenRouter,
    navigationProvider: NavigationArgumentRouter,
    padsSize: PadsSize,
    levelIndex: Int
) : BaseClosable() {

    private val analytics = academyAnalytics

    private val router = router

    private val navigationProvider = navigationProvider

    private val padsSize = padsSize

    private val levelIndex = levelIndex

    private val packTitleSubject = hk.b_2.M0<String>()

    val packTitleSingle: w_2<String> = packTitleSubject.F()

    val levelSubject = hk.b_2.M0<Int>()

    val packTitleStream = levelSubject.F()
        .y { level -> academyLevelNameProvider.getLevelName(level) }

    val packSubject = hk.b_2.M0<SamplePack>()

    val selectedPackAndLevel = co.d_2.a_5
        .c(packSubject, levelSubject)
        .F()

    /**
     * The samples are reloaded from the local source each time a pack is selected.
     */
    val academyLevels = packSubject
        .D0(an.a_2.LATEST)
        .F { samplePack -> academyLevelsLocalSource.getSamples(samplePack) }
        .E()
        .f()

    /**
     * Emits, per level list, whether the position taken from that list equals the selected level.
     */
    val levelMatched = academyLevels.p { levels ->
        levelSubject.F().y { level ->
            x_2.j0(levels).position == level
        }
    }

    private val openSignalSubject: d_2<Unit> = c_2.M0<Unit>()

    val openSignal: f_2<Unit> = openSignalSubject

    /**
     * This is the same object as openSignalSubject, so the cast holds only if that subject also
     * implements q_2.
     */
    val openSignalRelay = openSignal as q_2<Unit>

    private val nextLevelSignalSubject: d_2<Unit> = c_2.M0<Unit>()

    val nextLevelSignal: f_2<Unit> = nextLevelSignalSubject

    val nextLevelSignalRelay = nextLevelSignal as q_2<Unit>

    private val startSignalSubject: d_2<Unit> = c_2.M0<Unit>()

    val startSignal: f_2<Unit> = startSignalSubject

    val startSignalRelay = startSignal as q_2<Unit>

    private val disposables = en.b_2()

    override fun getDisposable() = disposables

    abstract fun onScaleChanged(scale: Float)

    /**
     * Each call adds a subscription to the presenter's disposables, so it lives until those are
     * disposed.
     */
    fun openAcademyPads() {
        subscribeFlowable(
            e_2.b(packSubject, levelSubject), getDisposable()
        ) { (pack, level) ->
            router.newRootScreen(
                navigationProvider.openAcademyPads(
                    AcademyPadsNavigationArgument(pack.value, level, padsSize, levelIndex)
                )
            )
        }
    }

    fun openNextLevel() {
        // Starts the level after the selected one: with level 3 selected, the argument carries 4,
        // while padsSize and levelIndex pass through unchanged.
        subscribeFlowable(
            e_2.b(packSubject, levelSubject), getDisposable()
        ) { (pack, level) ->
            router.newRootScreen(
                navigationProvider.openAcademyPads(
                    AcademyPadsNavigationArgument(pack.value, level.inc(), padsSize, levelIndex)
                )
            )
        }
    }

    fun startSamplePack() {
        val currentSelectedPackAndLevel = e_2.b(packSubject, levelSubject)

        // The analytics call gets the pack value and level of each pair before the navigation
        // below sees that pair.
        val levelNumberAndSamplePack = currentSelectedPackAndLevel.u { (pack, level) ->
            analytics.logResultGoToPacks(pack.value, level)
        }

        // Only the pack reaches the start-up screen; the level is used for analytics alone.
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

    fun selectLevel(level: Int) {
        levelSubject.accept(level)
    }

    fun setPackTitle(packTitle: String) {
        packTitleSubject.accept(packTitle)
    }

    fun selectPack(samplePack: SamplePack) {
        packSubject.accept(samplePack)
    }

}
