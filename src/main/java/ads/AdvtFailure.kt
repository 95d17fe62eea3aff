package ads

/**
 * Marks the AdvtError cases that count as a real failure of the ad network (AdEventListener
 * logs a fail event for them on load).
 */
interface AdvtFailure
