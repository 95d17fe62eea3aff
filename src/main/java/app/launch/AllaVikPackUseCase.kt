/*
 * Decides whether to load a fixed sample pack and then replace the current screen with the pack
 * preview. It reads the tutorial-enabled flag and the stored tutorial-opened preference together,
 * filters that pair, loads the pack, and then records that the tutorial was opened.
 */
package app.launch

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import ui.handlers.OpenAllaVikPackUseCase
import app.navigation2.Navigator
import app.pack.loader.SamplePackToPackUseCase
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.preferences2.AppPreferences
import navigation.screen.ScreenRouter
import app.tutorial2.TutorialStateSource

class AllaVikPackUseCase(
    private val appSharedPreferences: AppPreferences,
    private val router: ScreenRouter,
    private val navigationProvider: Navigator,
    private val getPackUseCase: SamplePackToPackUseCase,
    private val tutorialDataProvider: TutorialStateSource
) : OpenAllaVikPackUseCase {

    /**
     * Completes empty when the filter rejects the pair, with no navigation and no preference
     * write. Otherwise it emits Unit after the pack loads and the screen is replaced.
     */
    override fun execute(input: AllaVikPackNavigationArgument): Maybe<Unit> {
        // Opens the start-up pack only while the tutorial is enabled and has not been opened yet
        return Singles.zip(
            tutorialDataProvider.isTutorialEnabled(),
            Single.fromCallable { appSharedPreferences.tutorialWasOpened }
                .subscribeOn(Schedulers.io())
        )
            .filter(PairFirstTrueSecondFalse)
            .flatMap { _ ->
                getPackUseCase.handle(SamplePack("takearest"))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map(NoOpPackConsumer)
            .doOnSuccess {
                // Runs on the main thread because of the observeOn above, after the loaded pack
                // has been mapped to Unit.
                router.replaceScreen(
                    navigationProvider.openAllaVikPackPreview(input)
                )
                // Written only after navigation. A pair of (true, false) passes once, and later
                // calls see (true, true), which the filter rejects.
                appSharedPreferences.tutorialWasOpened = true
            }
    }
}
