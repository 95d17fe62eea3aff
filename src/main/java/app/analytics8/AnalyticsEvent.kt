/*
 * An event record built on EventOptions: it adds an event type and four property maps, checks
 * whether it has enough identity to be valid, and merges per-call options onto itself. Subclasses
 * preset eventType and may replace the validity rule, while applyOptions lets values from a
 * separate EventOptions win over what the event already holds.
 */
package app.analytics8

open class AnalyticsEvent: EventOptions() {

    /**
     * Reading eventType before it is assigned throws UninitializedPropertyAccessException; the
     * subclasses avoid this by overriding it with an initializer.
     */
    open lateinit var eventType: String
    var eventProperties: Map<String, Any>? = null
    var userProperties: Map<String, Any>? = null
    var groupProperties: Map<String, Any>? = null
    var groups: Map<String, Any>? = null

    /**
     * Valid when at least one of userId or deviceId is set; the property maps are not checked, so
     * an event with only a deviceId passes.
     */
    open fun isValid(): Boolean {
        return (userId != null || deviceId != null);
    }

    /**
     * A null in options never clears a field: with this.userId "u1", options.userId "u2" gives
     * "u2", while options.userId null leaves "u1". Maps, callback, trackingPlan and
     * ingestionMetadata are assigned by reference, so both objects then share them. eventIndex is
     * not copied, and eventType and the property maps are left untouched.
     */
    fun applyOptions(options: EventOptions)
    {
        // Override any existing event options with non-null values from the options parameter
        if(options.userId != null) this.userId = options.userId;
        if(options.deviceId != null) this.deviceId = options.deviceId;
        if(options.time != null) this.time = options.time;
        if(options.eventId != null) this.eventId = options.eventId;
        if(options.platform != null) this.platform = options.platform;
        if(options.locationLat != null) this.locationLat = options.locationLat;
        if(options.locationLng != null) this.locationLng = options.locationLng;
        if(options.ip != null) this.ip = options.ip;
        if(options.city != null) this.city = options.city;
        if(options.region != null) this.region = options.region;
        if(options.osName != null) this.osName = options.osName;
        if(options.osVersion != null) this.osVersion = options.osVersion;
        if(options.deviceManufacturer != null) this.deviceManufacturer = options.deviceManufacturer;
        if(options.deviceModel != null) this.deviceModel = options.deviceModel;
        if(options.carrier != null) this.carrier = options.carrier;
        if(options.country != null) this.country = options.country;
        if(options.language != null) this.language = options.language;

        if(options.insertId != null) this.insertId = options.insertId;
        if(options.adid != null) this.adid = options.adid;
        if(options.advertisingId != null) this.advertisingId = options.advertisingId;

        if(options.productName != null) this.productName = options.productName;
        if(options.productCategory != null) this.productCategory = options.productCategory;

        if(options.sku != null) this.sku = options.sku;

        if(options.customDimension != null) this.customDimension = options.customDimension;
        if(options.eventSource != null) this.eventSource = options.eventSource;
        if(options.productType != null) this.productType = options.productType;
        if(options.productId != null) this.productId = options.productId;
        if(options.currency != null) this.currency = options.currency;
        if(options.trackingPlan != null) this.trackingPlan = options.trackingPlan;
        if(options.ingestionMetadata != null) this.ingestionMetadata = options.ingestionMetadata;

        if(options.revenue != null) this.revenue = options.revenue;
        if(options.price != null) this.price = options.price;
        if(options.quantity != null) this.quantity = options.quantity;
        if(options.revenueType != null) this.revenueType = options.revenueType;
        if(options.receiptData != null) this.receiptData = options.receiptData;
        if(options.extraFields != null) this.extraFields = options.extraFields;

        if(options.callback != null) this.callback = options.callback;
        if(options.userAgent != null) this.userAgent = options.userAgent;
        if(options.sessionId != null) this.sessionId = options.sessionId;
    }
}
