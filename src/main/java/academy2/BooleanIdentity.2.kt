package academy2

object BooleanIdentity : (Boolean) -> Boolean {
    /**
     * Returns the flag unchanged for callers that need a Boolean mapping function.
     */
    override fun invoke(it: Boolean): Boolean = it
}
