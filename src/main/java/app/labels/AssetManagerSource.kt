package app.labels

/**
 * Marks a holder of the AssetManager that promo resources read bundled files from.
 */
interface AssetManagerSource
