/*
 * Pairs shared creative data with the URL of the HTML content.
 */
package creative

import app.creative.CreativeData
import app.creative.CreativeDataProvider

data class HtmlCreative(
    override val data: CreativeData,
    val htmlUrl: String
) : CreativeDataProvider
