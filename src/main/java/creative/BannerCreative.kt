/*
 * Banner creative: shared creative data plus the banner image URL.
 */
package creative

import app.creative.CreativeData
import app.creative.CreativeDataProvider

data class BannerCreative(
    override val data: CreativeData,
    val bannerImageUrl: String
) : CreativeDataProvider
