package zallaza

import an.w_2
import app.quavitia.QuaviTiaSource
import ui.handlers.Handler2

class QuaviTiaPopupShownSource(val quaviTiaPopupDataProvider: QuaviTiaSource) : Handler2<Unit, w_2<Boolean>> {

    /**
     * Input is ignored; passes the gift popup flag through unchanged.
     */
    override fun handle(input: Unit): w_2<Boolean> {
        return quaviTiaPopupDataProvider.observeGiftPopupEnabled()
    }

}
