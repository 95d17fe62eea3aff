/*
 * Startup handler that installs on ConfigHelper an event filter whose accepts method answers false
 * for every event name.
 */
package app.promo.startup

import app.eventfilter.EventFilter
import ui.handlers.Handler2
import app.loading.ConfigHelper

class EventFilterRegistrar(

  private val configHelper: ConfigHelper
) : Handler2<Unit, Unit> {

  override fun handle(input: Unit) {
    configHelper.setEventFilter(DisabledEventFilter())
  }

  private class DisabledEventFilter : EventFilter {
    override fun accepts(eventName: String): Boolean = false
  }
}
