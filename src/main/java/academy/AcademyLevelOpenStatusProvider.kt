package academy

/**
 * The first level is always open; any other opens once the level before it has 2 stars (unlocking
 * a level by premium or a rewarded video stores 2 stars on the level before it).
 */
class AcademyLevelOpenStatusProvider {

    fun isOpen(position: Int, previousLevelStars: Int): Boolean = position == 0 || previousLevelStars >= 2
}
