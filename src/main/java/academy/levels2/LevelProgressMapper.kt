/*
 * Maps a zero-based level index to its share of 768, so index 767 gives 1.0.
 */
package academy.levels2

import ui.handlers.Handler2

class LevelProgressMapper : Handler2<Int, Float> {

    override fun execute(input: Int): Float {
        return (input + 1) / totalCount
    }

    private val totalCount = 768f
}
