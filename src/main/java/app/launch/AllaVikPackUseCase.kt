package app.launch

import an.l_2
import an.w_2
import co.f_2
import handlers.Handler
import app.navigation2.Navigator
import app.pack.loader.SamplePackToPackUseCase
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import app.preferences2.AppPreferences
import navigation.screen.ScreenRouter
import app.tutorial2.TutorialStateSource

/**
 * Replaces the current screen with the start-up pack preview, at most once per stored tutorial
 * flag.
 */
class AllaVikPackUseCase(
    private val appSharedPreferences: AppPreferences,
    private val router: ScreenRouter,
    private val navigationProvider: Navigator,
    private val getPackUseCase: SamplePackToPackUseCase,
    private val tutorialDataProvider: TutorialStateSource
) : Handler {

    override fun execute(input: AllaVikPackNavigationArgument): l_2<Unit> {
        // Opens the start-up pack only while the tutorial is enabled and has not been opened yet
        return f_2.a(
            tutorialDataProvider.isTutorialEnabled(),
            w_2.v { appSharedPreferences.getTutorialWasOpened() }
                .J(do_.a_2.c())
        )
            .o(PairFirstTrueSecondFalse)
            .l { _ ->
                getPackUseCase.loadPack(SamplePack("takearest"))
            }
            .x(dn.a_2.a())
            .w(NoOpPackConsumer)
            .i {
                // Uses replaceScreen rather than adding a screen, so the current screen is swapped
                // for the preview.
                router.replaceScreen(
                    navigationProvider.openAllaVikPackPreview(input)
                )
                // The flag is set only after the preview screen is shown. A later call then reads
                // true and PairFirstTrueSecondFalse stops the flow.
                appSharedPreferences.setTutorialWasOpened(true)
            }
    }
}
