/*
 * Turns the metronome off through the switch, either as a Handler2 or by calling the use case
 * directly.
 */
package metronome

import app.metronome.MetronomeSwitch
import ui.handlers.Handler2

/**
 * Switches the metronome off.
 */
class StopMetronomeUseCase(private val metronomeSwitch: MetronomeSwitch) : Handler2<Unit, Unit> {
    override fun handle(param: Unit) {
        metronomeSwitch.setMetronomeOn(false)
    }

    operator fun invoke(param: Unit) = handle(param)
}
