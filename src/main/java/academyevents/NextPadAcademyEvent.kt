package academyevents

/**
 * The pad at [padIndex] is the next one the lesson asks the user to tap.
 */
class NextPadAcademyEvent(override val padIndex: Int) : AcademyEvent
