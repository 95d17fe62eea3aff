package academy3

import academy.AcademyLevelNameProvider
import academy.FloatToIntConverter
import analytics.academy.AcademyAnalytics
import app.lorritor.SamplePackSource
import app.navigation.NavigationArgumentRouter
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.feature.academy.navigation.arguments.AcademyResultNavigationArgument

/**
 * The presenter of both level result screens (success and failed): it holds the played level of
 * the result's pack, and Next, Replay and the way back to the lessons go from there.
 */
class AcademyResultPresenter(
    academyLevelNameProvider: AcademyLevelNameProvider,
    academyLevelsLocalSource: SamplePackSource,
    private val academyAnalytics: AcademyAnalytics,
    private val router: ScreenRouter,
    navigationProvider: NavigationArgumentRouter,
    private val result: AcademyResultNavigationArgument
) : AcademyPresenter(
    academyLevelNameProvider,
    academyLevelsLocalSource,
    academyAnalytics,
    router,
    navigationProvider,
    result.padsSize,
    result.padsGroupSize
) {

    init {
        selectPack(SamplePack(result.samplePack, result.padsSize))
        selectLevel(result.position)
        setPackTitle(result.packTitle)
    }

    /** Stars the result's accuracy earns, 0 to 3. */
    val stars: Int = FloatToIntConverter.starsCount(result.accuracy)

    /** The accuracy as a whole percentage. */
    val accuracyPercent: Int = Math.round(result.accuracy * 100)

    /** The result screens draw at one size. */
    override fun onScaleChanged(scale: Float) = Unit

    fun logResultShown(success: Boolean) {
        if (success) {
            academyAnalytics.logShowResultSuccess(result.samplePack, result.position)
        } else {
            academyAnalytics.logShowResultWrong(result.samplePack, result.position)
        }
    }

    fun replay(success: Boolean) {
        if (success) {
            academyAnalytics.logResultSuccessTapReplay(result.samplePack, result.position)
        } else {
            academyAnalytics.logResultWrongTapReplay(result.samplePack, result.position)
        }
        openAcademyPads()
    }

    fun next() {
        academyAnalytics.logResultSuccessTapNext(result.samplePack, result.position)
        openNextLevel()
    }

    /** Back to the level list, which lies under the lesson. */
    fun backToLessons() {
        academyAnalytics.logResultWrongTapToLessons(result.samplePack, result.position)
        router.navigateBack()
    }
}
