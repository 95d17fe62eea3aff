/*
 * Ignores its input and passes on the gift-popup-enabled flag from QuaviTiaSource as a Single.
 */
package zallaza

import io.reactivex.Single
import app.quavitia.QuaviTiaSource
import ui.handlers.Handler2

class QuaviTiaPopupShownSource(val quaviTiaPopupDataProvider: QuaviTiaSource) : Handler2<Unit, Single<Boolean>> {

    override fun handle(input: Unit): Single<Boolean> {
        return quaviTiaPopupDataProvider.observeGiftPopupEnabled()
    }

}
