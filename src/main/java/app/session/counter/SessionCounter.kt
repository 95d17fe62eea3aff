package app.session.counter

/**
 * Implementations store the count so numbering continues across calls.
 */
public interface SessionCounter {

    /**
     * Increments session number and stores new result
     *
     * The first call should return 1
     * @return current number of sessions
     */
    public fun incrementSessionNumber(): Int

}
