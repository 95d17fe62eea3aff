/*
 * Collects three pad layout button ids into one shared array.
 */
package app.recorder.presenter

import layout.PadsLayoutIds

val buttonIds = arrayOf(
    PadsLayoutIds.loop_button_0,
    PadsLayoutIds.loop_button_11,
    PadsLayoutIds.pad_button_4,
)
