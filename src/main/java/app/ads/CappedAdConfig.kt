/*
 * Ad unit settings plus an impression cap that AdConfig normalizes.
 */
package app.ads

class CappedAdConfig(
    id: String,
    enabled: Boolean,
    val impressionsLimit: Int,
) : AdUnitConfig(id, enabled)
