/*
 * Exposes a ContentSource that waits for the ContentApi Single to resolve and then requests the
 * content for a locale and segment.
 */
package app.content.remote

import app.content.api.ContentApi
import app.content.model.CategoryList
import io.reactivex.Single as Single2

class ContentRepository(private val contentApiSingle: Single2<ContentApi>) : ContentSource {

    override fun fetchContent(locale: String, segment: String): Single2<CategoryList> {
        return contentApiSingle.flatMap { it.getContent(locale, segment) }
    }
}
