package com.sdk.promos.presentation

import app.dependencies.Dependencies
import com.sdk.promos.presentation.image.ImageLoader
import com.sdk.promos.presentation.links.LinkOpener

/**
 * The promo services a promo screen uses: its image loader, and how its links open.
 */
class PromoComponent(private val dependencies: Dependencies) {

    fun imageLoader(): ImageLoader = ImageLoader(dependencies.storage)

    fun config(): Config = Config()

    class Config {
        fun linkConfig(): LinkOpener.Config = LinkOpener.Config()
    }
}
