package academyevents

/**
 * A pad of the lesson coming up: [padIndex] counts from the first pad, and [brightness] goes
 * from 1 for a pad due now down towards 0 for one further ahead.
 */
class PadAcademyEvent(override val padIndex: Int, val brightness: Float) : AcademyEvent
