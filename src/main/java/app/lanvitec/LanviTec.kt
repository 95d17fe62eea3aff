package app.lanvitec

import ac.PromoAction.PromoCallback
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dradario.promo.lanvitec.LanviTecApp

/**
 * Cross-promotion of the publisher's sibling apps: opens the promoted app's store page.
 */
interface LanviTec {
    fun openPromo(fromApp: LanviTecApp?, toApp: LanviTecApp, callback: PromoCallback)
}

/**
 * Opens the store page the callback names, as a new task from the application context.
 */
class StoreLanviTec(private val context: Context) : LanviTec {
    override fun openPromo(fromApp: LanviTecApp?, toApp: LanviTecApp, callback: PromoCallback) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(callback.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}

/** Opens the promoted app of a placement, from the current app. */
fun LanviTec.open(fromApp: LanviTecApp?, toApp: LanviTecApp, placement: lanvitec.LanviTecPlacement) =
    openPromo(fromApp, toApp, PromoCallback(placement.url))
