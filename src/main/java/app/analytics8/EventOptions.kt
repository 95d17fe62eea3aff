/*
 * Mutable set of optional event attributes inherited by AnalyticsEvent and its subclasses; each
 * field except eventIndex is nullable and starts null, and AnalyticsEvent.applyOptions treats null
 * as unset when merging.
 */
package app.analytics8

import kotlin.jvm.functions.Function3 as EventCallback

open class EventOptions {
    var userId: String? = null
    var deviceId: String? = null
    var time: Long? = null
    var eventId: Long? = null
    var sessionId: Long? = null
    var platform: String? = null
    var locationLat: Double? = null
    var locationLng: Double? = null
    var ip: String? = null
    var city: String? = null
    var region: String? = null
    var osName: String? = null
    var osVersion: String? = null
    var deviceManufacturer: String? = null
    var deviceModel: String? = null
    var carrier: String? = null
    var country: String? = null
    var language: String? = null

    var insertId: String? = null
    var adid: String? = null
    var advertisingId: String? = null

    var productName: String? = null
    var productCategory: String? = null

    var sku: String? = null

    var customDimension: String? = null
    var eventSource: String? = null
    var productType: String? = null
    var productId: String? = null
    var currency: String? = null
    var trackingPlan: TrackingPlan? = null
    var ingestionMetadata: IngestionMetadata? = null

    var revenue: Double? = null
    var price: Double? = null
    var quantity: Int? = null
    var revenueType: String? = null
    var receiptData: String? = null
    var extraFields: Map<String, Any>? = null

    /**
     * Function3 imported as EventCallback: takes the event, an Int and a String, and returns Unit.
     */
    var callback: EventCallback<AnalyticsEvent, Int, String, Unit>? = null
    var userAgent: String? = null
    /**
     * Not nullable and defaults to 0, so applyOptions, which copies only non-null values, never
     * transfers it.
     */
    var eventIndex: Int = 0
}
