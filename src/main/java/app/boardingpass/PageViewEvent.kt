/*
 * Page-view event whose constructor rejects page numbers below 1 and derives its analytics name
 * from the number.
 */
package app.boardingpass

import analytics.AnalyticsEventName

internal class PageViewEvent(pageNumber: Int): ScreenEvent() {
    val pageNumber: Int
    val name: String

    init {
        val validPageNumber = PageNumber(pageNumber).value
        this.pageNumber = pageNumber
        this.name = AnalyticsEventName.pageEventName(validPageNumber)
    }
}
