package base

import app.base.BaseClosable

/**
 * A screen's view model: closable with its scope (which disposes its subscriptions), and told
 * about back presses and the screen's resume and pause.
 */
abstract class BaseViewModel : BaseClosable() {

    open fun onBackPressed() = Unit

    open fun onResume() = Unit

    open fun onPause() = Unit
}
