package events

/**
 * A user tap on the pad at step index [padIndex], at beat tick [time].
 */
class NoteOnEvent(val time: Long, val padIndex: Int)
