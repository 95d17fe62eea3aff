/*
 * Declares navigation operations over Screen objects, plus a key-based channel for passing a
 * result of any type to a registered listener.
 */
package navigation.screen

interface ScreenRouter {
    fun navigateTo(screen: Screen)

    fun sendResult(key: String, result: Any)

    fun setResultListener(key: String, listener: (Any) -> Unit)

    fun newRootScreen(screen: Screen)

    fun navigateBack()

    fun backTo(screen: Screen)

    fun newRootChain(vararg screens: Screen)

    fun replaceScreen(screen: Screen)

    fun navigateToAll(vararg screens: Screen)
}
