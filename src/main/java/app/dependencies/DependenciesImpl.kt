/*
 * Builds every dependency once, at construction, from the wrapped AppComponent. The two loaders
 * are created new here, while orientation and auth are taken straight from component properties.
 */
package app.dependencies

import app.banner.DefaultImageLoader
import app.banner.HtmlBannerLoader
import app.banner.HtmlLoader
import app.banner.ImageLoader
import app.di5.AppComponent
import auth.Auth
import orientation.ScreenOrientation

class DependenciesImpl(
        private val upper: AppComponent
) : Dependencies {

    override val storage: ImageLoader = DefaultImageLoader(
            context = appComponent().context
    )

    override val requestFactory: HtmlLoader = HtmlBannerLoader(
            cache = appComponent().sessionTracker,
            context = appComponent().context
    )

    override val tracker: ScreenOrientation = appComponent().promoOrientation

    override val analytics: Auth = appComponent().billingController

    /**
     * The property initializers above call this while the object is being built. That works
     * because the constructor has already assigned upper before they run.
     */
    override fun appComponent(): AppComponent = upper
}
