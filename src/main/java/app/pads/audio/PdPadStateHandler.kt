/*
 * Triggers a pad group in Pd by banging its receiver, and logs any nonzero send result as an
 * error.
 */
package app.pads.audio

import android.util.Log
import org.puredata.core.PdBase
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

class PdPadStateHandler : PadsGroupHandler {
    override fun handleGroup(group: PadsGroup) {
        // The enum index picks the name, so groupNames must follow PadsGroup declaration order.
        val result = PdBase.sendBang(groupNames[PadsGroup.values().indexOf(group)])
        if (result != 0) {
            Log.e("PdPadStateHandler", "Group $group switched with error: $result")
        }
    }
}
