package app.inapp.events

import app.analytics6.EventTracker
import app.billing.api.InAppProduct
import app.dradario.id.SharedIdManager as AppUserIdManager

/**
 * Every other tracker call is forwarded unchanged; only logError is wrapped.
 */
class UserIdParamsLogger(private val baseInappLogger: EventTracker) : EventTracker by baseInappLogger {

  override fun logError(
      iaProduct: InAppProduct, source: String, extraParams: Map<String, String>?
  ) {
    // Subscription events are sent only once the id is known, with the id added to the params
    if (iaProduct.type == InAppProduct.ProductType.SUBSCRIPTION) {
      AppUserIdManager.fetchIdAsync { dradarioId ->
        baseInappLogger.logError(iaProduct, source, extraParams.withUserId(dradarioId))
      }
    } else {
      baseInappLogger.logError(iaProduct, source, extraParams)
    }
  }

  /**
   * A null map yields only the id; an existing dradario_id key is overwritten.
   */
  private fun Map<String, String>?.withUserId(id: String): Map<String, String> =
    this?.plus(mapOf("dradario_id" to id)) ?: mapOf("dradario_id" to id)
}
