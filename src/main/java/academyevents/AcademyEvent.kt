package academyevents

/**
 * An event of a lesson's MIDI track that concerns the pad at [padIndex].
 */
interface AcademyEvent {
    val padIndex: Int
}
