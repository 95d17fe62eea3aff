/*
 * Startup handler that only asks ConfigHelper to reset its event filter.
 */
package app.promo.startup

import ui.handlers.Handler2
import app.loading.ConfigHelper

class ConfigRefresher(
  private val configHelper: ConfigHelper
) : Handler2<Unit, Unit> {

  override fun handle(input: Unit) {
    configHelper.resetEventFilter()
  }
}
