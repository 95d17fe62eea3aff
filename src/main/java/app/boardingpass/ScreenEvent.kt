/*
 * Sealed subtype grouping screen events such as page views.
 */
package app.boardingpass

sealed class ScreenEvent : BoardingPassEvent()
