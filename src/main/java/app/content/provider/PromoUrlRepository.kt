/*
 * Supplies the promo content URL and segment by fetching the contentURL feature from
 * FeatureProvider as a ContentFeature and mapping one field from it. An error from the lookup or
 * the mapping is replaced by a fixed default string, so neither Single ends with an error.
 */
package app.content.provider

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.util.promo.config.content.feature.ContentFeature

class PromoUrlRepository(
    private val featureProvider: FeatureProvider
) : PromoUrlSource {
    override fun getUrl(): Single<String> =
        contentFeature.map(UrlTrailingSlash)
            .onErrorReturn(FallbackUrl)

    override fun getSegment(): Single<String> =
        contentFeature.map(SegmentSelector)
        .onErrorReturn(FallbackSegment)

    /**
     * This is a getter, so each getUrl or getSegment call starts its own feature lookup instead of
     * sharing one cached result.
     */
    private val contentFeature: Single<ContentFeature>
    get() = featureProvider.getFeature("contentURL", ContentFeature::class.java)

    companion object {
        // Appends a trailing slash to a non-empty content URL that does not end with one yet
        private val UrlTrailingSlash: (ContentFeature) -> String = { feature ->
            feature.contentUrl.let { url ->
                if (!url.endsWith("/") && url.isNotEmpty()) {
                    "$url/"
                } else {
                    url
                }
            }
        }

        private val FallbackUrl: (Throwable) -> String = { "https://content-host.example" }

        private val SegmentSelector: (ContentFeature) -> String = { feature -> feature.contentSegment }

        private val FallbackSegment: (Throwable) -> String = { "global_eng" }
    }
}
