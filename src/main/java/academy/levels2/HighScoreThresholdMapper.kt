package academy.levels2

import ui.handlers.Handler2

/**
 * Treats a score as high only when it is strictly above 0.835; a score of exactly 0.835 is not.
 */
class HighScoreThresholdMapper : Handler2<Float, Boolean> {
    override fun execute(score: Float): Boolean {
        return score > 0.835f
    }
}
