/*
 * Lets rateus code name the library's RateUsAnalytics type without an import.
 */
package rateus

typealias RateUsAnalytics = app.rateus.RateUsAnalytics
