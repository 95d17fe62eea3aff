/*
 * Presents the tutorial intro screen for a navigation argument given at construction. Next records
 * a tutorial event and then replaces the current screen with the one that the tutorial navigator
 * builds from that argument. openMainScreens passes the same argument to TutorialResources and
 * subscribes to the result with an empty completion handler.
 */
package app.tutorial

import app.base.BaseClosable
import io.reactivex.rxkotlin.subscribeBy
import navigation.screen.ScreenRouter
import pads.loops.dj.make.music.beat.common.navigation.arguments.AllaVikPackNavigationArgument
import tutorial.TutorialAnalytics
import tutorial.TutorialNavigator
import ui.handlers.TutorialResources

internal class TutorialIntroPresenter(
    private val navigationArgs: AllaVikPackNavigationArgument,
    private val tutorialAnalytics: TutorialAnalytics,
    private val router: ScreenRouter,
    private val navigationProvider: TutorialNavigator,
    private val openMainScreensUseCase: TutorialResources) : BaseClosable() {

  fun onNextClicked() {
    tutorialAnalytics.trackTutorial()
    router.replaceScreen(navigationProvider.createAllaVikPack(navigationArgs))
  }

  fun openMainScreens() {
    openMainScreensUseCase.execute(navigationArgs)
        .subscribeBy(onComplete = {})
  }

}
