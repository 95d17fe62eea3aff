/*
 * Notification creative with shared data plus title, body and close-button texts.
 */
package creative

import app.creative.CreativeData
import app.creative.CreativeDataProvider

data class NotificationCreative(
    override val data: CreativeData,
    val titleText: String,
    val bodyText: String,
    val closeButtonText: String
) : CreativeDataProvider
