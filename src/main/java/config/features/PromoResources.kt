/*
 * Holds the context source and the asset manager source as a pair for promo resources.
 */
package config.features

import app.labels.AssetManagerSource
import app.labels.ContextSource

class PromoResources(val localeResolver: ContextSource, val assetsResolver: AssetManagerSource)
