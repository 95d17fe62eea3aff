/*
 * The contract for fetching a CategoryList by locale and segment.
 */
package app.content.remote

import app.content.model.CategoryList
import io.reactivex.Single as Single2

interface ContentSource {
    fun fetchContent(locale: String, segment: String): Single2<CategoryList>
}
