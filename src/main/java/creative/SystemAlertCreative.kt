/*
 * System alert creative with shared data, title and body texts, and action and close button
 * labels.
 */
package creative

import app.creative.CreativeData
import app.creative.CreativeDataProvider

data class SystemAlertCreative(
    override val data: CreativeData,
    val titleText: String,
    val bodyText: String,
    val actionButtonText: String,
    val closeButtonText: String
) : CreativeDataProvider
