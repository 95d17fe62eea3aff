/*
 * Sealed root type that every boarding-pass analytics event here extends.
 */
package app.boardingpass

import analytics.common.event.AnalyticsEvent

sealed class BoardingPassEvent : AnalyticsEvent
