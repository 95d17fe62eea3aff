package app.labels

/**
 * Marks a holder of the Context that promo resources resolve the locale from.
 */
interface ContextSource
