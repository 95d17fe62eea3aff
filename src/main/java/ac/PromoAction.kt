package ac

/**
 * A cross-promotion request's outcome handling.
 */
class PromoAction {

    /**
     * Where the promoted app is found when the cross-promotion opens it: its store page URL.
     */
    class PromoCallback(val url: String)
}
