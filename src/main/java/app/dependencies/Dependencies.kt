/*
 * Exposes an image loader, an HTML loader, an orientation source and an auth object alongside the
 * component provider.
 */
package app.dependencies

import app.banner.HtmlLoader
import app.banner.ImageLoader
import app.di5.ComponentProvider
import auth.Auth
import orientation.ScreenOrientation

interface Dependencies : ComponentProvider {
    val storage: ImageLoader

    val requestFactory: HtmlLoader

    val tracker: ScreenOrientation

    val analytics: Auth
}
