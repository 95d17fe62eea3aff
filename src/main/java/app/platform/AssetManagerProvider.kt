/*
 * Exposes an Android AssetManager through the AssetManagerSource interface.
 */
package app.platform

import android.content.res.AssetManager
import app.labels.AssetManagerSource

class AssetManagerProvider(
    val assetManager: AssetManager
) : AssetManagerSource
