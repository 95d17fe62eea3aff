/*
 * Switches the metronome by sending 1 or 0 to the Pure Data receiver named startmetro.
 */
package app.metronome

import org.puredata.core.PdBase

class PureDataMetronomeSwitch : MetronomeSwitch {
    override fun setMetronomeOn(enabled: Boolean) {
        PdBase.sendFloat("startmetro", if (enabled) 1f else 0f)
    }
}
