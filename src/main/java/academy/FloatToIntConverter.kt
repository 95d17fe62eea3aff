package academy

/**
 * A level's accuracy (0 for not played, else 0.5..1 from the MIDI lesson) as a count of stars, 0
 * to 3, and back. A level with 2 stars or more is passed.
 */
object FloatToIntConverter {

    /** Stars for an accuracy: above 0.835 gives 3, above 0.67 gives 2, above 0.5 gives 1. */
    fun starsCount(accuracy: Float): Int = when {
        accuracy > 0.835f -> 3
        accuracy > 0.67f -> 2
        accuracy > 0.5f -> 1
        else -> 0
    }

    fun convert(accuracy: Float): Int = starsCount(accuracy)

    /** The least accuracy that gives this many stars. */
    fun convert(stars: Int): Float = when {
        stars >= 3 -> 1f
        stars == 2 -> 0.75f
        stars == 1 -> 0.6f
        else -> 0f
    }
}
