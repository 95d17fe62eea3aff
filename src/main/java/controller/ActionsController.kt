package controller

import com.github.terrakok.cicerone.Router
import navigation.screen.Screen
import navigation.screen.ScreenRouter
import navigation.screen.toCiceroneScreen
import navigation.screen.toCiceroneScreens

/**
 * The app's [ScreenRouter] on Cicerone: each call turns its screens into Cicerone screens and hands
 * them to the [router], whose commands the navigator holder passes to the activity's navigator.
 */
class ActionsController(private val router: Router) : ScreenRouter {

    override fun navigateTo(screen: Screen) {
        router.navigateTo(screen.toCiceroneScreen())
    }

    override fun sendResult(key: String, result: Any) {
        router.sendResult(key, result)
    }

    override fun setResultListener(key: String, listener: (Any) -> Unit) {
        router.setResultListener(key) { listener(it) }
    }

    override fun newRootScreen(screen: Screen) {
        router.newRootScreen(screen.toCiceroneScreen())
    }

    override fun navigateBack() {
        router.exit()
    }

    // The app's callers hand backTo the screen to open next (a pack's pads, a category, a lesson),
    // which is not in the chain yet; Cicerone's backTo would fall back to the root, so it is opened.
    override fun backTo(screen: Screen) {
        router.navigateTo(screen.toCiceroneScreen())
    }

    override fun newRootChain(vararg screens: Screen) {
        router.newRootChain(*screens.toCiceroneScreens())
    }

    override fun replaceScreen(screen: Screen) {
        router.replaceScreen(screen.toCiceroneScreen())
    }

    override fun navigateToAll(vararg screens: Screen) {
        router.newChain(*screens.toCiceroneScreens())
    }
}
