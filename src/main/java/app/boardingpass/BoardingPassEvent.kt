package app.boardingpass

import events.AnalyticsEvent

/**
 * Sealed root; the base tracker's filter admits only these subtypes.
 */
sealed class BoardingPassEvent : AnalyticsEvent
