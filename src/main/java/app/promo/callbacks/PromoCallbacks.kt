package app.promo.callbacks

import ac.PromoAction.PromoCallback
import android.content.Context
import app.lanvitec.LanviTec
import app.lanvitec.StoreLanviTec
import com.dradario.promo.lanvitec.LanviTecApp

/**
 * The promo engine's cross-promotion: opens a sibling app's store page from the application
 * context it is attached to.
 */
object PromoCallbacks : LanviTec {

    private var delegate: LanviTec? = null

    fun attach(context: Context) {
        delegate = StoreLanviTec(context.applicationContext)
    }

    override fun openPromo(fromApp: LanviTecApp?, toApp: LanviTecApp, callback: PromoCallback) {
        delegate?.openPromo(fromApp, toApp, callback)
    }
}
