package pads.loops.dj.make.music.beat.util.navigation

import navigation.screen.Screen
import navigation.screen.ScreenRouter

/**
 * The router of a screen flow (the start-up flow of the splash): it opens the flow's next screen
 * over the current one, and leaves the flow on exit.
 */
class FlowRouter(private val screenRouter: ScreenRouter) {

    fun navigateTo(screen: Screen) {
        screenRouter.navigateTo(screen)
    }

    fun exit() {
        screenRouter.navigateBack()
    }
}
